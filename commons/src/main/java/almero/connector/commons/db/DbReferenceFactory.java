/*
 * Builds lineage references for database tables and columns: an item identifier made of prefix,
 * database, schema, table and field properties chosen by the engine's feature flags, plus an
 * optional data source identifier made of host and port. Each host or host:port pair used for a
 * data source identifier is stored in an instance set that only grows. close() logs that set once,
 * as values the user can add as aliases in other connection configurations. A static parser also
 * turns a JDBC URL into a DbTable carrying the engine, host, port and database.
 */
package almero.connector.commons.db;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.log.SimpleLogger;

/**
 * AutoCloseable, so try-with-resources runs the alias report in close() after all references have
 * been built.
 */
public class DbReferenceFactory implements AutoCloseable {

    private static final SimpleLogger log = SimpleLogger.of(DbReferenceFactory.class);

    /**
     * Property keys written into identifiers; FIELD_KEY is used both by fieldIdentifier and for
     * the column at the end of a full source field identifier.
     */
    public static final String PREFIX_NAME = "prefix";
    public static final String DATABASE_NAME = "database";
    public static final String SCHEMA_NAME = "schema";
    public static final String TABLE_NAME = "table";
    public static final String FIELD_KEY = "field_key";

    /**
     * Filled as a side effect of getDataSourceIdentifier; being a set, a host:port shared by many
     * tables is reported once.
     */
    private final Set<String> connectionAliases = new HashSet<>();
    @NotNull
    private final String connectorPrefix;
    @NotNull
    private final String connectionCode;

    /**
     * connectorPrefix becomes the start of the log entry name in close(), and connectionCode is
     * attached to that entry as the "connection" attribute.
     */
    public DbReferenceFactory(@NotNull String connectorPrefix, @NotNull String connectionCode) {
        this.connectorPrefix = connectorPrefix;
        this.connectionCode = connectionCode;
    }

    /**
     * Unmodifiable view of the live set, so it also shows aliases added after this call.
     */
    public Set<String> connectionAliases() {
        return Collections.unmodifiableSet(connectionAliases);
    }

    @Override
    public void close() {
        // Nothing is logged when no data source identifier carried a host.
        if (!connectionAliases.isEmpty()) {
            // Aliases are sorted so the output order is stable, and each goes on its own "    - "
            // line after the header, e.g. {b:2, a:1} prints the header, then "    - a:1", then "
            // - b:2".
            var message = connectionAliases.stream()
                .sorted()
                .collect(Collectors.joining(
                    System.lineSeparator() + "    - ",
                    "Links to items from external connections have been found." + System.lineSeparator()
                        + "Automatic lineage can be enabled for these items by adding these values" + System.lineSeparator()
                        + "as aliases in their corresponding configuration files." + System.lineSeparator()
                        + "    - ",
                    ""));
            // With connectorPrefix "x" the entry is named "x_lineage_used_connection_aliases".
            log.entry(connectorPrefix + "_lineage_used_connection_aliases")
                .with("connection", connectionCode)
                .body("Aliases", message)
                .info();
        }
    }

    /**
     * The data source part is added only when the table has a host; getDataSourceIdentifier can
     * still return null for a NO_HOST engine, and then the reference holds only the item
     * identifier.
     */
    public ItemReference sourceDatasetReference(DbTable table) {
        var builder = ItemReference.builder();
        builder.itemIdentifier(sourceDatasetIdentifier(table));
        if (table.host() != null) {
            Optional.ofNullable(getDataSourceIdentifier(table)).ifPresent(builder::dataSourceIdentifier);
        }
        return builder.build();
    }

    /**
     * Same result as sourceDatasetReference but for a column; a null host ends the Optional chain,
     * so getDataSourceIdentifier is not called and no alias is recorded.
     */
    public ItemReference sourceFieldReference(DbTable table, String columnName) {
        final var builder = ItemReference.builder();
        builder.itemIdentifier(sourceFieldIdentifier(table, columnName));
        Optional.ofNullable(table.host())
            .flatMap(host -> Optional.ofNullable(getDataSourceIdentifier(table)))
            .ifPresent(builder::dataSourceIdentifier);
        return builder.build();
    }

    /**
     * Carries a single FIELD_KEY property, without database, schema or table, and no data source
     * identifier.
     */
    public ItemReference fieldReference(String columnName) {
        return ItemReference.of(fieldIdentifier(columnName));
    }

