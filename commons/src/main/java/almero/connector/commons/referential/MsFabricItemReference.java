package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * This class is meant to describe a MsFabric ItemReference.
 *
 * @see ItemReference
 */
public class MsFabricItemReference extends ItemReference {

    /**
     * The data source may be null; the parent exposes it as an Optional.
     */
    protected MsFabricItemReference(@NotNull MsFabricItemIdentifier itemIdentifier, @Nullable MsFabricDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /* - HELPERS - */

    /**
     * Static factory to create a MsFabricItemReference from a MsFabricItemIdentifier and a MsFabricDataSourceIdentifier.
     *
     * @param itemIdentifier       the unique identifier based on the ItemIdentifiable interface.
     * @param dataSourceIdentifier container of this item, represented as a MsFabricDataSourceIdentifier.
     */
    public static MsFabricItemReference of(@NotNull MsFabricItemIdentifier itemIdentifier, @Nullable MsFabricDataSourceIdentifier dataSourceIdentifier) {
        return new MsFabricItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Static helper to instantiate the right MsFabricItemReference class based on the ItemReference properties.
     *
     * @param itemReference The ItemReference to convert.
     */
    public static MsFabricItemReference from(final @NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // It stays null when the reference has no data source, and the result then has none
        // either.
        MsFabricDataSourceIdentifier msFabricDataSourceIdentifier = null;

        if (itemReference.getDataSourceIdentifier().isPresent()) {
            // The data source throws unless its shape validates.
            msFabricDataSourceIdentifier = MsFabricDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // Throws InvalidScannerArgumentException when the item identifier is of no known MsFabric
        // shape.
        return new MsFabricItemReference(MsFabricItemIdentifier.from(itemReference.getItemIdentifier()), msFabricDataSourceIdentifier);
    }

    /*- RECOMMENDED METHODS - */

    /**
     * Overriding parent class getItemIdentifier() to avoid having to cast to a MsFabricItemIdentifier.
     */
    @Override
    public @NotNull MsFabricItemIdentifier getItemIdentifier() {
        return (MsFabricItemIdentifier) super.getItemIdentifier();
    }

    /**
     * Variant of parent class getDataSourceIdentifier() to avoid having to cast to a Optional<MsFabricDataSourceIdentifier>.
     */
    public @NotNull Optional<MsFabricDataSourceIdentifier> getMsFabricDataSourceIdentifier() {
        // The cast holds only for data sources that were built as MsFabricDataSourceIdentifier.
        return super.getDataSourceIdentifier().map(e -> (MsFabricDataSourceIdentifier) e);
    }
}
