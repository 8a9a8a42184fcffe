package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * This class is meant to describe a MsFabric ItemDesignator.
 *
 * @see ItemDesignator
 */
public class MsFabricItemDesignator extends ItemDesignator {

    /**
     * Both arguments go to the parent as given; the getters below cast them back, so only these
     * subtypes should be stored.
     */
    protected MsFabricItemDesignator(MsFabricItemIdentifier itemIdentifier, MsFabricDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /* - HELPERS - */

    /**
     * Static helper to instantiate the right ItemDesignator class based on the ItemDesignator properties.
     *
     * @param itemDesignator The ItemDesignator to convert.
     */
    public static MsFabricItemDesignator from(final @NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Throws InvalidScannerArgumentException when the item identifier matches none of the
        // MsFabric item shapes.
        return new MsFabricItemDesignator(MsFabricItemIdentifier.from(itemDesignator.getItemIdentifier()), MsFabricDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    /*- RECOMMENDED METHODS - */

    /**
     * Overriding parent class getItemIdentifier() to avoid having to cast to a MsFabricItemIdentifier.
     */
    @Override
    public @NotNull MsFabricItemIdentifier getItemIdentifier() {
        // The cast holds because the constructor only accepts a MsFabricItemIdentifier.
        return (MsFabricItemIdentifier) super.getItemIdentifier();
    }

    /**
     * Overriding parent class getDataSourceIdentifier() to avoid having to cast to a MsFabricDataSourceIdentifier.
     */
    @Override
    public @NotNull MsFabricDataSourceIdentifier getDataSourceIdentifier() {
        return (MsFabricDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
