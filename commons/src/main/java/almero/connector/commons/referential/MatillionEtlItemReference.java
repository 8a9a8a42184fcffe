package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <code>MatillionEtlItemReference</code> holds a <code>MatillionEtlItemIdentifier</code> and its associated
 * <code>MatillionEtlDataSourceIdentifier</code>.
 * <code>MatillionEtlItemReference</code> are designed to help identify unambiguously a Item within a
 * Catalog-like Data Source.
 *
 * @see MatillionEtlItemIdentifier
 * @see MatillionEtlDataSourceIdentifier
 */
public class MatillionEtlItemReference extends ItemReference {

    protected MatillionEtlItemReference(@NotNull MatillionEtlItemIdentifier itemIdentifier,
                                @Nullable MatillionEtlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Creates a MatillionEtl ItemReference
     * @param itemIdentifier the item's identifier
     * @param dataSourceIdentifier the data source's identifier, null if data source is the connector's data source
     * @return a <code>MatillionEtlItemReference</code> instance
     */
    public static MatillionEtlItemReference of(@NotNull MatillionEtlItemIdentifier itemIdentifier,
                                       @Nullable MatillionEtlDataSourceIdentifier dataSourceIdentifier) {
        return new MatillionEtlItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * An absent data source stays null, which means the connector's own data source. Item
     * conversion throws InvalidScannerArgumentException unless MatillionEtlJobIdentifier.validate
     * accepts the identifier.
     */
    public static MatillionEtlItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        MatillionEtlDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = MatillionEtlDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new MatillionEtlItemReference(MatillionEtlItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public MatillionEtlItemIdentifier getItemIdentifier() {
        // This cast relies on both constructors accepting only a MatillionEtlItemIdentifier.
        return (MatillionEtlItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<MatillionEtlDataSourceIdentifier> getMatillionEtlDataSourceIdentifier() {
        // Only a MatillionEtlDataSourceIdentifier is ever passed in, so the cast holds. The result
        // is empty when the reference targets the connector's own data source.
        return super.getDataSourceIdentifier().map(e -> (MatillionEtlDataSourceIdentifier) e);
    }
}
