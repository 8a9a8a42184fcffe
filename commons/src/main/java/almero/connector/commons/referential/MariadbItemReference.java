package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * <code>MariadbItemReference</code> holds a <code>MariadbItemIdentifier</code> and its associated
 * <code>MariadbDataSourceIdentifier</code>.
 * <code>MariadbItemReference</code> are designed to help identify unambiguously a Item within a
 * Catalog-like Data Source.
 *
 * @see MariadbItemIdentifier
 * @see MariadbDataSourceIdentifier
 */
public class MariadbItemReference extends ItemReference {

    protected MariadbItemReference(@NotNull MariadbItemIdentifier itemIdentifier,
                                @Nullable MariadbDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Creates a Mariadb ItemReference
     * @param itemIdentifier the item's identifier
     * @param dataSourceIdentifier the data source's identifier, null if data source is the connector's data source
     * @return a <code>MariadbItemReference</code> instance
     */
    public static MariadbItemReference of(@NotNull MariadbItemIdentifier itemIdentifier,
                                       @Nullable MariadbDataSourceIdentifier dataSourceIdentifier) {
        return new MariadbItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * An absent data source stays null, which means the connector's own data source. Item
     * conversion throws InvalidScannerArgumentException unless the keys are exactly catalog,
     * schema, table, in that order.
     */
    public static MariadbItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        MariadbDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = MariadbDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new MariadbItemReference(MariadbItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public MariadbItemIdentifier getItemIdentifier() {
        // This cast relies on both constructors accepting only a MariadbItemIdentifier.
        return (MariadbItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<MariadbDataSourceIdentifier> getMariadbDataSourceIdentifier() {
        // Only a MariadbDataSourceIdentifier is ever passed in, so the cast holds. The result is
        // empty when the reference targets the connector's own data source.
        return super.getDataSourceIdentifier().map(e -> (MariadbDataSourceIdentifier) e);
    }
}
