/*
 * Binds a typed item identifier to an optional typed data source. It is built either directly
 * through of or by converting a generic ItemReference part by part.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class PostgresqlItemReference extends ItemReference {
    protected PostgresqlItemReference(@NotNull final PostgresqlItemIdentifier itemIdentifier, @Nullable final PostgresqlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static PostgresqlItemReference of(@NotNull final PostgresqlItemIdentifier itemIdentifier, @Nullable final PostgresqlDataSourceIdentifier dataSourceIdentifier) {
        return new PostgresqlItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static PostgresqlItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
        // This remains null when the source reference carries no data source, and the constructor
        // allows that.
        PostgresqlDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            // The data source throws unless its keys and type value validate.
            dsi = PostgresqlDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // A present data source is converted first, so its exception is the one raised when both
        // parts are invalid.
        return new PostgresqlItemReference(PostgresqlItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public PostgresqlItemIdentifier getItemIdentifier() {
        return (PostgresqlItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<PostgresqlDataSourceIdentifier> getPostgresqlDataSourceIdentifier() {
        // Empty stays empty, and a present value is cast. The cast relies on the constructors
        // taking only a PostgresqlDataSourceIdentifier.
        return super.getDataSourceIdentifier().map(e -> (PostgresqlDataSourceIdentifier) e);
    }
}
