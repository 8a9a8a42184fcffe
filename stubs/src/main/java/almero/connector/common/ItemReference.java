/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Points at an item: its identifier, and the data source that holds it when known.
 */
public class ItemReference {
    @NotNull
    private final ItemIdentifier itemIdentifier;
    @Nullable
    private final DataSourceIdentifier dataSourceIdentifier;

    protected ItemReference(@NotNull ItemIdentifier itemIdentifier, @Nullable DataSourceIdentifier dataSourceIdentifier) {
        this.itemIdentifier = Objects.requireNonNull(itemIdentifier, "itemIdentifier");
        this.dataSourceIdentifier = dataSourceIdentifier;
    }

    public static ItemReference of(@NotNull ItemIdentifier itemIdentifier) {
        return new ItemReference(itemIdentifier, null);
    }

    public static ItemReference of(@NotNull ItemIdentifier itemIdentifier, @Nullable DataSourceIdentifier dataSourceIdentifier) {
        return new ItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotNull
    public ItemIdentifier getItemIdentifier() {
        return itemIdentifier;
    }

    @NotNull
    public Optional<DataSourceIdentifier> getDataSourceIdentifier() {
        return Optional.ofNullable(dataSourceIdentifier);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemReference
            && itemIdentifier.equals(((ItemReference) o).itemIdentifier)
            && Objects.equals(dataSourceIdentifier, ((ItemReference) o).dataSourceIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemIdentifier, dataSourceIdentifier);
    }

    @Override
    public String toString() {
        return "ItemReference{item=" + itemIdentifier + ", dataSource=" + dataSourceIdentifier + "}";
    }

    /**
     * Builds an {@link ItemReference}.
     */
    public static class Builder {
        private ItemIdentifier itemIdentifier;
        private DataSourceIdentifier dataSourceIdentifier;

        public Builder itemIdentifier(@NotNull ItemIdentifier itemIdentifier) {
            this.itemIdentifier = itemIdentifier;
            return this;
        }

        public Builder dataSourceIdentifier(@Nullable DataSourceIdentifier dataSourceIdentifier) {
            this.dataSourceIdentifier = dataSourceIdentifier;
            return this;
        }

        public ItemReference build() {
            return new ItemReference(itemIdentifier, dataSourceIdentifier);
        }
    }
}
