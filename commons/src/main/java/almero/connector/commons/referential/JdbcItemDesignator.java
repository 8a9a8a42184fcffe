package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Item designator whose item and data source are both JDBC types, which the casts in the getters
 * rely on.
 */
public class JdbcItemDesignator extends ItemDesignator {
    protected JdbcItemDesignator(JdbcItemIdentifier itemIdentifier, JdbcDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The item identifier is checked and throws if it is not a table identifier. The data source
     * throws the same if it is not a JDBC one.
     */
    public static JdbcItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
        return new JdbcItemDesignator(JdbcItemIdentifier.from(itemDesignator.getItemIdentifier()),
                JdbcDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier()));
    }

    @Override
    @NotNull
    public JdbcItemIdentifier getItemIdentifier() {
        // This cast cannot fail for instances of this class, since the constructor accepts only
        // JDBC types.
        return (JdbcItemIdentifier)super.getItemIdentifier();
    }

    @Override
    @NotNull
    public JdbcDataSourceIdentifier getDataSourceIdentifier() {
        return (JdbcDataSourceIdentifier)super.getDataSourceIdentifier();
    }
}
