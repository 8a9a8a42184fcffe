package almero.connector.commons.api.quota;

import java.time.Duration;
import java.time.Instant;

import org.jetbrains.annotations.NotNull;

/**
 * A named limit on the calls made to an API.
 */
public abstract class AbstractQuota {
    @NotNull
    private final String name;

    protected AbstractQuota(@NotNull String name) {
        this.name = name;
    }

    /**
     * @return the quota's name
     */
    @NotNull
    public String name() {
        return name;
    }

    /**
     * Asks for one call.
     *
     * @return a granted ticket, or a denied one with the instant to retry at
     */
    @NotNull
    protected abstract QuotaTicket requestTicket();

    /**
     * Tells the quota that the API has refused a call for being over its limit.
     */
    public abstract void exhausted();

    /**
     * Waits until the quota grants one call.
     *
     * @throws InterruptedException when the thread is interrupted while it waits
     */
    public void acquire() throws InterruptedException {
        // Loops because a retry can be denied again when other threads take the new window's
        // tickets first.
        QuotaTicket ticket = requestTicket();
        while (!ticket.isGranted()) {
            // A retry instant already in the past gives a wait of zero or less. The quota is then
            // asked again at once, without sleeping.
            final long waitMillis = Duration.between(Instant.now(), ticket.getRetryAt()).toMillis();
            if (waitMillis > 0) {
                Thread.sleep(waitMillis);
            }
            ticket = requestTicket();
        }
    }
}
