package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Pairs a Db2 item identifier with its Db2 data source; both are required.
 */
public class Db2ItemDesignator extends ItemDesignator {

    /**
     * Creates a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier associated to this item (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier associated to this item (must not be null).
     */
    protected Db2ItemDesignator(final Db2ItemIdentifier itemIdentifier, final Db2DataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts the specified ItemDesignator to the corresponding Db2ItemDesignator.
     *
     * @param itemDesignator the ItemDesignator used to create a Db2ItemDesignator (must not be null).
     * @return the constructed Db2ItemDesignator
     */
    public static Db2ItemDesignator from(final @NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // The item identifier is converted first, so an unrecognised item throws
        // InvalidScannerArgumentException before the data source is read. The data source
        // throws the same unless it validates.
        return new Db2ItemDesignator(Db2ItemIdentifier.from(itemDesignator.getItemIdentifier()), Db2DataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public Db2ItemIdentifier getItemIdentifier() {
        // The cast holds because the only constructor accepts a Db2ItemIdentifier.
        return (Db2ItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public Db2DataSourceIdentifier getDataSourceIdentifier() {
        // The cast holds because the only constructor accepts a Db2DataSourceIdentifier.
        return (Db2DataSourceIdentifier) super.getDataSourceIdentifier();
    }


}
