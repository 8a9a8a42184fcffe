/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * An ordered, immutable list of identification properties, shared by the identifier kinds.
 * Two identifiers are equal when they are of the same kind and hold the same properties in the same order.
 */
abstract class Identifier {
    @NotNull
    private final List<IdentificationProperty> properties;

    Identifier(@NotNull List<IdentificationProperty> properties) {
        this.properties = List.copyOf(properties);
    }

    /**
     * The kind of identifier, compared by {@link #equals(Object)}.
     */
    abstract Class<? extends Identifier> kind();

    @NotNull
    public List<IdentificationProperty> getIdentificationProperties() {
        return properties;
    }

    /**
     * The value of the property with this key, when exactly one property has it.
     */
    @NotNull
    public Optional<String> getUniquePropertyValue(@NotNull String key) {
        final List<String> values = getPropertyValues(key);
        return values.size() == 1 ? Optional.ofNullable(values.get(0)) : Optional.empty();
    }

    /**
     * Every value of the properties with this key, in order.
     */
    @NotNull
    public List<String> getPropertyValues(@NotNull String key) {
        return properties.stream()
            .filter(property -> property.getKey().equals(key))
            .map(IdentificationProperty::getValue)
            .collect(Collectors.toList());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier
            && kind() == ((Identifier) o).kind()
            && properties.equals(((Identifier) o).properties);
    }

    @Override
    public int hashCode() {
        return properties.hashCode();
    }

    @Override
    public String toString() {
        return kind().getSimpleName() + properties;
    }
}
