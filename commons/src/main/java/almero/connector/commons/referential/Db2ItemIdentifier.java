package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Base type for Db2 item identifiers; from picks the concrete subtype.
 */
public abstract class Db2ItemIdentifier extends ItemIdentifier {

    /**
     * Creates a new Db2ItemIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    protected Db2ItemIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new Db2ItemIdentifier from the specified ItemIdentifier.
     *
     * @param itemIdentifier the ItemIdentifier used to create a Db2ItemIdentifier (must not be null).
     * @return the constructed Db2ItemIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static Db2ItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only Db2TableIdentifier is tried. A null identifier or any key list it rejects ends in
        // InvalidScannerArgumentException, and a new item kind needs its own branch here.
        if (Db2TableIdentifier.validate(itemIdentifier)) {
            return Db2TableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }


}
