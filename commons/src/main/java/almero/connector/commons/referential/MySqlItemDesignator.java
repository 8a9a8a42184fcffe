/*
 * Pairs a MySqlItemIdentifier with a MySqlDataSourceIdentifier, converting a generic designator's
 * two parts into those forms so the getters can return the narrower types.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class MySqlItemDesignator extends ItemDesignator {

    protected MySqlItemDesignator(MySqlItemIdentifier itemIdentifier, MySqlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Throws InvalidScannerArgumentException unless the item identifier has the table form. The
     * data source throws the same unless it validates.
     */
    public static MySqlItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Java evaluates the arguments left to right, so an invalid item identifier throws before
        // the data source is checked.
        return new MySqlItemDesignator(
                MySqlItemIdentifier.from(itemDesignator.getItemIdentifier()),
                MySqlDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public MySqlItemIdentifier getItemIdentifier() {
        // This cast and the one below rely on the constructor accepting only the MySql subtypes.
        return (MySqlItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public MySqlDataSourceIdentifier getDataSourceIdentifier() {
        return (MySqlDataSourceIdentifier) super.getDataSourceIdentifier();
    }

}
