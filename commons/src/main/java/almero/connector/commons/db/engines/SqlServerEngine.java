/*
 * Describes the SQL Server engine as one shared instance with case-insensitive names, port 1433
 * and the default schema "dbo". It allows optional multiple databases, and its fieldReference
 * combines a host-and-port source with a field identifier drawn from catalog, schema and table.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.SqlserverDataSourceIdentifier;
import almero.connector.commons.referential.SqlserverItemReference;
import almero.connector.commons.referential.SqlserverTableIdentifier;

public class SqlServerEngine extends AbstractDbEngine {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final SqlServerEngine INSTANCE = new SqlServerEngine();

    private SqlServerEngine() {
        // 1433 is the standard SQL Server port, and "dbo" is passed as the default schema together
        // with DEFAULT_SCHEMA.
        super(DbEngineNameNorm.INSENSITIVE, 1433, "dbo",
                DbEngineFeature.OPTIONAL_MULTI_DB, DbEngineFeature.DEFAULT_SCHEMA);
    }

    @Override
    public SqlserverTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return SqlserverTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public SqlserverDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return SqlserverDataSourceIdentifier.of(host, port);
    }

    @Override
    public SqlserverItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // The field identifier is derived from the table identifier, then bound to the identifier
        // built from host and port.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
