package almero.connector.commons.api;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.exception.InvalidConfigurationException;

/**
 * Scanner trust store configuration helper.
 */
public final class TrustStoreConfig {
  private static final SimpleLogger log = SimpleLogger.of(TrustStoreConfig.class);

  public static final String TLS_TRUSTSTORE_PATH_CONF = "tls.truststore.path";
  public static final String TLS_TRUSTSTORE_PASSWORD_CONF = "tls.truststore.password";
  public static final String TLS_TRUSTSTORE_TYPE_CONF = "tls.truststore.type";
  public static final String TLS_BYPASS_CONF = "tls.bypass_certificate_validation";

  private final Path storePath;
  private final String storeType;
  private final String storePassword;
  private final boolean bypassValidation;

  private TrustStoreConfig(
      final Path truststorePath,
      final String truststoreType,
      final String truststorePassword,
      final boolean bypassValidation) {
    this.storePath = truststorePath;
    this.storeType = truststoreType;
    this.storePassword = truststorePassword;
    this.bypassValidation = bypassValidation;
  }

  /** Builder factory. */
  @NotNull
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new trust store configuration from the standard Almero SDK format.
   *
   * @param configuration The connection configuration.
   * @return The configuration, or {@code null} if no trust store configuration was provided.
   * @throws InvalidConfigurationException in case of invalid configuration
   */
  @Nullable
  public static TrustStoreConfig of(final ConnectionConfiguration configuration)
      throws InvalidConfigurationException {
    final Builder builder = builder();
    try {
      // Absent keys leave the builder defaults. With no path and no bypass, build returns null, so
      // the whole trust store configuration is optional.
      configuration.getStringOptional(TLS_TRUSTSTORE_PATH_CONF).ifPresent(builder::storePath);
      configuration.getStringOptional(TLS_TRUSTSTORE_TYPE_CONF).ifPresent(builder::storeType);
      configuration.getStringOptional(TLS_TRUSTSTORE_PASSWORD_CONF).ifPresent(builder::storePassword);
      configuration.getStringOptional(TLS_BYPASS_CONF).ifPresent(builder::bypassValidation);
      return builder.build();
    } catch (InvalidPathException | TrustStorePathMissingException e) {
      throw new InvalidConfigurationException(String.format("%s: %s", TLS_TRUSTSTORE_PATH_CONF, e.getMessage()), e);
    } catch (CantGuessStoreTypeException e) {
      throw new InvalidConfigurationException(String.format("%s: %s", TLS_TRUSTSTORE_TYPE_CONF, e.getMessage()), e);
    }
  }

  public Path getStorePath() {
    return storePath;
  }

  public String getStorePassword() {
    return storePassword;
  }

  public String getStoreType() {
    return storeType;
  }

  public boolean isBypassValidation() {
    return bypassValidation;
  }

  /**
   * Creates a {@link HostnameVerifier} instance if validation was bypassed.
   */
  @Nullable
  public HostnameVerifier createHostnameVerifier() {
    return bypassValidation ? TrustAllHostNames.INSTANCE : null;
  }

  /**
   * Creates a {@link SSLSocketFactory}.
   *
   * @param ctx param for exception information.
   */
  public SSLSocketFactory createSSLSocketFactory(final TracingContext ctx) {
    return createSSLContext(ctx).getSocketFactory();
  }

  /**
   * Key managers are passed as null, so the JSSE provider uses its defaults for them. Only the
   * trust managers come from this configuration.
   */
  public SSLContext createSSLContext(final TracingContext ctx) {
    try {
      final TrustManager[] trustManagers = createTrustManagers(ctx);
      final SSLContext context = SSLContext.getInstance("TLS");
      // Checked failures are rethrown unchecked as TrustStoreException, with the path and type
      // added to the log entry.
      context.init(null, trustManagers, new SecureRandom());
      return context;
    } catch (KeyManagementException | NoSuchAlgorithmException e) {
      throw log.entry("truststore_config_create_ssl_socket_factory_failure")
          .context(ctx)
          .with("bypassValidation", bypassValidation)
          .with("storePath", storePath)
          .with("storeType", storeType)
          .exception(e, TrustStoreException::new);
    }
  }

