/*
 * Describes the MySQL engine as a singleton with case-sensitive names, default port 3306, several
 * databases and no schema level, and builds MySQL-typed identifiers and references. The data
 * source identifier uses host and port.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.MySqlDataSourceIdentifier;
import almero.connector.commons.referential.MySqlItemReference;
import almero.connector.commons.referential.MySqlTableIdentifier;

public class MySqlEngine extends AbstractDbEngine {
    public static final MySqlEngine INSTANCE = new MySqlEngine();

    private MySqlEngine() {
        // Database kept and schema dropped: database d, schema s, table t give database=d, table=t
        // in feature-driven identifiers.
        super(DbEngineNameNorm.SENSITIVE, 3306, DbEngineFeature.MULTI_DB, DbEngineFeature.NO_SCHEMA);
    }

    @Override
    public MySqlTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return MySqlTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public MySqlDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return MySqlDataSourceIdentifier.of(host, port);
    }

    @Override
    public MySqlItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // Builds the table identifier, turns the field name into an absolute field identifier
        // under it, then attaches that to the host-and-port data source identifier.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
