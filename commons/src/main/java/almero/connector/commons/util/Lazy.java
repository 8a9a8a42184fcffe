package almero.connector.commons.util;

import java.util.Objects;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * This class is used to lazily evaluate a given supplier.
 * The evaluation occurs at the first call of {@link #get()},
 * and its result (or the exception it threw) is kept for the following calls.
 */
public class Lazy<T> implements Supplier<T> {

    /**
     * Private sentinel marking "not yet evaluated"; a null result is a legitimate value, so null
     * cannot serve as the marker.
     */
    private static final Object UNINITIALIZED = new Object();

    @NotNull
    private final Supplier<T> supplier;
    /**
     * Volatile so the write made inside the lock is visible to the unsynchronized first check in
     * get().
     */
    private volatile T value = (T) UNINITIALIZED;
    private volatile RuntimeException exception;

    private Lazy(@NotNull Supplier<T> supplier) {
        this.supplier = supplier;
    }

    /**
     * Creates a Lazy reflecting the given supplier.
     *
     * @param supplier The supplier to evaluate.
     * @return a new Lazy wrapping the {@code supplier}.
     */
    public static <T> Lazy<T> of(@NotNull Supplier<T> supplier) {
        return new Lazy<>(Objects.requireNonNull(supplier));
    }

    /**
     * @return the initialization state of this Lazy.
     */
    public boolean isInitialized() {
        // A failed evaluation also counts as initialized, because the value is set to null after
        // the exception is stored.
        return value != UNINITIALIZED;
    }

    public boolean isValid() {
        return value != UNINITIALIZED && exception == null;
    }

    public boolean failed() {
        return value != UNINITIALIZED && exception != null;
    }

    @Override
    public T get() {
        // Double-checked locking: the supplier runs at most once, even when several threads call
        // get() concurrently.
        if (value == UNINITIALIZED) {
            synchronized (this) {
                if (value == UNINITIALIZED) {
                    try {
                        value = supplier.get();
                    } catch (RuntimeException e) {
                        // Store the exception before publishing the value so readers never see a null result without it
                        exception = e;
                        value = null;
                    }
                }
            }
        }
        // Every call after a failure rethrows the same stored exception instance.
        if (exception != null) {
            throw exception;
        }

        return value;
    }
}
