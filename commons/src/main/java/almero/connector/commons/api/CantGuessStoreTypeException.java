package almero.connector.commons.api;

/** The store type is not set and can't be guessed from the store's file name. */
public class CantGuessStoreTypeException extends RuntimeException {
  /**
   * TrustStoreConfig.of wraps this exception and prefixes the message with the trust store type
   * key.
   */
  public CantGuessStoreTypeException(String message) {
    super(message);
  }
}
