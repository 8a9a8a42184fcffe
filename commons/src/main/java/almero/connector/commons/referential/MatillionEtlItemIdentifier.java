/*
 * Converts a generic ItemIdentifier into the MatillionEtl identifier type, where the job
 * identifier is the only accepted concrete form.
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
public abstract class MatillionEtlItemIdentifier extends ItemIdentifier {

    protected MatillionEtlItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static MatillionEtlItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Any identifier that MatillionEtlJobIdentifier.validate rejects falls through to the
        // throw. MatillionEtlItemReference.from and MatillionEtlItemDesignator.from pass that
        // exception on to their callers.
        if (MatillionEtlJobIdentifier.validate(itemIdentifier)) {
            return MatillionEtlJobIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    
    }
}
