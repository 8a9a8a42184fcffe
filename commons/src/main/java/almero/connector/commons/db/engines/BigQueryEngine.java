/*
 * Describes the BigQuery engine as a singleton with case-sensitive names, port 443 and optional
 * multi-database support, and builds BigQuery-typed identifiers and references. Host and port are
 * ignored throughout: the data source identifier is built without arguments and normalizeHost
 * returns the service domain for any input. Item and field references both go through the data
 * source identifier's toItemReference, a field being the absolute field identifier under the
 * dataset identifier.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.BigqueryDataSourceIdentifier;
import almero.connector.commons.referential.BigqueryDatasetIdentifier;
import almero.connector.commons.referential.BigqueryItemReference;

public class BigQueryEngine extends AbstractDbEngine {
    public static final BigQueryEngine INSTANCE = new BigQueryEngine();

    private static final String BIGQUERY_DOMAIN = "bigquery.googleapis.com";

    private BigQueryEngine() {
        // FIXED_PORT keeps the port out of feature-driven data source identifiers, which matches
        // dataSourceIdentifier ignoring its port argument.
        super(DbEngineNameNorm.SENSITIVE,
            443,
            DbEngineFeature.OPTIONAL_MULTI_DB,
            DbEngineFeature.FIXED_PORT);
    }

    @Override
    public BigqueryDatasetIdentifier itemIdentifier(String catalog, String schema, String table) {
        return BigqueryDatasetIdentifier.partial(catalog, schema, table);
    }

    @Override
    public BigqueryDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        return BigqueryDataSourceIdentifier.of();
    }

    @Override
    public BigqueryItemReference itemReference(String host, String port, String catalog, String schema, String table) {
        // Overridden so that the result is typed as BigqueryItemReference; host and port have no
        // effect on it.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table));
    }

    @Override
    public BigqueryItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // Same path as itemReference, except that the field name is turned into an absolute field
        // identifier under the dataset identifier.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }

    /**
     * BigQuery does not use per-instance host addresses.
     * The host is always fixed for the service, so the static
     * domain is used instead of the given host.
     */
    @Override
    @Nullable
    public String normalizeHost(@Nullable String host) {
        return BIGQUERY_DOMAIN;
    }
}
