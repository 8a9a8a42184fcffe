/*
 * Unchecked error for a bad configuration value; its message reads "[key], message" and it keeps
 * the cause.
 */
package almero.connector.commons;

/**
 * Indicates a scanner configuration error.
 */
public class ConfigurationException extends RuntimeException {
  public ConfigurationException(String key, String message, Throwable cause) {
    super(String.format("[%s], %s", key, message), cause);
  }
}
