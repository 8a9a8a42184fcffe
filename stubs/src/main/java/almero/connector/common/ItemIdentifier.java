/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies an item, such as a table or a field.
 */
public class ItemIdentifier extends Identifier {

    protected ItemIdentifier(@NotNull List<IdentificationProperty> properties) {
        super(properties);
    }

    public static ItemIdentifier of(@NotNull IdentificationProperty... properties) {
        return new ItemIdentifier(List.of(properties));
    }

    public static ItemIdentifier of(@NotNull List<IdentificationProperty> properties) {
        return new ItemIdentifier(properties);
    }

    @Override
    final Class<ItemIdentifier> kind() {
        return ItemIdentifier.class;
    }
}
