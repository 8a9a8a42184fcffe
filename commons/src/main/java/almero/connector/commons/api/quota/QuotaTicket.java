package almero.connector.commons.api.quota;

import java.time.Instant;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The answer of a quota to one request: granted, or denied until a given instant.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class QuotaTicket {
    private static final QuotaTicket GRANTED = new QuotaTicket(true, null);

    boolean granted;

    /**
     * When a denied request may be made again; null for a granted ticket.
     */
    @Nullable
    Instant retryAt;

    public static QuotaTicket granted() {
        return GRANTED;
    }

    /**
     * Each denial is a new ticket, because each carries its own retry instant.
     */
    public static QuotaTicket denied(@NotNull Instant retryAt) {
        return new QuotaTicket(false, retryAt);
    }
}
