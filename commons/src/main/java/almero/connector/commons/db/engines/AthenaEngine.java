/*
 * Describes the Athena engine as a singleton: case-insensitive names, default port 443, prefixed
 * and multi-database identifiers, and no host. It builds no identifiers of its own; item
 * identifiers, data source identifiers and field references all come from UnknownEngine.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class AthenaEngine extends AbstractDbEngine {
    public static final AthenaEngine INSTANCE = new AthenaEngine();

    private AthenaEngine() {
        // NO_HOST makes feature-driven code such as DbReferenceFactory leave out both host and
        // port, so the 443 default is not part of those data source identifiers.
        super(
            DbEngineNameNorm.INSENSITIVE,
            443, // Default port used for "https"
            DbEngineFeature.PREFIXED,
            DbEngineFeature.MULTI_DB,
            DbEngineFeature.NO_HOST);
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
    public ItemReference fieldReference(
        String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return UnknownEngine.INSTANCE.fieldReference(host, port, catalog, schema, table, fieldName);
    }
}
