/*
 * Abstract base for typed item identifiers whose from returns a PostgresqlTableIdentifier when the
 * table key rules hold, and throws otherwise.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class PostgresqlItemIdentifier extends ItemIdentifier {
    protected PostgresqlItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static PostgresqlItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // The check is made here because PostgresqlTableIdentifier.from copies properties without
        // validating.
        if (PostgresqlTableIdentifier.validate(itemIdentifier)) {
            return PostgresqlTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
}