  /**
   * The store file is read again on every call, so each new context sees the file's current
   * contents.
   */
  public TrustManager[] createTrustManagers(final TracingContext ctx) {
    if (bypassValidation) {
      return TrustAllCertificates.values();
    }
    try {
      // SunX509 is the algorithm name of the JDK's built-in JSSE provider. If the provider lacks
      // it, NoSuchAlgorithmException is caught below.
      final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
      // When bypass is off, build always set a type, either the configured one or the one guessed
      // from the extension, so it is not null here.
      final KeyStore keyStore = KeyStore.getInstance(storeType);

      // The file was checked in build, but it can be gone or changed by now. That surfaces here as
      // an I/O error.
      try (final InputStream input = Files.newInputStream(storePath)) {
        // A missing password is passed as null rather than as an empty array, and KeyStore.load
        // then skips the integrity check.
        final char[] password = storePassword != null ? storePassword.toCharArray() : null;
        keyStore.load(input, password);
      }
      trustManagerFactory.init(keyStore);
      return trustManagerFactory.getTrustManagers();
    } catch (Exception e) {
      throw log.entry("truststore_config_create_trust_managers_failure")
          .context(ctx)
          .with("bypassValidation", bypassValidation)
          .with("storePath", storePath)
          .with("storeType", storeType)
          .exception(e, TrustStoreException::new);
    }
  }

  /** Simple enum to create a {@link X509TrustManager} trusting all certificates. */
  private enum TrustAllCertificates implements X509TrustManager {

    INSTANCE;

    @Override
    public X509Certificate @Nullable [] getAcceptedIssuers() {
      return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) {}
  }

  /** Simple enum to create a {@link HostnameVerifier} verifying all hosts. */
  private enum TrustAllHostNames implements HostnameVerifier {

    INSTANCE;

    @Override
    public boolean verify(String hostname, SSLSession session) {
      return true;
    }
  }

  /** Builds an instance of {@link TrustStoreConfig}. */
  public static final class Builder {
    /**
     * The fields are not checked until build, so the setters can be called in any order.
     */
    private Path storePath;
    private String storeType;
    private String storePassword;
    private boolean bypassValidation;

    /**
     * Sets the path to the trust store.
     *
     * @param storePath The store path.
     * @return The builder.
     */
    public Builder storePath(final Path storePath) {
      this.storePath = storePath;
      return this;
    }

    /**
     * Sets the path to the trust store.
     *
     * @param storePath The store path.
     * @return The builder.
     */
    public Builder storePath(final String storePath) {
      // Paths.get can throw InvalidPathException on malformed input, and TrustStoreConfig.of
      // reports that under the path key.
      return storePath(storePath != null ? Paths.get(storePath) : null);
    }

    /**
     * Sets the type of the trust store.
     *
     * @param storeType The store type.
     * @return The builder.
     */
    public Builder storeType(final String storeType) {
      this.storeType = storeType;
      return this;
    }

    /**
     * Sets the trust store's password.
     *
     * @param storePassword The password.
     * @return The builder.
     */
    public Builder storePassword(final String storePassword) {
      this.storePassword = storePassword;
      return this;
    }

    /**
     * Bypass the SSL certificate validation if {@code true}.
     *
     * @param bypassValidation Set to {@code true} to bypass the SSL certificate validation.
     */
    public Builder bypassValidation(final boolean bypassValidation) {
      this.bypassValidation = bypassValidation;
      return this;
    }

    /** @see #bypassValidation(boolean) */
    public Builder bypassValidation(final String bypassValidation) {
      // Only "true", in any case, gives true. A null value, "yes" or "1" all give false.
      return bypassValidation(Boolean.parseBoolean(bypassValidation));
    }

    @Nullable
    public TrustStoreConfig build() {
      // Neither a path nor bypass means there is no trust store configuration. With bypass on, the
      // file checks are skipped and the type stays null.
      if (!bypassValidation && storePath == null) {
        return null;
      }
      String type = null;
      if (!bypassValidation) {
        // The file is checked at build time, so a bad path fails at configuration rather than at
        // the first connection. The messages name the first failing check: missing, then not a
        // regular file, then unreadable.
        if (!Files.exists(storePath)) {
          throw new TrustStorePathMissingException("truststore_config_store_path_doesnt_exist '" + storePath + "'");
        }
        if (!Files.isRegularFile(storePath)) {
          throw new TrustStorePathMissingException("truststore_config_store_path_isnt_regular_file '" + storePath + "'");
        }
        if (!Files.isReadable(storePath)) {
          throw new TrustStorePathMissingException("truststore_config_store_path_cant_be_read '" + storePath + "'");
        }
        // An explicit type wins, so "store.p12" with type "JKS" stays JKS. The guess can throw
        // CantGuessStoreTypeException, which TrustStoreConfig.of maps to the type key.
        type = (storeType != null) ? storeType : StoreHelper.storeTypeFromExtension(storePath);
      }
      return new TrustStoreConfig(storePath, type, storePassword, bypassValidation);
    }
  }
}
