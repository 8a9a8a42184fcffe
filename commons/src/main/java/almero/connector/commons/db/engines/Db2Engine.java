/*
 * Describes the DB2 engine as a singleton with uppercase names and default port 50000, and builds
 * DB2-typed identifiers and references. The data source identifier uses both host and port, and a
 * field reference attaches the field identifier under the table identifier to it.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.Db2DataSourceIdentifier;
import almero.connector.commons.referential.Db2ItemReference;
import almero.connector.commons.referential.Db2TableIdentifier;

public class Db2Engine extends AbstractDbEngine {
    public static final Db2Engine INSTANCE = new Db2Engine();

    private Db2Engine() {
        // No feature flags, so feature checks such as those in DbReferenceFactory include host,
        // port and schema but leave out the database.
        super(DbEngineNameNorm.UPPERCASE, 50000);
    }

    @Override
    public Db2TableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return Db2TableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public Db2DataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return Db2DataSourceIdentifier.of(host, port);
    }

    @Override
    public Db2ItemReference fieldReference(
            String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }
}
