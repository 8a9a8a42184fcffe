/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import org.jetbrains.annotations.NotNull;

/**
 * Designates an item within a known data source.
 */
public class ItemDesignator {
    @NotNull
    private final ItemIdentifier itemIdentifier;
    @NotNull
    private final DataSourceIdentifier dataSourceIdentifier;

    protected ItemDesignator(@NotNull ItemIdentifier itemIdentifier, @NotNull DataSourceIdentifier dataSourceIdentifier) {
        this.itemIdentifier = itemIdentifier;
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    @NotNull
    public ItemIdentifier getItemIdentifier() {
        return itemIdentifier;
    }

    @NotNull
    public DataSourceIdentifier getDataSourceIdentifier() {
        return dataSourceIdentifier;
    }
}
