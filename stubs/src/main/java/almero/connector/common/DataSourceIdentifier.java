/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies the data source that holds items.
 */
public class DataSourceIdentifier extends Identifier {

    protected DataSourceIdentifier(@NotNull List<IdentificationProperty> properties) {
        super(properties);
    }

    public static DataSourceIdentifier of(@NotNull IdentificationProperty... properties) {
        return new DataSourceIdentifier(List.of(properties));
    }

    public static DataSourceIdentifier of(@NotNull List<IdentificationProperty> properties) {
        return new DataSourceIdentifier(properties);
    }

    @Override
    final Class<DataSourceIdentifier> kind() {
        return DataSourceIdentifier.class;
    }
}
