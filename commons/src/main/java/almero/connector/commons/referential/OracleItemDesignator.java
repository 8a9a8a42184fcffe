/*
 * Pairs an OracleItemIdentifier with an OracleDataSourceIdentifier. from converts a generic
 * designator's parts into those forms, and the getters return the narrower types.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class OracleItemDesignator extends ItemDesignator {

    protected OracleItemDesignator(OracleItemIdentifier itemIdentifier, OracleDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Throws InvalidScannerArgumentException unless the item identifier has the table form. The
     * data source throws the same unless it validates.
     */
    public static OracleItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Arguments are evaluated left to right, so an invalid item identifier throws before the
        // data source is checked.
        return new OracleItemDesignator(
                OracleItemIdentifier.from(itemDesignator.getItemIdentifier()),
                OracleDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public OracleItemIdentifier getItemIdentifier() {
        // This cast and the one below depend on the constructor accepting only the Oracle
        // subtypes.
        return (OracleItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public OracleDataSourceIdentifier getDataSourceIdentifier() {
        return (OracleDataSourceIdentifier) super.getDataSourceIdentifier();
    }

}
