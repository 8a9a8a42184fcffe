/*
 * Narrows a generic ItemDesignator to one whose item and data-source parts are this package's
 * typed identifiers, converting each part through its own from method.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class PalantirFoundryItemDesignator extends ItemDesignator {
    protected PalantirFoundryItemDesignator(final PalantirFoundryItemIdentifier itemIdentifier, final PalantirFoundryDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Arguments are evaluated left to right, so when both parts are invalid, the exception comes
     * from the item-identifier conversion.
     */
    public static PalantirFoundryItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Throws InvalidScannerArgumentException unless the item identifier is a valid dataset
        // identifier, and the data source part unless it validates.
        return new PalantirFoundryItemDesignator(PalantirFoundryItemIdentifier.from(itemDesignator.getItemIdentifier()), PalantirFoundryDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public PalantirFoundryItemIdentifier getItemIdentifier() {
        // The cast relies on the constructor taking only a PalantirFoundryItemIdentifier for this
        // part.
        return (PalantirFoundryItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public PalantirFoundryDataSourceIdentifier getDataSourceIdentifier() {
        // The cast relies on the constructor taking only a PalantirFoundryDataSourceIdentifier for
        // this part.
        return (PalantirFoundryDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
