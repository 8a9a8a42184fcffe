/*
 * Describes the PostgreSQL engine as one shared instance: the constructor hands the base class a
 * lowercase name rule, port 5432 and the schema "public" with DEFAULT_SCHEMA. The other methods
 * build PostgreSQL-specific identifiers, and fieldReference nests a field identifier inside the
 * source built from host and port.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.PostgresqlDataSourceIdentifier;
import almero.connector.commons.referential.PostgresqlItemReference;
import almero.connector.commons.referential.PostgresqlTableIdentifier;

public class PostgresqlEngine extends AbstractDbEngine {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final PostgresqlEngine INSTANCE = new PostgresqlEngine();

    private PostgresqlEngine() {
        // 5432 is the standard PostgreSQL port.
        super(DbEngineNameNorm.LOWERCASE, 5432, "public",
                DbEngineFeature.DEFAULT_SCHEMA);
    }

    @Override
    public PostgresqlTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return PostgresqlTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public PostgresqlDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return PostgresqlDataSourceIdentifier.of(host, port);
    }

    @Override
    public PostgresqlItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // The table identifier yields the field identifier, which the host-and-port source then
        // turns into a reference.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
