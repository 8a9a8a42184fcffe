package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * This class is meant to describe a MsFabric ItemIdentifier.
 * @see ItemIdentifier
 */
public abstract class MsFabricItemIdentifier extends ItemIdentifier {
    /**
     * Subclasses pass their properties in the order that their own validate method checks.
     */
    protected MsFabricItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /*- HELPERS - */

    /**
     * Static helper to instantiate the right ItemIdentifier class based on the ItemIdentifier properties.
     *
     * @param itemIdentifier The ItemIdentifiable to convert.
     * @return ItemIdentifier of the right type.
     */
    public static MsFabricItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Checked in this order, and the first match wins. The shapes differ in key lists or type
        // value, so at most one of them matches.
        if (MsFabricSemanticModelIdentifier.validate(itemIdentifier)) {
            return MsFabricSemanticModelIdentifier.from(itemIdentifier);
        } else if (MsFabricWarehouseIdentifier.validate(itemIdentifier)) {
            return MsFabricWarehouseIdentifier.from(itemIdentifier);
        } else if (MsFabricLakehouseIdentifier.validate(itemIdentifier)) {
            return MsFabricLakehouseIdentifier.from(itemIdentifier);
        } else if (MsFabricReportIdentifier.validate(itemIdentifier)) {
            return MsFabricReportIdentifier.from(itemIdentifier);
        } else {
            // Reached for null, for partial identifiers and for field identifiers, because none of
            // these passes any validate.
            throw new InvalidScannerArgumentException();
        }
    }
}
