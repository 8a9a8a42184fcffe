/*
 * Abstract base for Oracle item identifiers. from returns the table form when
 * OracleTableIdentifier.validate passes and otherwise throws InvalidScannerArgumentException,
 * since no other form is checked.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class OracleItemIdentifier extends ItemIdentifier {

    protected OracleItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static OracleItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        if (OracleTableIdentifier.validate(itemIdentifier)) {
            return OracleTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }

}
