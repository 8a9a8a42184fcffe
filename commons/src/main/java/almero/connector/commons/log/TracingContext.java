package almero.connector.commons.log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The named values that identify the running operation, such as a connection or a job; each log
 * entry given this context writes them.
 */
public final class TracingContext {
    @NotNull
    private final Map<String, Object> values;

    private TracingContext(@NotNull Map<String, ?> values) {
        // The map is copied, so later changes to the caller's map do not show here. The copy keeps
        // the given map's order and cannot be changed.
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /**
     * Creates a context from its named values, kept in the map's order.
     *
     * @param values the names and values that identify the operation
     * @return the context
     */
    public static TracingContext of(@NotNull Map<String, ?> values) {
        return new TracingContext(values);
    }

    /**
     * @return the named values, in order
     */
    @NotNull
    public Map<String, Object> values() {
        return values;
    }
}
