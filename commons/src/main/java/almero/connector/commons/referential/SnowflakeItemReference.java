package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Snowflake variant of {@link ItemReference}.
 */
public class SnowflakeItemReference extends ItemReference {

    /**
     * The data source may be null, which leaves the reference without one.
     */
    protected SnowflakeItemReference(
            @NotNull SnowflakeItemIdentifier itemIdentifier,
            @Nullable SnowflakeDataSourceIdentifier dataSourceIdentifier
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
    public static SnowflakeItemReference of(
            @NotNull SnowflakeItemIdentifier itemIdentifier,
            @Nullable SnowflakeDataSourceIdentifier dataSourceIdentifier
    ) {
        return new SnowflakeItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Extract Snowflake item reference from item reference.
     *
     * @param itemReference The ItemReference to extract data from.
     * @return The newly created SnowflakeItemReference.
     * @throws InvalidScannerArgumentException if the ItemReference is invalid.
     */
    public static SnowflakeItemReference from(
            @NotNull final ItemReference itemReference
    ) throws InvalidScannerArgumentException {
        // Stays null when the reference carries no data source, and the constructor accepts that.
        SnowflakeDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            // The data source is converted before the item identifier, so an invalid data source
            // throws first.
            dsi = SnowflakeDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new SnowflakeItemReference(
            SnowflakeItemIdentifier.from(itemReference.getItemIdentifier()),
            dsi
        );
    }

    @Override
    public @NotNull SnowflakeItemIdentifier getItemIdentifier() {
        // The cast holds because every constructor path takes a SnowflakeItemIdentifier.
        return (SnowflakeItemIdentifier) super.getItemIdentifier();
    }

    /**
     * This needs its own name because Java generics are invariant.
     * Optional<SnowflakeDataSourceIdentifier> cannot override a method returning
     * Optional<DataSourceIdentifier>.
     */
    @NotNull
    public Optional<SnowflakeDataSourceIdentifier> getSnowflakeDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (SnowflakeDataSourceIdentifier) e);
    }

}
