/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector.common;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One named value of an identifier. The value may be null.
 */
public final class IdentificationProperty {
    @NotNull
    private final String key;
    @Nullable
    private final String value;

    private IdentificationProperty(@NotNull String key, @Nullable String value) {
        this.key = Objects.requireNonNull(key, "key");
        this.value = value;
    }

    /**
     * Creates a property; a null value is kept as it is.
     */
    public static IdentificationProperty of(@NotNull String key, @Nullable String value) {
        return new IdentificationProperty(key, value);
    }

    @NotNull
    public String getKey() {
        return key;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IdentificationProperty
            && key.equals(((IdentificationProperty) o).key)
            && Objects.equals(value, ((IdentificationProperty) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
