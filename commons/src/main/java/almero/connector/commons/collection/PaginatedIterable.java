package almero.connector.commons.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.LongFunction;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;

/**
 * Wrap any paginated API into a lazy {@link Iterable} (and {@link Stream}).
 * Pages are only fetched when needed when iterating over items.
 *
 * @param <T> Page token type
 * @param <E> Page content type
 */
public class PaginatedIterable<T, E> implements Iterable<E> {

    /**
     * Token for fetching the first page.
     */
    private final Token<T> firstToken;

    /**
     * Function used to fetch a page of elements.
     */
    @NotNull
    private final Function<@NotNull Token<T>, Page<T, E>> pageFetcher;

    private PaginatedIterable(@NotNull Token<T> firstToken,
                              @NotNull Function<Token<T>, Page<T, E>> pageFetcher) {
        this.firstToken = firstToken;
        this.pageFetcher = pageFetcher;
    }

    /**
     * Returns a Iterable on paginated element.
     *
     * @param <T> Page token type
     * @param <E> Page content type
     * @param firstToken a token value used to fetch the first page
     * @param pageFetcher a callback function that gives the next page token and return items of the page for a given page token
     * @return an {@link Iterable} that fetch a page when iterator is call
     */
    public static <T, E> PaginatedIterable<T, E> of(T firstToken,
                                                    @NotNull Function<Token<T>, Page<T, E>> pageFetcher) {
        // The given value becomes the token of the first page. Iteration starts from it and stops
        // once a token reports itself as last.
        return new PaginatedIterable<>(Token.first(firstToken),
                Objects.requireNonNull(pageFetcher, "pageFetcher"));
    }

    /**
     * Returns a Iterable on paginated element.
     *
     * @param <T> Page token type
     * @param <E> Page content type
     * @param pageFetcher a callback function that gives the next page token and return items of the page
     *                    for a given token.
     * @return an {@link Iterable} that fetch a page when iterator is call
     */
    public static <T, E> PaginatedIterable<T, E> of(@NotNull Function<Token<T>, Page<T, E>> pageFetcher) {
        return new PaginatedIterable<>(Token.first(), Objects.requireNonNull(pageFetcher, "pageFetcher"));
    }

    /**
     * Returns an empty {@link Iterable} that will never fetch any page.
     *
     * @param <T> Page token type
     * @param <E> Page content type
     * @return an {@link Iterable} that never fetch any page
     */
    public static <T, E> PaginatedIterable<T, E> empty() {
        // Starts from the last token, so iterators stop before ever calling the fetcher.
        return new PaginatedIterable<>(Token.last(), __ -> Page.empty());
    }

    /**
     * This method returns an {@link Iterable} for paging API that use offset and item count to track pages.
     *
     * @param pageFetcher a callback function that gives items of the page for a given offset
     * @param firstOffset the offset for the first page
     * @param <E>         Paged content type
     * @return an {@link Iterable} that fetch a page on iterator demand
     */
    public static <E> PaginatedIterable<Integer, E> byOffset(int firstOffset,
                                                             @NotNull IntFunction<? extends Collection<E>> pageFetcher) {
        // The token holds the offset of the next page. It advances by the number of items
        // received: offset 0 with 50 items gives a next offset of 50.
        return new PaginatedIterable<>(Token.first(firstOffset), token -> {
            final int index = token.getValue();
            final Collection<E> content = pageFetcher.apply(index);
            // A null or empty page is returned as the last page, which ends iteration.
            return content != null && !content.isEmpty() ?
                    Page.of(content, index + content.size()) :
                    Page.last(content);

        });
    }

    /**
     * This method returns an {@link Iterable} for paging API that use offset and item count to track pages.
     * The first offset used will be zero.
     *
     * @param pageFetcher a callback function that gives items of the page for a given offset
     * @param <E>         Paged content type
     * @return an {@link Iterable} that fetch a page when iterator is called
     */
    public static <E> PaginatedIterable<Integer, E> byOffset(@NotNull IntFunction<? extends Collection<E>> pageFetcher) {
        return byOffset(0, Objects.requireNonNull(pageFetcher, "pageFetcher"));
    }

    /**
     * This method returns an {@link Iterable} for paging API that use a long offset and item count to track pages.
     *
     * @param pageFetcher a callback function that gives items of the page for a given offset
     * @param firstOffset the offset for the first page
     * @param <E>         Paged content type
     * @return an {@link Iterable} that fetch a page on iterator demand
     */
    public static <E> PaginatedIterable<Long, E> byLongOffset(long firstOffset,
                                                              @NotNull LongFunction<? extends Collection<E>> pageFetcher) {
        // Same offset rule with long offsets, for sources whose item count can exceed the int
        // range.
        return new PaginatedIterable<>(Token.first(firstOffset), token -> {
            final long index = token.getValue();
            final Collection<E> content = pageFetcher.apply(index);
            return content != null && !content.isEmpty() ?
                    Page.of(content, index + content.size()) :
                    Page.last(content);

        });
    }

