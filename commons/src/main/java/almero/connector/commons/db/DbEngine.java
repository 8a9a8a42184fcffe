package almero.connector.commons.db;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.engines.AthenaEngine;
import almero.connector.commons.db.engines.BigQueryEngine;
import almero.connector.commons.db.engines.DatabricksEngine;
import almero.connector.commons.db.engines.Db2Engine;
import almero.connector.commons.db.engines.DenodoEngine;
import almero.connector.commons.db.engines.GreenplumEngine;
import almero.connector.commons.db.engines.HiveEngine;
import almero.connector.commons.db.engines.MariaDbEngine;
import almero.connector.commons.db.engines.MySqlEngine;
import almero.connector.commons.db.engines.NetezzaEngine;
import almero.connector.commons.db.engines.OracleEngine;
import almero.connector.commons.db.engines.PostgresqlEngine;
import almero.connector.commons.db.engines.RedshiftEngine;
import almero.connector.commons.db.engines.SnowflakeEngine;
import almero.connector.commons.db.engines.SqlServerEngine;
import almero.connector.commons.db.engines.TdvEngine;
import almero.connector.commons.db.engines.TeradataEngine;
import almero.connector.commons.db.engines.UnknownEngine;

/**
 * Enum for basic database engine information.
 * Every method delegates to the engine definition of the value.
 */
public enum DbEngine {
    /**
     * Each constant wraps one engine definition. All behavior comes from that delegate, so a new
     * engine needs a definition and a constant here.
     */
    BIGQUERY(BigQueryEngine.INSTANCE),
    SNOWFLAKE(SnowflakeEngine.INSTANCE),
    DATABRICKS(DatabricksEngine.INSTANCE),
    DB2(Db2Engine.INSTANCE),
    GREENPLUM(GreenplumEngine.INSTANCE),
    HIVE(HiveEngine.INSTANCE),
    MARIADB(MariaDbEngine.INSTANCE),
    MYSQL(MySqlEngine.INSTANCE),
    NETEZZA(NetezzaEngine.INSTANCE),
    ORACLE(OracleEngine.INSTANCE),
    POSTGRESQL(PostgresqlEngine.INSTANCE),
    REDSHIFT(RedshiftEngine.INSTANCE),
    SQLSERVER(SqlServerEngine.INSTANCE),
    TERADATA(TeradataEngine.INSTANCE),
    TDV(TdvEngine.INSTANCE),
    DENODO(DenodoEngine.INSTANCE),
    ATHENA(AthenaEngine.INSTANCE),
    /**
     * The fallback constant used when the engine is not one of the listed values.
     */
    UNKNOWN(UnknownEngine.INSTANCE);

    /**
     * The abstract database engine delegate for this database engine.
     */
    private final AbstractDbEngine delegate;

    DbEngine(AbstractDbEngine delegate) {
        this.delegate = delegate;
    }

    /**
     * The name normalization model for this engine.
     * @return DbEngineNameNorm
     */
    public DbEngineNameNorm norm() {
        return delegate.norm();
    }

    /**
     * True iff this engine has a feature at its disposal.
     * @param feature a DbEngineFeature
     * @return true iff this engine has a feature at its disposal
     */
    public boolean has(DbEngineFeature feature) {
        return delegate.has(feature);
    }

    /**
     * The default port for a database of this engine.
     * @return default port
     */
    public int defaultPort() {
        return delegate.defaultPort();
    }

    /**
     * The default prefix where known.
     * @return List<String>
     */
    public List<String> defaultPrefix() {
        return delegate.defaultPrefix();
    }

    /**
     * The {defaultDatabase} schema when the engine has a default schema and the information is missing / nulled.
     * @return the default schema name for engines with a default schema.
     */
    public String defaultSchema() {
        return delegate.defaultSchema();
    }

    /**
     * Normalizes the server host so that it can be found/resolved.
     * Returns null for a null or blank host, converts it to lowercase otherwise (overriden by heirs).
     *
     * @param host the host to normalize (nullable)
     * @return the normalized host
     */
    @Nullable
    public String normalizeHost(@Nullable String host) {
        return delegate.normalizeHost(host);
    }

    /**
     * Unescapes name (def. ANSI SQL), collapsing doubled double-quotes,
     * removing quotes, brackets and back ticks if necessary.
     * Normalizes the given identifier according to engine specificities.
     *
     * @param name the name to unescape.
     * @return the unescaped name (or null iff name == null || name.isEmpty()).
     * @throws IllegalArgumentException exception with l18nCode
     */
    @Nullable
    public String unescape(@Nullable String name) throws IllegalArgumentException {
        // Throws IllegalArgumentException for an unclosed or lone quote, bracket or backtick.
        return delegate.unescape(name);
    }

    /**
     * Converts database pieces to unambiguous {@code ItemIdentifier}.
     *
     * @param catalog name of the db (nullable)
     * @param schema name of the schema (nullable)
     * @param table object name
     * @return the {@code ItemIdentifier}
     */
    public ItemIdentifier itemIdentifier(String catalog, String schema, String table) {
        return delegate.itemIdentifier(catalog, schema, table);
    }

    /**
     * Converts the host and port to an unambiguous {@code DataSourceIdentifier}.
     *
     * @param host name
     * @param port maybe null, for the default engine port (null => default)
     * @return the {@code DataSource}
     */
    public DataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return delegate.dataSourceIdentifier(host, port);
    }

    /**
     * Converts a host assumed legal and an existing table to a field reference.
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @param fieldName field name
     * @return the {@code FieldReference}
     */
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return delegate.fieldReference(host, port, catalog, schema, table, fieldName);
    }

    /**
     * Converts a host and existing table to an item reference.
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @return the ItemReference of the table
     */
    public ItemReference itemReference(String host, String port, String catalog, String schema, String table) {
        return delegate.itemReference(host, port, catalog, schema, table);
    }

    /**
     * Converts a host, table and field name to a field reference or an item reference when field name is empty/null
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @param fieldName field name
     * @return the ItemReference of the field (or table when no field is provided)
     */
    public ItemReference fieldOrItemReference(String host, String port, String catalog, String schema, String table, String fieldName) {
        // A null or empty field name yields a reference to the table rather than to a field.
        return delegate.fieldOrItemReference(host, port, catalog, schema, table, fieldName);
    }
}
