/*
 * Checks a quota that grants a fixed number of calls per calendar window and then denies calls
 * until the next window starts, either because its calls are used up or because the API has
 * reported it exhausted.
 */
package almero.connector.commons.api.quota;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

class FixedWindowQuotaTest {

    @Test
    void grantsTheQuotaThenDeniesUntilTheNextWindow() {
        final AbstractQuota quota = FixedWindowQuota.of("api", ChronoUnit.DAYS, 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(quota.requestTicket().isGranted());
        }
        final QuotaTicket denied = quota.requestTicket();
        assertFalse(denied.isGranted());
        // The fourth request is denied until the next day starts: now truncated to days in UTC,
        // plus one day.
        assertEquals(Instant.now().truncatedTo(ChronoUnit.DAYS).plus(1, ChronoUnit.DAYS), denied.getRetryAt());
    }

    @Test
    void exhaustedDeniesAtOnce() {
        final AbstractQuota quota = FixedWindowQuota.of("api", ChronoUnit.DAYS, 5);
        // Denies at once even though all five calls are still unused.
        quota.exhausted();
        assertFalse(quota.requestTicket().isGranted());
    }

    @Test
    void acquireWaitsForTheNextWindow() throws InterruptedException {
        final AbstractQuota quota = FixedWindowQuota.of("api", ChronoUnit.SECONDS, 1);
        // One call per second, so the second acquire sleeps into the next second.
        quota.acquire();
        final Instant firstWindow = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        quota.acquire();
        assertTrue(Instant.now().truncatedTo(ChronoUnit.SECONDS).isAfter(firstWindow));
    }

    @Test
    void rejectsAQuotaBelowOne() {
        assertThrows(IllegalArgumentException.class, () -> FixedWindowQuota.of("api", ChronoUnit.SECONDS, 0));
    }
}
