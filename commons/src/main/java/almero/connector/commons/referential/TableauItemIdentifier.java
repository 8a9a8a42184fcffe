/*
 * Abstract base for Tableau item identifiers; its from picks the concrete kind by the shape of the
 * properties.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class TableauItemIdentifier extends ItemIdentifier {

    protected TableauItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Tries published data source first, then workbook; both need keys id and datasource_type in
     * that order, and the type value decides, so at most one test passes. Anything else throws
     * InvalidScannerArgumentException.
     */
    public static TableauItemIdentifier from(ItemIdentifier itemIdentifier)
            throws InvalidScannerArgumentException {
        if (TableauPublishedDatasourceIdentifier.validate(itemIdentifier)) {
            return TableauPublishedDatasourceIdentifier.from(itemIdentifier);
        }
        if (TableauWorkbookIdentifier.validate(itemIdentifier)) {
            return TableauWorkbookIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }
    
}
