/*
 * Describes the Snowflake engine as one shared instance that uses uppercase names, port 443, the
 * schema "PUBLIC" and three features. Unlike the host-and-port engines, it identifies a data
 * source only by the account id taken from the host, and it completes bare hosts with the
 * Snowflake domain. itemReference and fieldReference both attach Snowflake table identifiers to
 * that account-based source.
 */
package almero.connector.commons.db.engines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.datasource.SnowflakeUtils;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;
import almero.connector.commons.referential.SnowflakeDataSourceIdentifier;
import almero.connector.commons.referential.SnowflakeTableIdentifier;

public class SnowflakeEngine extends AbstractDbEngine {
    public static final SnowflakeEngine INSTANCE = new SnowflakeEngine();
    /**
     * Suffix that normalizeHost appends to a host that lacks it.
     */
    private static final String SNOWFLAKE_DOMAIN = ".snowflakecomputing.com";

    private SnowflakeEngine() {
        super(DbEngineNameNorm.UPPERCASE, 443, "PUBLIC",
                DbEngineFeature.OPTIONAL_MULTI_DB, DbEngineFeature.FIXED_PORT, DbEngineFeature.DEFAULT_SCHEMA);
    }

    @Override
    public SnowflakeTableIdentifier itemIdentifier(String catalog, String schema, String table) {
        return SnowflakeTableIdentifier.partial(catalog, schema, table);
    }

    @Override
    public SnowflakeDataSourceIdentifier dataSourceIdentifier(String host, String port) {
        // The port argument is ignored, so two hosts with different ports but the same account
        // give the same source.
        return SnowflakeDataSourceIdentifier.of(SnowflakeUtils.extractAccountIdFromHost(host));
    }

    @Override
    public ItemReference itemReference(String host, String port, String catalog, String schema, String table) {
        // Overridden so the table identifier, not a field, is tied to the account-based source.
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table));
    }

    @Override
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        return dataSourceIdentifier(host, port).toItemReference(itemIdentifier(catalog, schema, table).fieldAbsoluteIdentifier(fieldName));
    }

    @Override
    @Nullable
    public String normalizeHost(@Nullable String host) {
        // Base normalization runs first, so the suffix check sees its output; a null host stays
        // null and skips the suffix.
        host = super.normalizeHost(host);
        // If the base step returns "acme", the result is "acme.snowflakecomputing.com"; a host
        // already ending in the domain is left as is, so the suffix is never doubled.
        if (host != null && !host.endsWith(SNOWFLAKE_DOMAIN)) {
            host = host + SNOWFLAKE_DOMAIN;
        }
        return host;
    }
}
