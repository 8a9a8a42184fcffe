/*
 * Abstract base for MySql item identifiers. from returns the table form when
 * MySqlTableIdentifier.validate passes and otherwise throws InvalidScannerArgumentException, since
 * no other form is checked.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class MySqlItemIdentifier extends ItemIdentifier {

    protected MySqlItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static MySqlItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        if (MySqlTableIdentifier.validate(itemIdentifier)) {
            return MySqlTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }

}
