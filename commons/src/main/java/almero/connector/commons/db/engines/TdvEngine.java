/*
 * Sets up one shared instance with case-insensitive names, port 9400, a two-name list and several
 * features. It builds no identifiers of its own: all three identifier methods pass their arguments
 * unchanged to the UnknownEngine instance, so results are generic property lists.
 */
package almero.connector.commons.db.engines;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class TdvEngine extends AbstractDbEngine {
    public static final TdvEngine INSTANCE = new TdvEngine();

    private TdvEngine() {
        // The list of "services" and "databases" is handed to the base class alongside PREFIXED;
        // the optional DB and schema features sit beside MULTI_DB.
        super(DbEngineNameNorm.INSENSITIVE, 9400, List.of("services", "databases"),
                DbEngineFeature.PREFIXED, DbEngineFeature.MULTI_DB, DbEngineFeature.OPTIONAL_DB, DbEngineFeature.OPTIONAL_SCHEMA,
                DbEngineFeature.FIXED_PORT);
    }

    @Override
    public ItemIdentifier itemIdentifier(String catalog, String schema, String table) {
        // Delegating means empty or null catalog, schema or table parts are dropped as
        // UnknownEngine does.
        return UnknownEngine.INSTANCE.itemIdentifier(catalog, schema, table);
    }

    @Override
    public DataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return UnknownEngine.INSTANCE.dataSourceIdentifier(host, port);
    }

    @Override
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // The field reference also comes from UnknownEngine, so it has the same generic shape.
        return UnknownEngine.INSTANCE.fieldReference(host, port, catalog, schema, table, fieldName);
    }
}
