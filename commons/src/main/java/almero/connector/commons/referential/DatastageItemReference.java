package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Reference to a Datastage item, optionally tied to a Datastage data source.
 */
public class DatastageItemReference extends ItemReference {

    /**
     * Creates a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier of the referenced component (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier of the referenced component (can be null if the ItemReference refers to an item in the current scan).
     */
    protected DatastageItemReference(final @NotNull DatastageItemIdentifier itemIdentifier, final @Nullable DatastageDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Create a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier of the referenced component (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier of the referenced component (can be null if the ItemReference refers to an item in the current scan).
     * @return the constructed DatastageItemReference
     */
    public static DatastageItemReference of(final @NotNull DatastageItemIdentifier itemIdentifier, final @Nullable DatastageDataSourceIdentifier dataSourceIdentifier) {
        return new DatastageItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts the specified ItemReference to the corresponding DatastageItemReference.
     *
     * @param itemReference the ItemReference used to create a DatastageItemReference (must not be null).
     * @return the constructed DatastageItemReference
     */
    public static DatastageItemReference from(final @NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        DatastageDataSourceIdentifier dsi = null;
        // An absent data source stays null, which marks an item in the current scan. A present one
        // throws InvalidScannerArgumentException unless it validates.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = DatastageDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // The item identifier must match a known Datastage form, otherwise
        // InvalidScannerArgumentException is thrown.
        return new DatastageItemReference(DatastageItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public DatastageItemIdentifier getItemIdentifier() {
        return (DatastageItemIdentifier) super.getItemIdentifier();
    }

    /**
     * Uses a separate name because an Optional of the subtype cannot override a method returning
     * an Optional of the supertype. Empty when the reference points into the current scan.
     */
    @NotNull
    public Optional<DatastageDataSourceIdentifier> getDatastageDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (DatastageDataSourceIdentifier) e);
    }

}
