package almero.connector.commons.api;

/** The trust store can't be loaded or turned into an SSL context. */
public class TrustStoreException extends RuntimeException {
  /**
   * Unchecked, so the callers of the SSL context and trust manager methods need no throws clause.
   */
  public TrustStoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
