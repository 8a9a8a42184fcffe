/*
 * Checks an iterable that fetches pages lazily by following each page's next token, and its
 * offset-based variants. A page is fetched only when its items are needed. The walk ends on the
 * last page, on a null or empty page, or on a next token that repeats the current one.
 */
package almero.connector.commons.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class PaginatedIterableTest {

    private static <E> List<E> toList(Iterable<E> iterable) {
        final List<E> items = new ArrayList<>();
        iterable.forEach(items::add);
        return items;
    }

    @Test
    void tokensAreFollowedAndPagesFetchedOnDemand() {
        final Map<String, Page<String, Integer>> pages = Map.of(
            "a", Page.of(List.of(1, 2), "b"),
            "b", Page.last(List.of(3)));
        final List<String> fetched = new ArrayList<>();
        // Records each token value so the test sees when each page is requested.
        final PaginatedIterable<String, Integer> iterable = PaginatedIterable.of("a", token -> {
            fetched.add(token.getValue());
            return pages.get(token.getValue());
        });

        final Iterator<Integer> iterator = iterable.iterator();
        // Creating the iterator fetches nothing.
        assertEquals(List.of(), fetched);
        assertEquals(1, iterator.next());
        assertEquals(2, iterator.next());
        // Page b is not fetched until the third item is asked for.
        assertEquals(List.of("a"), fetched);
        assertEquals(3, iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
        // Page b is marked last, so the exhausted iterator asks for no third page.
        assertEquals(List.of("a", "b"), fetched);

        // stream() starts a fresh walk from the first token.
        assertEquals(List.of(1, 2, 3), iterable.stream().collect(Collectors.toList()));
    }

    @Test
    void offsetsAdvanceByTheItemsReceived() {
        final List<Integer> offsets = new ArrayList<>();
        // Offsets start at 0 and grow by each page's size: 0, then 2, then 4, where the empty page
        // ends the walk.
        final PaginatedIterable<Integer, Integer> byOffset = PaginatedIterable.byOffset(offset -> {
            offsets.add(offset);
            return offset < 4 ? List.of(offset, offset + 1) : List.of();
        });
        assertEquals(List.of(0, 1, 2, 3), toList(byOffset));
        assertEquals(List.of(0, 2, 4), offsets);

        // Starts at 10; the null page at offset 12 ends the walk after 10 and 11.
        final PaginatedIterable<Long, Long> byLongOffset = PaginatedIterable.byLongOffset(10L, offset -> offset < 12 ? List.of(offset) : null);
        assertEquals(List.of(10L, 11L), byLongOffset.stream().collect(Collectors.toList()));
    }

    @Test
    void iterationEndsOnEmptyNullOrRepeatedPages() {
        // a page whose next token repeats the current one ends the iteration, its items unread
        final Function<Token<Integer>, Page<Integer, String>> repeats = token -> Page.of(List.of("x" + token.getValue()), 1);
        final PaginatedIterable<Integer, String> repeating = PaginatedIterable.of(0, repeats);
        // Trace: token 0 gives x0 and next 1; token 1 gives x1 but names 1 again, so x1 is
        // dropped.
        assertEquals(List.of("x0"), toList(repeating));
        assertEquals(List.of("x0"), repeating.stream().collect(Collectors.toList()));

        // A null page for the first token ends the walk at once.
        final PaginatedIterable<Integer, String> nullPage = PaginatedIterable.of(token -> null);
        assertEquals(List.of(), toList(nullPage));
        assertEquals(0, nullPage.stream().count());

        // An empty page ends the walk even though it names token 7.
        final PaginatedIterable<Integer, String> emptyPage = PaginatedIterable.of(token -> Page.of(List.of(), 7));
        assertEquals(List.of(), toList(emptyPage));

        final PaginatedIterable<Integer, String> empty = PaginatedIterable.empty();
        assertEquals(List.of(), toList(empty));
        assertEquals(0, StreamSupport.stream(empty.spliterator(), false).count());
    }
}
