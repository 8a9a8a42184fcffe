package almero.connector.commons.collection;

import java.util.Collection;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of a paginated API: its items and the token of the next page.
 *
 * @param <T> token value type
 * @param <E> item type
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Page<T, E> {

    @NotNull
    Collection<E> items;

    /**
     * Never null. A last page holds the last token instead.
     */
    @NotNull
    Token<T> nextToken;

    /**
     * @param items     the page's items
     * @param nextValue the token value that fetches the next page
     * @return a page followed by another
     */
    public static <T, E> Page<T, E> of(@NotNull Collection<E> items, @Nullable T nextValue) {
        // Token.first marks the token as not last, so a null next value still leads to one more
        // fetch.
        return new Page<>(items, Token.first(nextValue));
    }

    /**
     * @param items the page's items; null counts as none
     * @return the last page
     */
    public static <T, E> Page<T, E> last(@Nullable Collection<E> items) {
        // List.of keeps items non-null, so callers can check isEmpty directly.
        return new Page<>(items == null ? List.of() : items, Token.last());
    }

    /**
     * @return an empty last page
     */
    public static <T, E> Page<T, E> empty() {
        return last(null);
    }
}
