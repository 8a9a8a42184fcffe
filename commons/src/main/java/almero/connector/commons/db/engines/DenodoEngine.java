/*
 * Describes the Denodo engine as a singleton: lowercase names, default port 9996, several
 * databases and no schema level. Item identifiers, data source identifiers and field references
 * all come from UnknownEngine, so this class adds only its name rule, port and flags.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class DenodoEngine extends AbstractDbEngine {
    public static final DenodoEngine INSTANCE = new DenodoEngine();

    private DenodoEngine() {
        // NO_SCHEMA drops the schema even when one is given, while MULTI_DB keeps the database:
        // database d, schema s, table t give database=d, table=t in feature-driven identifiers.
        super(DbEngineNameNorm.LOWERCASE, 9996, DbEngineFeature.MULTI_DB, DbEngineFeature.NO_SCHEMA);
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
