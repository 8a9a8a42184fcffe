package almero.connector.commons.log;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes structured log entries through {@code java.util.logging}: one line {@code code name=value ...},
 * then an optional body on the lines after.
 */
public final class SimpleLogger {
    @NotNull
    private final Logger logger;

    private SimpleLogger(@NotNull Logger logger) {
        this.logger = logger;
    }

    /**
     * Creates a logger named after a class.
     *
     * @param type the class that logs
     * @return the logger
     */
    public static SimpleLogger of(@NotNull Class<?> type) {
        // Named after the class, so java.util.logging levels can be set per class.
        return new SimpleLogger(Logger.getLogger(type.getName()));
    }

    /**
     * Starts an entry.
     *
     * @param code the snake_case code that names what happened
     * @return the entry, to complete and then write
     */
    public Entry entry(@NotNull String code) {
        return new Entry(code);
    }

    /**
     * One log entry being built.
     */
    public final class Entry {
        private final StringBuilder line;
        @Nullable
        private String body;

        private Entry(@NotNull String code) {
            this.line = new StringBuilder(code);
        }

        /**
         * Adds a named value to the line.
         */
        public Entry with(@NotNull String name, @Nullable Object value) {
            // The value is written as String.valueOf would write it, unquoted, so null shows as
            // "null".
            line.append(' ').append(name).append('=').append(value);
            return this;
        }

        /**
         * Adds the values of a tracing context; a null context adds nothing.
         */
        public Entry context(@Nullable TracingContext ctx) {
            if (ctx != null) {
                // Names and values come in the context's map order.
                ctx.values().forEach(this::with);
            }
            return this;
        }

        /**
         * Sets a text written on the lines after the entry's line.
         */
        public Entry body(@NotNull String title, @NotNull String text) {
            // Each call replaces the body, so only the last one is written.
            this.body = title + ":" + System.lineSeparator() + text;
            return this;
        }

        /**
         * Adds the time elapsed since a {@link System#nanoTime()} reading, in milliseconds.
         */
        public Entry startTimeNanos(long startTimeNanos) {
            // Integer division truncates, so 1_999_999 ns gives 1.
            return with("duration_ms", (System.nanoTime() - startTimeNanos) / 1_000_000);
        }

        public void trace() {
            log(Level.FINEST, null);
        }

        public void debug() {
            log(Level.FINE, null);
        }

        public void info() {
            log(Level.INFO, null);
        }

        public void warn() {
            log(Level.WARNING, null);
        }

        public void error() {
            log(Level.SEVERE, null);
        }

        public void error(@Nullable Throwable cause) {
            log(Level.SEVERE, cause);
        }

        /**
         * Logs the entry at error level and builds the exception to throw from its line.
         *
         * @param cause   the cause of the failure
         * @param factory builds the exception from a message and a cause
         * @return the exception, for the caller to throw
         */
        public <X extends Throwable> X exception(@Nullable Throwable cause, @NotNull BiFunction<String, Throwable, X> factory) {
            error(cause);
            // The message holds only the line. The body, if any, goes to the log alone.
            return factory.apply(line.toString(), cause);
        }

        /**
         * Logs the entry at error level and builds the exception to throw from its line.
         *
         * @param factory builds the exception from a message
         * @return the exception, for the caller to throw
         */
        public <X extends Throwable> X exception(@NotNull Function<String, X> factory) {
            error();
            return factory.apply(line.toString());
        }

        @Override
        public String toString() {
            return body == null ? line.toString() : line + System.lineSeparator() + body;
        }

        private void log(@NotNull Level level, @Nullable Throwable cause) {
            // Checking the level first skips building the text when nothing would be written.
            if (logger.isLoggable(level)) {
                // Giving the source class and a null method keeps java.util.logging from inferring
                // the caller from the stack.
                logger.logp(level, logger.getName(), null, toString(), cause);
            }
        }
    }
}
