package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Sqlserver variant of {@link ItemReference}.
 */
public class SqlserverItemReference extends ItemReference {

    /**
     * The data source may be null, which leaves the reference without one.
     */
    protected SqlserverItemReference(
            @NotNull SqlserverItemIdentifier itemIdentifier,
            @Nullable SqlserverDataSourceIdentifier dataSourceIdentifier
    ) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Create from item and data source identifiers.
     *
     * @param itemIdentifier Identifies the object, e.g. a table inside a database.
     * @param dataSourceIdentifier Identifies the data source, can be null if the targeted object also hold metadata relating to its containing data source.
     * @return The newly created Reference.
     */
    public static SqlserverItemReference of(
            @NotNull SqlserverItemIdentifier itemIdentifier,
            @Nullable SqlserverDataSourceIdentifier dataSourceIdentifier
    ) {
        return new SqlserverItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Extract sqlserver item reference from item reference.
     *
     * @param itemReference The ItemReference to extract data from.
     * @return The newly created SqlserverItemReference.
     * @throws InvalidScannerArgumentException if the ItemReference is invalid.
     */
    public static SqlserverItemReference from(
            @NotNull final ItemReference itemReference
    ) throws InvalidScannerArgumentException {
        // Stays null when the reference carries no data source, and the constructor accepts that.
        SqlserverDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            // The data source is converted before the item identifier, so an invalid data source
            // throws first.
            dsi = SqlserverDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new SqlserverItemReference(
            SqlserverItemIdentifier.from(itemReference.getItemIdentifier()),
            dsi
        );
    }

    @Override
    public @NotNull SqlserverItemIdentifier getItemIdentifier() {
        // The cast holds because every constructor path takes a SqlserverItemIdentifier.
        return (SqlserverItemIdentifier) super.getItemIdentifier();
    }

    /**
     * This needs its own name because Java generics are invariant.
     * Optional<SqlserverDataSourceIdentifier> cannot override a method returning
     * Optional<DataSourceIdentifier>.
     */
    @NotNull
    public Optional<SqlserverDataSourceIdentifier> getSqlserverDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (SqlserverDataSourceIdentifier) e);
    }

}
