/*
 * Abstract base for items inside a Redshift source; from maps a generic ItemIdentifier onto the
 * single concrete kind, the table identifier.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class RedshiftItemIdentifier extends ItemIdentifier {
    protected RedshiftItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static RedshiftItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Only the catalog, schema, table layout is recognised; any other layout, or null, ends in
        // the exception.
        if (RedshiftTableIdentifier.validate(itemIdentifier)) {
            return RedshiftTableIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
}
