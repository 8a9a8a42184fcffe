/*
 * Stand-in for the connector SDK, which can't be had here: only the members this project calls.
 */
package almero.connector;

import java.nio.file.Path;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

import almero.connector.exception.InvalidConfigurationException;

/**
 * The settings a host hands a connector, by key.
 */
public class ConnectionConfiguration {
    @NotNull
    private final Map<String, String> values;

    public ConnectionConfiguration(@NotNull Map<String, String> values) {
        this.values = Map.copyOf(values);
    }

    /**
     * @throws NoSuchElementException when the key is not set
     */
    @NotNull
    public String getString(@NotNull String key) {
        return getStringOptional(key).orElseThrow(() -> new NoSuchElementException("Missing configuration: " + key));
    }

    @NotNull
    public Optional<String> getStringOptional(@NotNull String key) {
        return Optional.ofNullable(values.get(key));
    }

    /**
     * @throws InvalidConfigurationException when the value is not a whole number
     */
    @NotNull
    public Optional<Long> getLongOptional(@NotNull String key) throws InvalidConfigurationException {
        try {
            return getStringOptional(key).map(Long::valueOf);
        } catch (NumberFormatException e) {
            throw new InvalidConfigurationException(key + ": not a number", e);
        }
    }

    /**
     * @throws java.nio.file.InvalidPathException when the value is not a path
     */
    @NotNull
    public Optional<Path> getPathOptional(@NotNull String key) {
        return getStringOptional(key).map(Path::of);
    }
}
