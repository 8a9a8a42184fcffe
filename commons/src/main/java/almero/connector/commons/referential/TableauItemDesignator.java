/*
 * Narrows a generic item designator to its Tableau form, pairing a Tableau item identifier with a
 * Tableau data source identifier. from converts both halves, each conversion throwing
 * InvalidScannerArgumentException when its half does not fit, and the overriding getters cast the
 * stored halves back to the Tableau types the constructor took.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class TableauItemDesignator extends ItemDesignator {

    protected TableauItemDesignator(TableauItemIdentifier itemIdentifier, TableauDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static TableauItemDesignator from(@NotNull ItemDesignator itemDesignator)
            throws InvalidScannerArgumentException {
        return new TableauItemDesignator(TableauItemIdentifier.from(itemDesignator.getItemIdentifier()),
                TableauDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public TableauItemIdentifier getItemIdentifier() {
        return (TableauItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public TableauDataSourceIdentifier getDataSourceIdentifier() {
        return (TableauDataSourceIdentifier) super.getDataSourceIdentifier();
    }
    
}
