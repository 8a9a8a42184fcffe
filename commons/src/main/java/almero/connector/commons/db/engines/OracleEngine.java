/*
 * Describes the Oracle engine as one shared instance: the constructor hands the base class an
 * uppercase name rule, port 1521 and the NO_DB feature. The other methods build Oracle-specific
 * identifiers, and fieldReference joins a host-and-port source identifier with a catalog, schema
 * and table identifier.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.OracleDataSourceIdentifier;
import almero.connector.commons.referential.OracleItemReference;
import almero.connector.commons.referential.OracleTableIdentifier;

public class OracleEngine extends AbstractDbEngine {
    /**
     * The constructor is private, so callers always use this one instance.
     */
    public static final OracleEngine INSTANCE = new OracleEngine();

    private OracleEngine() {
        super(DbEngineNameNorm.UPPERCASE, 1521,
                DbEngineFeature.NO_DB);
    }

    @Override
    public OracleTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return OracleTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public OracleDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return OracleDataSourceIdentifier.of(host, port);
    }

    @Override
    public OracleItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // Builds the table identifier first, asks it for the field's absolute identifier, then
        // attaches that to the identifier built from host and port.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
