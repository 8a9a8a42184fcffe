/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies an item by the names a user sees.
 */
public class LabelIdentifier extends Identifier {

    protected LabelIdentifier(@NotNull List<IdentificationProperty> properties) {
        super(properties);
    }

    public static LabelIdentifier of(@NotNull IdentificationProperty... properties) {
        return new LabelIdentifier(List.of(properties));
    }

    public static LabelIdentifier of(@NotNull List<IdentificationProperty> properties) {
        return new LabelIdentifier(properties);
    }

    @Override
    final Class<LabelIdentifier> kind() {
        return LabelIdentifier.class;
    }
}
