package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Pairs a Datastage item identifier with its Datastage data source; both are required.
 */
public class DatastageItemDesignator extends ItemDesignator {

    /**
     * Creates a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier associated to this item (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier associated to this item (must not be null).
     */
    protected DatastageItemDesignator(final DatastageItemIdentifier itemIdentifier, final DatastageDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts the specified ItemDesignator to the corresponding DatastageItemDesignator.
     *
     * @param itemDesignator the ItemDesignator used to create a DatastageItemDesignator (must not be null).
     * @return the constructed DatastageItemDesignator
     */
    public static DatastageItemDesignator from(final @NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // The item identifier is converted first, so an unrecognised item throws
        // InvalidScannerArgumentException before the data source is read. The data source itself
        // throws the same unless it validates.
        return new DatastageItemDesignator(DatastageItemIdentifier.from(itemDesignator.getItemIdentifier()), DatastageDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public DatastageItemIdentifier getItemIdentifier() {
        // The cast holds because the only constructor accepts a DatastageItemIdentifier.
        return (DatastageItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public DatastageDataSourceIdentifier getDataSourceIdentifier() {
        // The cast holds because the only constructor accepts a DatastageDataSourceIdentifier.
        return (DatastageDataSourceIdentifier) super.getDataSourceIdentifier();
    }


}
