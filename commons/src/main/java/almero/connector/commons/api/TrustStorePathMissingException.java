package almero.connector.commons.api;

/** The store path names no readable file. */
public class TrustStorePathMissingException extends RuntimeException {
  /**
   * Thrown by build when the path is missing, is not a regular file, or can't be read.
   */
  public TrustStorePathMissingException(String message) {
    super(message);
  }
}
