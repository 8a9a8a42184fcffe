package almero.connector.commons.util;

import lombok.Value;

/**
 * An immutable pair of values.
 *
 * @param <L> left value type
 * @param <R> right value type
 */
@Value(staticConstructor = "of")
public class Pair<L, R> {
    /**
     * Lombok makes both fields private final and uses both in equals and hashCode.
     */
    L left;
    R right;
}
