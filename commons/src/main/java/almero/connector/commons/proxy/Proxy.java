package almero.connector.commons.proxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.exception.InvalidConfigurationException;

/**
 * <p>
 *     Represents the configuration needed by an HTTP Client
 *     to use a proxy to reach its target Url.
 * </p>
 */
public class Proxy {
    @Nullable
    private final String scheme;
    @NotNull
    private final String hostname;
    private final int port;
    @Nullable
    private final String username;
    @Nullable
    private final String password;

    private Proxy(@Nullable String scheme, @NotNull String hostname, int port, @Nullable String username, @Nullable String password) {
        this.scheme = scheme;
        this.hostname = hostname;
        this.port = port;
        this.username = username;
        this.password = password;
    }


    /**
     * @return the scheme of the protocol to be used by the proxy
     */
    @Nullable
    public String getScheme() {
        return scheme;
    }

    /**
     * @return the hostname of the proxy server
     */
    @NotNull
    public String getHostname() {
        return hostname;
    }

    /**
     * @return the port of the proxy server
     */
    public int getPort() {
        return port;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    /**
     * @return the password used with the username to connect to the proxy
     */
    @Nullable
    public String getPassword() {
        return password;
    }

    public static @NotNull Builder builder() {
        return new Builder();
    }

    /**
     * Builder of {@link Proxy}
     */
    public static class Builder{
        private String scheme;
        private String hostname;
        /**
         * Boxed so that an unset port can be told apart from any real value, including zero.
         */
        private Integer port;
        private String username;
        private String password;

        private Builder() {
        }

        /**
         * Copies only the proxy.* options that are present; absent ones leave any value set
         * earlier untouched, and a later setter call overrides these.
         */
        public Builder configuration(@NotNull ConnectionConfiguration configuration) throws InvalidConfigurationException {
            configuration.getStringOptional("proxy.scheme").ifPresent(this::scheme);
            configuration.getStringOptional("proxy.hostname").ifPresent(this::hostname);
            // The long is narrowed with intValue, so a value outside the int range wraps instead
            // of failing.
            configuration.getLongOptional("proxy.port").map(Long::intValue).ifPresent(this::port);
            configuration.getStringOptional("proxy.username").ifPresent(this::username);
            configuration.getStringOptional("proxy.password").ifPresent(this::password);
            return this;
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder hostname(String hostname) {
            this.hostname = hostname;
            return this;
        }

        public Builder port(Integer port) {
            this.port = port;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }
        public Builder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * @return An instance of {@link Proxy},
         * null if no hostname or port provided,
         * throw a {@link ProxyConfigException} if only one of the two
         * is provided.
         */
        @Nullable
        public Proxy build() {
            // Both hostname and port are needed for a proxy; scheme, username and password may
            // stay null.
            if (hostname != null && port != null) return new Proxy(scheme, hostname, port, username, password);

            // Reached only when exactly one of hostname and port is set, which is treated as a
            // configuration error rather than "no proxy".
            if (hostname != null) throw new ProxyConfigException("Proxy port is required when a hostname is provided");

            if (port != null) throw new ProxyConfigException("Proxy hostname is required when a port is provided");

            // Neither hostname nor port set means no proxy is configured, so callers must handle
            // null.
            return null;
        }
    }

}
