/*
 * Builds an immutable key store setting from the connection configuration keys defined below. The
 * static of method reads the path, password, type and key password, fills in defaults, then calls
 * check, so it returns a value only for an existing, regular, readable file. Path and type
 * failures are rethrown as ConfigurationException naming the offending key. Lombok generates the
 * getters, equality and builder used here.
 */
package almero.connector.commons.api;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Optional;

import lombok.Builder;
import lombok.ToString;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.ConfigurationException;

/** Scanner key store configuration helper. */
@Value
@Builder
public class KeyStoreConfig {
  public static final String TLS_KEYSTORE_PATH_CONF = "tls.keystore.path";
  public static final String TLS_KEYSTORE_PASSWORD_CONF = "tls.keystore.password";
  public static final String TLS_KEYSTORE_TYPE_CONF = "tls.keystore.type";
  public static final String TLS_KEY_PASSWORD_CONF = "tls.key.password";

  private final Path storePath;
  private final String storeType;
  /**
   * Both passwords are left out of the generated toString, so logging the config does not print
   * them.
   */
  @ToString.Exclude
  private final String storePassword;
  @ToString.Exclude
  private final String keyPassword;

  /**
   * Creates a new key store configuration from the standard Almero SDK format.
   *
   * @param configuration The connection configuration.
   * @return The loaded configuration, or {@code null} if no key store configuration was provided.
   * @throws ConfigurationException In case of invalid key store configuration.
   */
  @Nullable
  public static KeyStoreConfig of(final ConnectionConfiguration configuration) throws ConfigurationException {
    // With no path key there is no key store, and the method returns null instead of failing.
    final Optional<Path> path = configuration.getPathOptional(TLS_KEYSTORE_PATH_CONF);
    if (path.isPresent()) {
      try {
        final String storePassword = configuration.getString(TLS_KEYSTORE_PASSWORD_CONF);
        final String storeType = configuration.getStringOptional(TLS_KEYSTORE_TYPE_CONF)
            .orElseGet(() -> StoreHelper.storeTypeFromExtension(path.get()));
        // The key password falls back to the store password when unset.
        final String keyPassword = configuration.getStringOptional(TLS_KEY_PASSWORD_CONF).orElse(storePassword);

        final KeyStoreConfig config = KeyStoreConfig.builder()
            .storePath(path.get())
            .storeType(storeType)
            .storePassword(storePassword)
            .keyPassword(keyPassword)
            .build();
        // Validation runs after building, so a bad file fails here before the config is returned.
        config.check();
        return config;
      } catch (InvalidPathException | TrustStorePathMissingException e) {
        throw new ConfigurationException(TLS_KEYSTORE_PATH_CONF, e.getMessage(), e);
      } catch (CantGuessStoreTypeException e) {
        throw new ConfigurationException(TLS_KEYSTORE_TYPE_CONF, e.getMessage(), e);
      }
    }
    return null;
  }

  protected void check() {
    final Path path = getStorePath();
    // Checks run from existence to file kind to readability, so each message names the first unmet
    // condition.
    if (!Files.exists(path)) {
      throw new TrustStorePathMissingException("keystore_config_store_path_doesnt_exist '" + path + "'");
    }
    if (!Files.isRegularFile(path)) {
      throw new TrustStorePathMissingException("truststore_config_store_path_isnt_regular_file '" + path + "'");
    }
    if (!Files.isReadable(path)) {
      throw new TrustStorePathMissingException("truststore_config_store_path_cant_be_read '" + path + "'");
    }
  }
}
