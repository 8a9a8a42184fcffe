/*
 * Narrows a generic ItemDesignator to one whose item part is a typed table identifier and whose
 * data source is a typed source identifier, converting each through its from method.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class PostgresqlItemDesignator extends ItemDesignator {
    protected PostgresqlItemDesignator(final PostgresqlItemIdentifier itemIdentifier, final PostgresqlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Java evaluates arguments left to right, so the item part is checked first and its exception
     * wins when both parts are invalid.
     */
    public static PostgresqlItemDesignator from(@NotNull final ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        // Throws InvalidScannerArgumentException unless the item identifier is a valid table
        // identifier, and the data source part unless it validates.
        return new PostgresqlItemDesignator(PostgresqlItemIdentifier.from(itemDesignator.getItemIdentifier()), PostgresqlDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @NotNull
    @Override
    public PostgresqlItemIdentifier getItemIdentifier() {
        // The constructor accepts only a PostgresqlItemIdentifier here, which the cast relies on.
        return (PostgresqlItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    @Override
    public PostgresqlDataSourceIdentifier getDataSourceIdentifier() {
        // The constructor accepts only a PostgresqlDataSourceIdentifier here, which the cast
        // relies on.
        return (PostgresqlDataSourceIdentifier) super.getDataSourceIdentifier();
    }
}
