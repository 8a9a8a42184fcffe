package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <code>MatillionEtlItemDesignator</code> holds a <code>MatillionEtlItemIdentifier</code> and its associated
 * <code>MatillionEtlDataSourceIdentifier</code>.
 * <code>MatillionEtlItemDesignator</code> are designed to help identify unambiguously a Item within a
 * Catalog-like Data Source.
 *
 * @see MatillionEtlItemIdentifier
 * @see MatillionEtlDataSourceIdentifier
 */
public class MatillionEtlItemDesignator extends ItemDesignator {

    protected MatillionEtlItemDesignator(MatillionEtlItemIdentifier itemIdentifier,
                                MatillionEtlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Creates a MatillionEtl ItemDesignator from another type of ItemDesignator.
     * The {@link MatillionEtlItemIdentifier} must be valid to create the {@link MatillionEtlItemDesignator}
     * 
     * @param itemDesignator an instance of a ItemDesignator that looks like a valid MatillionEtl item designator
     * @return a {@code MatillionEtlItemDesignator} instance
     * @throws InvalidScannerArgumentException if the provided {@code ItemDesignator} instance does not look like a valid {@code MatillionEtlItemDesignator}
     */
    public static MatillionEtlItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Unlike the item reference, a data source is required here. It goes straight to
        // MatillionEtlDataSourceIdentifier.from, which throws unless it validates. The item part
        // throws InvalidScannerArgumentException unless MatillionEtlJobIdentifier.validate accepts
        // it.
        return new MatillionEtlItemDesignator(
            MatillionEtlItemIdentifier.from(itemDesignator.getItemIdentifier()),  
            MatillionEtlDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public MatillionEtlItemIdentifier getItemIdentifier() {
        // This cast relies on the constructor accepting only a MatillionEtlItemIdentifier.
        return (MatillionEtlItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public MatillionEtlDataSourceIdentifier getDataSourceIdentifier() {
        // This cast relies on the constructor accepting only a MatillionEtlDataSourceIdentifier.
        return (MatillionEtlDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
