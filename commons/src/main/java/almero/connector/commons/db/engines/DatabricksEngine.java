/*
 * Describes the Databricks engine as a singleton with lowercase-only names, default port 443 and
 * multiple catalogs, and builds Databricks-typed identifiers and references. The data source
 * identifier uses only the host and ignores the port. Item and field references attach the partial
 * table identifier, or the field identifier under it, to that data source.
 */
package almero.connector.commons.db.engines;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.DatabricksDataSourceIdentifier;
import almero.connector.commons.referential.DatabricksItemReference;
import almero.connector.commons.referential.DatabricksTableIdentifier;

public class DatabricksEngine extends AbstractDbEngine {
  public static final DatabricksEngine INSTANCE = new DatabricksEngine();

  private DatabricksEngine() {
    // Only MULTI_DB is set, so feature-driven identifiers keep the catalog as the database and
    // include host and port.
    super(DbEngineNameNorm.LOWERCASE_ONLY, 443, DbEngineFeature.MULTI_DB);
  }

  @Override
  public DatabricksTableIdentifier itemIdentifier(String catalog, String schema, String table) {
    return DatabricksTableIdentifier.partial(catalog, schema, table);
  }

  @Override
  public DatabricksDataSourceIdentifier dataSourceIdentifier(String host, String port) {
    return DatabricksDataSourceIdentifier.of(host);
  }

  @Override
  public DatabricksItemReference itemReference(String host, String port, String catalog, String schema, String table) {
    return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table));
  }

  @Override
  public DatabricksItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
    // fieldAbsoluteIdentifier here takes a list, so the single name is wrapped with List.of, which
    // throws on a null fieldName.
    return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(List.of(fieldName)));
  }
}