    /**
     * Builds the DataSourceIdentifier of a DbTable from its host and port, depending on the engine features.
     * The host (and port) used are also recorded as connection aliases.
     *
     * @param table can contain the two partial identifiers (port, host)
     * @return the DataSourceIdentifier, or null if the engine needs neither host nor port
     */
    @Nullable
    public DataSourceIdentifier getDataSourceIdentifier(DbTable table) {
        List<IdentificationProperty> properties = new ArrayList<>();
        DbEngine engine = table.engine();
        StringBuilder aliasBuilder = new StringBuilder();

        // Host is added for every engine without NO_HOST; the reference builders in this class
        // call this method only when the table has a host.
        if (!engine.has(DbEngineFeature.NO_HOST)) {
            properties.add(IdentificationProperty.of("host", table.host()));
            aliasBuilder.append(table.host());
        }

        // The port is never added without the host, so an alias is "host" or "host:port", e.g.
        // host h and port 5432 on an engine with neither flag give properties host=h, port=5432
        // and alias "h:5432".
        if (!engine.has(DbEngineFeature.NO_HOST) && !engine.has(DbEngineFeature.FIXED_PORT)) {
            // With a fixed port, the port is implied by the engine and is not part of the identifier
            properties.add(IdentificationProperty.of("port", String.valueOf(table.port())));
            aliasBuilder.append(":").append(table.port());
        }

        // An empty builder means the engine has NO_HOST, so no alias is recorded and properties is
        // empty too, which gives the null result.
        if (aliasBuilder.length() > 0) {
            connectionAliases.add(aliasBuilder.toString());
        }
        return properties.isEmpty() ? null : DataSourceIdentifier.of(properties);
    }

    /**
     * Map JDBC subprotocols to DbEngine types.
     */
    private static final Map<String, DbEngine> JDBC_SUBPROTOCOL_TO_ENGINE = Map.ofEntries(
        Map.entry("postgresql", DbEngine.POSTGRESQL),
        Map.entry("mysql", DbEngine.MYSQL),
        Map.entry("oracle", DbEngine.ORACLE),
        Map.entry("sqlserver", DbEngine.SQLSERVER),
        Map.entry("jtds:sqlserver", DbEngine.SQLSERVER),
        Map.entry("mariadb", DbEngine.MARIADB),
        Map.entry("redshift", DbEngine.REDSHIFT),
        Map.entry("teradata", DbEngine.TERADATA),
        Map.entry("db2", DbEngine.DB2),
        Map.entry("netezza", DbEngine.NETEZZA),
        Map.entry("hive2", DbEngine.HIVE),
        Map.entry("greenplum", DbEngine.GREENPLUM),
        Map.entry("denodo", DbEngine.DENODO)
    );

    /**
     * Returns empty for a null or empty URL, for a "://" URL whose host cannot be read, and for
     * any exception while parsing (logged); an unknown subprotocol still gives a table, with
     * DbEngine.UNKNOWN.
     */
    public static Optional<DbTable> parseJdbcUrl(@Nullable String jdbcUrl) {
        if (StringUtils.isEmpty(jdbcUrl)) {
            return Optional.empty();
        }
        try {
            // Some JDBC URLs do not use the "//" after the subprotocol to indicate the host.
            // In this case, the host and database will be ignored.
            // For example: jdbc:db2:xyz gives a table without host or database.
            final var uriString = jdbcUrl.startsWith("jdbc:") ? jdbcUrl.substring(5) : jdbcUrl;

            // Split the subprotocol from the rest of the URL.
            final int schemeEnd = uriString.indexOf("://");
            final String subprotocol;
            if (schemeEnd > 0) {
                subprotocol = uriString.substring(0, schemeEnd);
            } else {
                final int colonIdx = uriString.indexOf(':');
                subprotocol = colonIdx > 0 ? uriString.substring(0, colonIdx) : uriString;
            }

            // Exact, case-sensitive lookup: "PostgreSQL" maps to UNKNOWN.
            final var engine = JDBC_SUBPROTOCOL_TO_ENGINE.getOrDefault(subprotocol, DbEngine.UNKNOWN);

            // Without the "://" between the subprotocol and the following part, it is not possible to extract
            // host and database. If there is nothing (or anything weird) after the subprotocol, we return
            // an "empty" table.
            if (schemeEnd < 0) {
                return Optional.of(DbTable.builder(engine, false).build());
            }

            // Parse the host and the database. The subprotocol is replaced by "jdbc"
            // so that the URL can be parsed as a plain URI.
            final String uriToParse = "jdbc" + uriString.substring(schemeEnd);
            // URI.create throws IllegalArgumentException on malformed input, which the catch below
            // turns into an empty result.
            final var uri = URI.create(uriToParse);
            // getHost() returns null when the authority is not a valid server host name, so such
            // URLs give an empty result rather than a table without a host.
            final String host = uri.getHost();

            if (StringUtils.isBlank(host)) {
                return Optional.empty();
            }

            // getPort() is -1 when the URL has no port, so the engine's default port is used
            // below.
            final int port = uri.getPort();
            final String path = uri.getPath();
            // Leading slash removed: path "/sales" gives database "sales", and a URL without a
            // path gives an empty database.
            final String database = path != null && path.startsWith("/") ? path.substring(1) : path;

            return Optional.of(DbTable.builder(engine, false)
                .host(host)
                .port(port > 0 ? port : engine.defaultPort())
                .database(database)
                .build());
        } catch (Exception e) {
            log.entry("db_reference_factory_jdbc_url_parse_failure").error(e);
            return Optional.empty();
        }
    }

