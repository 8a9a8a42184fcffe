package almero.connector.commons.collection;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * The token that a paginated API takes to fetch one page.
 *
 * @param <T> token value type
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Token<T> {

    /**
     * The value sent to the API, such as an offset or a cursor.
     */
    @Nullable
    T value;

    /**
     * True when no page is left to fetch.
     */
    boolean last;

    /**
     * @return the token of the first page, with no value
     */
    public static <T> Token<T> first() {
        // The value is null and the token is not last, so the fetcher still gets one first
        // request.
        return new Token<>(null, false);
    }

    /**
     * @param value the value that fetches the page
     * @return a token for a page to fetch
     */
    public static <T> Token<T> first(@Nullable T value) {
        return new Token<>(value, false);
    }

    /**
     * @return the token that says no page is left
     */
    public static <T> Token<T> last() {
        // Equality covers both fields, so a last token never equals a first token, even when both
        // values are null.
        return new Token<>(null, true);
    }
}