    /**
     * This method returns an {@link Iterable} for paging API that use offset and item count to track pages.
     * The first offset used will be zero.
     *
     * @param pageFetcher a callback function that gives items of the page for a given offset
     * @param <E>         Paged content type
     * @return an {@link Iterable} that fetch a page when iterator is call
     */
    public static <E> PaginatedIterable<Long, E> byLongOffset(@NotNull LongFunction<? extends Collection<E>> pageFetcher) {
        return byLongOffset(0L, Objects.requireNonNull(pageFetcher, "pageFetcher"));
    }

    @Override
    @NotNull
    public Iterator<E> iterator() {
        // Each call returns a new iterator with its own state, so every iteration fetches pages
        // again from the first token.
        return new PaginatedIterator();
    }

    @Override
    public Spliterator<E> spliterator() {
        return new PaginatedSpliterator();
    }

    /**
     * Stream of paginated elements.
     *
     * @return Stream of paginated elements
     */
    public Stream<E> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    private class PaginatedSpliterator implements Spliterator<E> {
        private Token<T> nextToken = firstToken;
        private Spliterator<E> pageIterator;

        /**
         * Loads the next page and replaces the current page spliterator. It returns false, leaving
         * the current state unchanged, when there is no next page or the page is null, empty, or
         * repeats the current token.
         */
        private boolean fetch() {
            if (nextToken.isLast()) {
                return false;
            }
            final Page<T, E> page = PaginatedIterable.this.pageFetcher.apply(nextToken);
            // A page whose next token equals the current one would be fetched again forever, so it
            // ends the stream.
            if (page != null && !page.getNextToken().equals(nextToken) && !page.getItems().isEmpty()) {
                nextToken = page.getNextToken();
                pageIterator = page.getItems().spliterator();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Lazily fetches the first page on first use. If nothing comes back, an empty spliterator
         * stands in so later calls need no null checks.
         */
        private void init() {
            if (pageIterator == null && !fetch()) {
                pageIterator = Spliterators.emptySpliterator();
            }
        }

        @Override
        public boolean tryAdvance(Consumer<? super E> action) {
            init();
            // The current page is drained first; the next page is fetched only when it runs out.
            if (pageIterator.tryAdvance(action)) {
                return true;
            } else if (fetch()) {
                return pageIterator.tryAdvance(action);
            } else {
                return false;
            }
        }

        @Override
        public Spliterator<E> trySplit() {
            init();
            // Hands out the current page as the split part and keeps the following pages. If no
            // following page exists, it returns null and keeps the current page.
            final Spliterator<E> split = pageIterator;
            return fetch() ? split : null;
        }

        @Override
        public long estimateSize() {
            return 0L;
        }

        @Override
        public int characteristics() {
            return 0;
        }
    }

    /**
     * A page iterator that fetch pages on demand.
     * It uses 'alive' to stop once the last page is reached or a fetched page brings nothing new.
     * It also guards the result of callback function 'pageFetcher'.
     */
    private class PaginatedIterator implements Iterator<E> {
        private Token<T> nextToken = firstToken;
        private boolean alive = true;
        private E next;

        private Iterator<E> pageIterator = Collections.emptyIterator();

        @Override
        public boolean hasNext() {
            // An element already read ahead by an earlier hasNext call is still pending, so no
            // page is fetched.
            if(alive && next != null) {
                return true;
            }
            // Loops because a page can be consumed without yielding, and the next page must then
            // be fetched in the same call.
            while (alive) {
                if (pageIterator.hasNext()) {
                    next = pageIterator.next();
                    return true;
                }
                if (nextToken.isLast()) {
                    // No more pages
                    alive = false;
                    continue;
                }
                final Page<T, E> page = PaginatedIterable.this.pageFetcher.apply(nextToken);
                if (page == null || page.getNextToken().equals(nextToken) || page.getItems().isEmpty()) {
                    // A missing, empty or non-advancing page ends the iteration, otherwise it would loop forever.
                    alive = false;
                } else {
                    nextToken = page.getNextToken();
                    pageIterator = page.getItems().iterator();
                }
            }
            return false;
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException("No next element");
            }
            final var tmp = next;
            // Clearing the pending element makes the next hasNext read ahead again instead of
            // returning this element twice.
            next = null;
            return tmp;
        }
    }
}
