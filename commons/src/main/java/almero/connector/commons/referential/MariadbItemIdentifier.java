/*
 * Converts a generic ItemIdentifier into the Mariadb identifier type, where the table identifier
 * is the only accepted concrete form.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Abstract item identifier class.
 * Use concrete subclasses.
 */
public abstract class MariadbItemIdentifier extends ItemIdentifier {

    protected MariadbItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static MariadbItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only keys that are exactly catalog, schema, table, in that order, pass. A null
        // identifier, a partial one or one extended with field_key reaches the throw below.
        if (MariadbTableIdentifier.validate(itemIdentifier)) {
            return MariadbTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    
    }
}
