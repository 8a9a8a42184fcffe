/*
 * Describes the Netezza engine as a singleton with uppercase names and default port 5480. Item
 * identifiers, data source identifiers and field references all come from UnknownEngine.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineNameNorm;

public class NetezzaEngine extends AbstractDbEngine {
    public static final NetezzaEngine INSTANCE = new NetezzaEngine();

    private NetezzaEngine() {
        // No feature flags: feature-driven code includes host and port in the data source
        // identifier and leaves the database out of item identifiers.
        super(DbEngineNameNorm.UPPERCASE, 5480);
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
