/*
 * Converts a generic ItemIdentifier into the MatillionDpc identifier type, where the dpcjob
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
public abstract class MatillionDpcItemIdentifier extends ItemIdentifier {

    protected MatillionDpcItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static MatillionDpcItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Keys must be one or more path entries followed by file_name. For example, [path, path,
        // file_name] passes, but [file_name] or a null identifier reaches the throw below.
        if (MatillionDpcDpcjobIdentifier.validate(itemIdentifier)) {
            return MatillionDpcDpcjobIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    
    }
}
