/*
 * Abstract base for typed item identifiers whose from checks the dataset rules and returns a
 * PalantirFoundryDatasetIdentifier or throws.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class PalantirFoundryItemIdentifier extends ItemIdentifier {
    protected PalantirFoundryItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static PalantirFoundryItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The check is done here because PalantirFoundryDatasetIdentifier.from wraps without
        // validating.
        if (PalantirFoundryDatasetIdentifier.validate(itemIdentifier)) {
            return PalantirFoundryDatasetIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
}
