package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Base type for Datastage item identifiers; from picks the concrete subtype.
 */
public abstract class DatastageItemIdentifier extends ItemIdentifier {

    /**
     * Creates a new DatastageItemIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    protected DatastageItemIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new DatastageItemIdentifier from the specified ItemIdentifier.
     *
     * @param itemIdentifier the ItemIdentifier used to create a DatastageItemIdentifier (must not be null).
     * @return the constructed DatastageItemIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static DatastageItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only the process form is recognised. A null identifier or any other key list ends in
        // InvalidScannerArgumentException. A new item kind needs its own validate branch here.
        if (DatastageProcessIdentifier.validate(itemIdentifier)) {
            return DatastageProcessIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }


}