    @NotNull
    public ItemIdentifier sourceDatasetIdentifier(DbTable table) {
        return sourceDatasetIdentifier(table.engine(), table.prefix(), table.database(), table.schema(), table.table());
    }

    @NotNull
    public ItemIdentifier sourceFieldIdentifier(DbTable table, String columnName) {
        return sourceFieldIdentifier(
            table.engine(), table.prefix(), table.database(), table.schema(), table.table(), columnName);
    }

    @NotNull
    public ItemIdentifier fieldIdentifier(String columnName) {
        return ItemIdentifier.of(IdentificationProperty.of(FIELD_KEY, columnName));
    }

    @NotNull
    public ItemIdentifier sourceFieldIdentifier(
        DbEngine engine, List<String> prefix, String database, String schema, String table, String column
    ) {
        return ItemIdentifier.of(getIdentificationProperties(engine, prefix, database, schema, table, column));
    }

    /**
     * Passes a null column, so no FIELD_KEY property is added.
     */
    @NotNull
    public ItemIdentifier sourceDatasetIdentifier(
        DbEngine engine, List<String> prefix, String database, String schema, String table) {
        return ItemIdentifier.of(getIdentificationProperties(engine, prefix, database, schema, table, null));
    }

    /**
     * Properties are appended in a fixed order: prefixes, database, schema, table, field, e.g. an
     * engine flagged only DEFAULT_SCHEMA, given database d, empty schema and table t, yields
     * schema=(its default schema), table=t, without the database.
     */
    @NotNull
    private List<IdentificationProperty> getIdentificationProperties(
        DbEngine engine, List<String> prefix, String database, String schema, String table, String column
    ) {
        var properties = new ArrayList<IdentificationProperty>();
        // Each prefix entry becomes its own PREFIX_NAME property, in list order; a null list adds
        // nothing.
        if (engine.has(DbEngineFeature.PREFIXED)) {
            Optional.ofNullable(prefix).ifPresent(prefixList ->
                prefixList.forEach(p -> properties.add(IdentificationProperty.of(PREFIX_NAME, p))));
        }
        // The database is kept only when it is non-empty and the engine is MULTI_DB or
        // OPTIONAL_MULTI_DB without NO_DB; engines without these flags leave it out.
        if (!engine.has(DbEngineFeature.NO_DB) && StringUtils.isNotEmpty(database) &&
            (engine.has(DbEngineFeature.MULTI_DB) || engine.has(DbEngineFeature.OPTIONAL_MULTI_DB))) {
            properties.add(IdentificationProperty.of(DATABASE_NAME, database));
        }
        // An explicit schema wins; the engine default is used only when schema is null or empty
        // and the engine has DEFAULT_SCHEMA.
        if (!engine.has(DbEngineFeature.NO_SCHEMA)) {
            if (StringUtils.isNotEmpty(schema)) {
                properties.add(IdentificationProperty.of(SCHEMA_NAME, schema));
            } else if (engine.has(DbEngineFeature.DEFAULT_SCHEMA)) {
                properties.add(IdentificationProperty.of(SCHEMA_NAME, engine.defaultSchema()));
            }
        }
        // Empty table or column names are skipped rather than added as empty values.
        if (StringUtils.isNotEmpty(table)) {
            properties.add(IdentificationProperty.of(TABLE_NAME, table));
        }
        if (StringUtils.isNotEmpty(column)) {
            properties.add(IdentificationProperty.of(FIELD_KEY, column));
        }
        return properties;
    }
}
