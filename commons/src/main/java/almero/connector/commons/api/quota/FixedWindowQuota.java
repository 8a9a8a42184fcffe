/*
 * Rations tickets in fixed time windows, each starting at the current instant truncated to
 * windowWidth and granting up to quotaPerWindow tickets. The current window is an immutable
 * FixedWindow held in an AtomicReference and updated by compare-and-set, so concurrent callers
 * retry instead of losing counts. A request opens a new window, takes one ticket from the current
 * window, or is denied with the next window's start. Calling exhausted zeroes the current window,
 * so requests are denied until the next boundary.
 */
package almero.connector.commons.api.quota;

import java.time.Instant;
import java.time.temporal.TemporalUnit;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.log.SimpleLogger;

/**
 * Fixed Window quota implementation.
 *
 * The whole duration is split into fixed-size windows, each one granting at most a fixed number of tickets.
 * Once a window is exhausted, tickets are denied until the next window starts.
 */
public class FixedWindowQuota extends AbstractQuota {
    private static final SimpleLogger log = SimpleLogger.of(FixedWindowQuota.class);

    private final TemporalUnit windowWidth;
    private final int quotaPerWindow;

    private final AtomicReference<FixedWindow> lastWindow;

    private FixedWindowQuota(String name, @NotNull TemporalUnit windowWidth, int quotaPerWindow) {
        super(name);
        this.windowWidth = windowWidth;
        this.quotaPerWindow = quotaPerWindow;
        // The first window carries the untruncated current time, so the first request normally
        // sees a different truncated start and opens a fresh window with a full quota.
        this.lastWindow = new AtomicReference<>(new FixedWindow(Instant.now(), quotaPerWindow));
    }

    public static FixedWindowQuota of(String name, TemporalUnit windowWidth, int quotaPerWindow) {
        if (quotaPerWindow <= 0) {
            throw new IllegalArgumentException("quotaPerWindow should be greater or equals to 1");
        }

        return new FixedWindowQuota(name, Objects.requireNonNull(windowWidth, "windowsWidth"), quotaPerWindow);
    }

    @NotNull
    @Override
    protected QuotaTicket requestTicket() {
        log.entry("fixed_window_quota_request_ticket").with("name", name()).debug();
        long startTime = System.nanoTime();

        QuotaTicket ticket = null;

        do {
            var window = lastWindow.get();
            var windowTimestamp = currentWindow();

            // A new window already counts this request: with quotaPerWindow 3 and SECONDS, a call
            // at 10:00:05.4 stores window 10:00:05 with 2 left, two more calls reach 0, and a
            // fourth is denied until 10:00:06.
            if (!windowTimestamp.equals(window.timestamp)) {
                var newWindow = new FixedWindow(windowTimestamp, quotaPerWindow - 1);
                // A failed compare-and-set leaves ticket null, so the loop rereads the window that
                // another thread just installed.
                if (lastWindow.compareAndSet(window, newWindow)) {
                    ticket = QuotaTicket.granted();
                }
            } else if (window.remainingQuota > 0) {
                if (lastWindow.compareAndSet(window, window.consume())) {
                    ticket = QuotaTicket.granted();
                }
            } else {
                ticket = QuotaTicket.denied(nextWindow());
            }
        } while (ticket == null);

        log.entry("fixed_window_quota_request_ticket_end")
                .startTimeNanos(startTime)
                .with("name", name())
                .with("ticket", ticket)
                .trace();

        return ticket;
    }

    @Override
    public void exhausted() {
        lastWindow.updateAndGet(window -> new FixedWindow(currentWindow(), 0));
    }

    private Instant currentWindow() {
        // Instant.truncatedTo accepts only units up to DAYS that divide a day evenly; other units
        // throw here.
        return Instant.now().truncatedTo(windowWidth);
    }

    private Instant nextWindow() {
        return currentWindow().plus(1, windowWidth);
    }

    /**
     * One window: its start and the tickets it has left.
     */
    private static final class FixedWindow {
        private final Instant timestamp;
        private final int remainingQuota;

        private FixedWindow(Instant timestamp, int remainingQuota) {
            this.timestamp = timestamp;
            this.remainingQuota = remainingQuota;
        }

        private FixedWindow consume() {
            return new FixedWindow(timestamp, remainingQuota - 1);
        }
    }
}
