/*
 * Checks Lazy's memoising: the supplier runs once, on the first get, and its result, even null, or
 * its exception is kept for every later get. isInitialized, isValid and failed report which of
 * those states holds.
 */
package almero.connector.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyTest {

    @Test
    void suppliesOnceEvenANullResult() {
        // Counts supplier calls; a count of 1 after two gets proves the result was stored rather
        // than recomputed.
        final AtomicInteger calls = new AtomicInteger();
        final Lazy<String> lazy = Lazy.of(() -> {
            calls.incrementAndGet();
            return null;
        });
        // Creating the Lazy must not run the supplier.
        assertFalse(lazy.isInitialized());
        assertNull(lazy.get());
        assertNull(lazy.get());
        assertEquals(1, calls.get());
        assertTrue(lazy.isInitialized());
        assertTrue(lazy.isValid());
        assertFalse(lazy.failed());
    }

    @Test
    void rethrowsTheSameFailure() {
        final AtomicInteger calls = new AtomicInteger();
        final Lazy<String> lazy = Lazy.of(() -> {
            calls.incrementAndGet();
            throw new IllegalStateException("boom");
        });
        final IllegalStateException first = assertThrows(IllegalStateException.class, lazy::get);
        // assertSame requires the very same exception instance on the second get, not a new one
        // thrown by running the supplier again.
        assertSame(first, assertThrows(IllegalStateException.class, lazy::get));
        assertEquals(1, calls.get());
        assertTrue(lazy.isInitialized());
        assertFalse(lazy.isValid());
        assertTrue(lazy.failed());
    }
}
