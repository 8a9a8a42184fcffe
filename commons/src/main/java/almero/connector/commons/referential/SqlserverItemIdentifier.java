/*
 * Turns a generic ItemIdentifier into the SQL Server identifier subtype; only the table kind is
 * checked.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class SqlserverItemIdentifier extends ItemIdentifier {

    protected SqlserverItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * @param itemIdentifier the unique identifier of a sqlserver resource
     * @return a SqlserverItemIdentifier
     */
    public static SqlserverItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        if (SqlserverTableIdentifier.validate(itemIdentifier)) {
            return SqlserverTableIdentifier.from(itemIdentifier);
        } 
        // Any identifier that the table validate rejects ends here, so callers such as
        // SqlserverItemReference.from pass the InvalidScannerArgumentException on.
        throw new InvalidScannerArgumentException();
    }

}
