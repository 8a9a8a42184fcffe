package almero.connector.commons.proxy;

/**
 * Exception thrown when a Proxy configuration is invalid
 */
public class ProxyConfigException extends RuntimeException {

    /**
     * Unchecked, so build() can throw it without a throws clause.
     */
    public ProxyConfigException(String message) {
        super(message);
    }

}
