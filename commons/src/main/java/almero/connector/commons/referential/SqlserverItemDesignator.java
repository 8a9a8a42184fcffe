package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Sqlserver variant of {@link ItemDesignator}.
 */
public class SqlserverItemDesignator extends ItemDesignator {

    /**
     * Only Sqlserver subtypes are accepted here, and the casts in both getters rely on that.
     */
    protected SqlserverItemDesignator(SqlserverItemIdentifier itemIdentifier, SqlserverDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Extract sqlserver item designator from item designator.
     *
     * @param itemDesignator The ItemDesignator to extract data from.
     * @return The newly created SqlserverItemDesignator.
     * @throws InvalidScannerArgumentException if item designator is invalid.
     */
    public static SqlserverItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Either conversion throws InvalidScannerArgumentException on an unrecognised shape.
        // Arguments are evaluated left to right, so a bad item identifier throws first.
        return new SqlserverItemDesignator(
            SqlserverItemIdentifier.from(itemDesignator.getItemIdentifier()),
            SqlserverDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
        );
    }

    @Override
    public @NotNull SqlserverItemIdentifier getItemIdentifier() {
        // Narrowed return type. The cast holds because the constructor only takes a
        // SqlserverItemIdentifier.
        return (SqlserverItemIdentifier) super.getItemIdentifier();
    }

    @Override
    public @NotNull SqlserverDataSourceIdentifier getDataSourceIdentifier() {
        return (SqlserverDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
