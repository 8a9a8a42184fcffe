/*
 * Narrows a generic ItemDesignator into one whose item identifier and data source have MariaDB
 * types. The from factory converts both parts, and the getters cast the superclass values back to
 * those types.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class MariadbItemDesignator extends ItemDesignator {
    protected MariadbItemDesignator(MariadbItemIdentifier itemIdentifier, MariadbDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The data source throws InvalidScannerArgumentException unless its keys and type validate.
     */
    public static MariadbItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Java evaluates arguments left to right, so the item identifier is converted before the
        // data source is validated.
        return new MariadbItemDesignator(MariadbItemIdentifier.from(itemDesignator.getItemIdentifier()),
                MariadbDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public MariadbItemIdentifier getItemIdentifier() {
        // The cast relies on the constructor, which takes only a MariadbItemIdentifier.
        return (MariadbItemIdentifier)super.getItemIdentifier();
    }

    @Override
    @NotNull
    public MariadbDataSourceIdentifier getDataSourceIdentifier() {
        // The cast relies on the constructor, which takes only a MariadbDataSourceIdentifier.
        return (MariadbDataSourceIdentifier)super.getDataSourceIdentifier();
    }
}
