/*
 * References a Tableau item, optionally qualified by the Tableau data source that holds it. of
 * wraps typed parts directly, and from converts a generic reference, with the getters casting the
 * stored parts back to Tableau types.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class TableauItemReference extends ItemReference {

    protected TableauItemReference(@NotNull TableauItemIdentifier itemIdentifier, @Nullable TableauDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static TableauItemReference of(@NotNull TableauItemIdentifier itemIdentifier, @Nullable TableauDataSourceIdentifier dataSourceIdentifier) {
        return new TableauItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The data source is converted first and only when present, so an invalid data source throws
     * before the item is checked; an absent one passes null as the source.
     */
    public static TableauItemReference from(@NotNull ItemReference itemReference)
            throws InvalidScannerArgumentException {
        TableauDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = TableauDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new TableauItemReference(TableauItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public TableauItemIdentifier getItemIdentifier() {
        return (TableauItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<TableauDataSourceIdentifier> getTableauDataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (TableauDataSourceIdentifier) e);
    }
    
}
