/*
 * Pairs a Redshift item identifier with its required Redshift data source, both converted from a
 * generic ItemDesignator. from sends each half through its own from method, so either half failing
 * validation throws InvalidScannerArgumentException and no designator is built.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class RedshiftItemDesignator extends ItemDesignator {
    protected RedshiftItemDesignator(RedshiftItemIdentifier itemIdentifier, RedshiftDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    
    public static RedshiftItemDesignator from(@NotNull  ItemDesignator  itemDesignator) throws InvalidScannerArgumentException {
        return new RedshiftItemDesignator(RedshiftItemIdentifier.from(itemDesignator.getItemIdentifier()), RedshiftDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public RedshiftItemIdentifier getItemIdentifier() {
        // The cast holds because the constructor accepts only a RedshiftItemIdentifier.
        return (RedshiftItemIdentifier) super.getItemIdentifier();
    }

    @Override
    @NotNull
    public RedshiftDataSourceIdentifier getDataSourceIdentifier() {
        // The cast holds because the constructor accepts only a RedshiftDataSourceIdentifier.
        return (RedshiftDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
