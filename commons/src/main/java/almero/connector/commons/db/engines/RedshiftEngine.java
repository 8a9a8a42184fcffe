/*
 * Describes the Redshift engine as one shared instance with a lowercase name rule, port 5439 and
 * the default schema "public". Its methods return Redshift-specific identifiers, and
 * fieldReference wraps a field identifier, derived from catalog, schema and table, in the
 * host-and-port source.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.RedshiftDataSourceIdentifier;
import almero.connector.commons.referential.RedshiftItemReference;
import almero.connector.commons.referential.RedshiftTableIdentifier;

public class RedshiftEngine extends AbstractDbEngine {
    /**
     * The private constructor keeps this the only instance.
     */
    public static final RedshiftEngine INSTANCE = new RedshiftEngine();

    private RedshiftEngine() {
        // 5439 is the standard Redshift port, which is not the PostgreSQL one.
        super(DbEngineNameNorm.LOWERCASE, 5439, "public",
                DbEngineFeature.DEFAULT_SCHEMA);
    }

    @Override
    public RedshiftTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return RedshiftTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public RedshiftDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return RedshiftDataSourceIdentifier.of(host, port);
    }

    @Override
    public RedshiftItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // Same composition as the other engines: table identifier, then field identifier, then a
        // reference tied to host and port.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
