package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Snowflake variant of {@link ItemDesignator}.
 */
public class SnowflakeItemDesignator extends ItemDesignator {

    /**
     * Only Snowflake subtypes are accepted here, and the casts in both getters rely on that.
     */
    protected SnowflakeItemDesignator(SnowflakeItemIdentifier itemIdentifier, SnowflakeDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Extract Snowflake item designator from item designator.
     *
     * @param itemDesignator The ItemDesignator to extract data from.
     * @return The newly created SnowflakeItemDesignator.
     * @throws InvalidScannerArgumentException if item designator is invalid.
     */
    public static SnowflakeItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Either conversion throws InvalidScannerArgumentException on an unrecognised shape.
        // Arguments are evaluated left to right, so a bad item identifier throws before the data
        // source is converted.
        return new SnowflakeItemDesignator(
            SnowflakeItemIdentifier.from(itemDesignator.getItemIdentifier()),
            SnowflakeDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
        );
    }

    @Override
    public @NotNull SnowflakeItemIdentifier getItemIdentifier() {
        // Narrowed return type. The cast holds because the constructor only takes a
        // SnowflakeItemIdentifier.
        return (SnowflakeItemIdentifier) super.getItemIdentifier();
    }

    @Override
    public @NotNull SnowflakeDataSourceIdentifier getDataSourceIdentifier() {
        return (SnowflakeDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
