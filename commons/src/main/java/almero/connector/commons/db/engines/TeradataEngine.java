/*
 * Registers one shared instance with case-insensitive names, port 6666 and no features. Every
 * identifier method forwards unchanged to the UnknownEngine instance, so references carry generic
 * catalog, schema, table and host properties.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineNameNorm;

public class TeradataEngine extends AbstractDbEngine {
    public static final TeradataEngine INSTANCE = new TeradataEngine();

    private TeradataEngine() {
        // Only the name rule and port go to the base class; no features are passed.
        super(DbEngineNameNorm.INSENSITIVE, 6666);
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
        // Reuses UnknownEngine's generic field reference layout.
        return UnknownEngine.INSTANCE.fieldReference(host, port, catalog, schema, table, fieldName);
    }
}
