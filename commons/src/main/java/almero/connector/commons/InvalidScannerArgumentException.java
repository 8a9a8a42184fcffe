/*
 * Checked exception for bad scanner arguments, so callers must declare or handle it; each
 * constructor passes its message and cause straight to Exception.
 */
package almero.connector.commons;

/**
 * Indicates an error with the scanner arguments.
 */
public class InvalidScannerArgumentException extends Exception {

  public InvalidScannerArgumentException() {
    super();
  }

  public InvalidScannerArgumentException(String message) {
    super(message);
  }

  public InvalidScannerArgumentException(String message, Throwable cause) {
    super(message, cause);
  }
}
