package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <code>MatillionDpcItemReference</code> holds a <code>MatillionDpcItemIdentifier</code> and its associated
 * <code>MatillionDpcDataSourceIdentifier</code>.
 * <code>MatillionDpcItemReference</code> are designed to help identify unambiguously a Item within a
 * Catalog-like Data Source.
 *
 * @see MatillionDpcItemIdentifier
 * @see MatillionDpcDataSourceIdentifier
 */
public class MatillionDpcItemReference extends ItemReference {

    protected MatillionDpcItemReference(@NotNull MatillionDpcItemIdentifier itemIdentifier,
                                @Nullable MatillionDpcDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Creates a MatillionDpc ItemReference
     * @param itemIdentifier the item's identifier
     * @param dataSourceIdentifier the data source's identifier, null if data source is the connector's data source
     * @return a <code>MatillionDpcItemReference</code> instance
     */
    public static MatillionDpcItemReference of(@NotNull MatillionDpcItemIdentifier itemIdentifier,
                                       @Nullable MatillionDpcDataSourceIdentifier dataSourceIdentifier) {
        return new MatillionDpcItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * An absent data source stays null, which means the connector's own data source. Item
     * conversion throws InvalidScannerArgumentException unless the keys are exactly path then
     * file_name.
     */
    public static MatillionDpcItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        MatillionDpcDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = MatillionDpcDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new MatillionDpcItemReference(MatillionDpcItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public MatillionDpcItemIdentifier getItemIdentifier() {
        // This cast relies on both constructors accepting only a MatillionDpcItemIdentifier.
        return (MatillionDpcItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<MatillionDpcDataSourceIdentifier> getMatillionDpcDataSourceIdentifier() {
        // Only a MatillionDpcDataSourceIdentifier is ever passed in, so the cast holds. The result
        // is empty when the reference targets the connector's own data source.
        return super.getDataSourceIdentifier().map(e -> (MatillionDpcDataSourceIdentifier) e);
    }
}
