/*
 * Describes the Greenplum engine as a singleton with lowercase names, default port 5432 and
 * "public" as its default schema. Item identifiers, data source identifiers and field references
 * all come from UnknownEngine.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class GreenplumEngine extends AbstractDbEngine {
    public static final GreenplumEngine INSTANCE = new GreenplumEngine();

    private GreenplumEngine() {
        // With DEFAULT_SCHEMA, feature-driven identifiers replace an empty schema with "public":
        // database d, schema "" and table t give schema=public, table=t, the database being left
        // out for lack of MULTI_DB.
        super(DbEngineNameNorm.LOWERCASE, 5432, "public", DbEngineFeature.DEFAULT_SCHEMA);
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
