package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <code>MatillionDpcItemDesignator</code> holds a <code>MatillionDpcItemIdentifier</code> and its associated
 * <code>MatillionDpcDataSourceIdentifier</code>.
 * <code>MatillionDpcItemDesignator</code> are designed to help identify unambiguously a Item within a
 * Catalog-like Data Source.
 *
 * @see MatillionDpcItemIdentifier
 * @see MatillionDpcDataSourceIdentifier
 */
public class MatillionDpcItemDesignator extends ItemDesignator {

    protected MatillionDpcItemDesignator(MatillionDpcItemIdentifier itemIdentifier,
                                MatillionDpcDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Creates a MatillionDpc ItemDesignator from another type of ItemDesignator.
     * The {@link MatillionDpcItemIdentifier} must be valid to create the {@link MatillionDpcItemDesignator}
     * 
     * @param itemDesignator an instance of a ItemDesignator that looks like a valid MatillionDpc item designator
     * @return a {@code MatillionDpcItemDesignator} instance
     * @throws InvalidScannerArgumentException if the provided {@code ItemDesignator} instance does not look like a valid {@code MatillionDpcItemDesignator}
     */
    public static MatillionDpcItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Unlike the item reference, a data source is required here. It goes straight to
        // MatillionDpcDataSourceIdentifier.from, which throws unless it validates. The item part
        // throws InvalidScannerArgumentException unless MatillionDpcDpcjobIdentifier.validate
        // accepts it.
        return new MatillionDpcItemDesignator(
            MatillionDpcItemIdentifier.from(itemDesignator.getItemIdentifier()),  
            MatillionDpcDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public MatillionDpcItemIdentifier getItemIdentifier() {
        // This cast relies on the constructor accepting only a MatillionDpcItemIdentifier.
        return (MatillionDpcItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public MatillionDpcDataSourceIdentifier getDataSourceIdentifier() {
        // This cast relies on the constructor accepting only a MatillionDpcDataSourceIdentifier.
        return (MatillionDpcDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
