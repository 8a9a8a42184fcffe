/*
 * Abstract base for items inside an SSIS source; from maps a generic ItemIdentifier onto the
 * single concrete kind, the process identifier.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract  class SSISItemIdentifier extends ItemIdentifier {
    protected SSISItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static SSISItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only the single id key layout is recognised; any other layout, or null, ends in the
        // exception.
        if (SSISProcessIdentifier.validate(itemIdentifier)) {
            return SSISProcessIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
}
