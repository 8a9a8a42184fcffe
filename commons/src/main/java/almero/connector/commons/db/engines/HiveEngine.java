/*
 * Describes the Hive engine as a singleton with case-sensitive names and default port 10000, and
 * with no database level. Item identifiers, data source identifiers and field references all come
 * from UnknownEngine.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class HiveEngine extends AbstractDbEngine {
    public static final HiveEngine INSTANCE = new HiveEngine();


    private HiveEngine() {
        // NO_DB keeps the database out of feature-driven identifiers whatever other flags are set;
        // schema and table still appear, and host and port remain in the data source identifier.
        super(DbEngineNameNorm.SENSITIVE, 10000, DbEngineFeature.NO_DB);
    }

    @Override
    public ItemIdentifier itemIdentifier(String catalog, String schema, String table) {
        return UnknownEngine.INSTANCE.itemIdentifier(catalog, schema, table);
    }

    @Override
    public DataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return UnknownEngine.INSTANCE.dataSourceIdentifier(host, port);
    }

    @Override
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return UnknownEngine.INSTANCE.fieldReference(host, port, catalog, schema, table, fieldName);
    }
}
