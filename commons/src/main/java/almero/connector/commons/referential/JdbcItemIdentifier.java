/*
 * Abstract base for items inside a JDBC source. Its from factory converts a generic ItemIdentifier
 * into the only subtype it recognises, JdbcTableIdentifier, and throws
 * InvalidScannerArgumentException for anything else.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class JdbcItemIdentifier extends ItemIdentifier {
    protected JdbcItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static JdbcItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // JdbcTableIdentifier.from does not validate on its own, so this check is what stops
        // malformed property lists from being wrapped.
        if (JdbcTableIdentifier.validate(itemIdentifier)) {
            return JdbcTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
}
