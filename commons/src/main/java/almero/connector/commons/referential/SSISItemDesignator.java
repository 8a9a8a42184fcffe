/*
 * Pairs an SSIS item identifier with its required SSIS data source, converted from a generic
 * ItemDesignator. from converts both halves, so either half failing validation throws
 * InvalidScannerArgumentException.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class SSISItemDesignator extends ItemDesignator {
    protected SSISItemDesignator(SSISItemIdentifier itemIdentifier, SSISDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static SSISItemDesignator from(@NotNull  ItemDesignator  itemDesignator) throws InvalidScannerArgumentException {
        return new SSISItemDesignator(SSISItemIdentifier.from(itemDesignator.getItemIdentifier()), SSISDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public SSISItemIdentifier getItemIdentifier() {
        // The cast holds because the constructor accepts only an SSISItemIdentifier.
        return (SSISItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public SSISDataSourceIdentifier getDataSourceIdentifier() {
        // The cast holds because the constructor accepts only an SSISDataSourceIdentifier.
        return (SSISDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
