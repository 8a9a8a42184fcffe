/*
 * Checks how trust and key store settings are read from a connection configuration and turned into
 * TLS objects. Each test builds the configuration from alternating key and value strings, and
 * writes real, empty PKCS12 stores into a temporary directory, so path checks, type guessing from
 * the extension and password checks run against files on disk. An empty configuration gives no
 * config object for either store, and each failure message starts with the configuration key at
 * fault.
 */
package almero.connector.commons.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.ConnectionConfiguration;
import almero.connector.commons.ConfigurationException;
import almero.connector.exception.InvalidConfigurationException;

class StoreConfigTest {

  @TempDir
  Path dir;

  /**
   * Loading with a null stream creates an empty store, which is then saved under the password; the
   * content is PKCS12 whatever the name, so only the extension steers type guessing.
   */
  private Path pkcs12(String name, String password) throws Exception {
    final KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    final Path path = dir.resolve(name);
    try (OutputStream out = Files.newOutputStream(path)) {
      store.store(out, password.toCharArray());
    }
    return path;
  }

  /**
   * Reads arguments as key, value, key, value; an odd count fails on the last key with
   * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
   */
  private static ConnectionConfiguration config(String... keyValues) {
    final Map<String, String> values = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      values.put(keyValues[i], keyValues[i + 1]);
    }
    return new ConnectionConfiguration(values);
  }

  @Test
  void trustStoreGivesAWorkingSslContext() throws Exception {
    final Path path = pkcs12("trust.p12", "secret");
    final TrustStoreConfig config = TrustStoreConfig.of(config(
        TrustStoreConfig.TLS_TRUSTSTORE_PATH_CONF, path.toString(),
        TrustStoreConfig.TLS_TRUSTSTORE_PASSWORD_CONF, "secret"));
    // No type key is set, so the type comes from the .p12 extension; without the bypass key no
    // hostname verifier is made.
    assertEquals("PKCS12", config.getStoreType());
    assertNull(config.createHostnameVerifier());
    // Getting a socket factory succeeds only once the context has been initialised.
    final SSLContext context = config.createSSLContext(null);
    assertNotNull(context.getSocketFactory());

    // The builder skips the configuration map, and a wrong password shows up only when the store
    // is loaded for the context, as a TrustStoreException.
    final TrustStoreConfig wrongPassword = TrustStoreConfig.builder().storePath(path).storePassword("wrong").build();
    assertThrows(TrustStoreException.class, () -> wrongPassword.createSSLContext(null));
  }

  @Test
  void trustStoreBypassTrustsEverything() throws Exception {
    assertNull(TrustStoreConfig.of(config()));

    final TrustStoreConfig config = TrustStoreConfig.of(config(TrustStoreConfig.TLS_BYPASS_CONF, "true"));
    // With the bypass on, the first trust manager accepts even a null chain without throwing.
    final X509TrustManager manager = assertInstanceOf(X509TrustManager.class, config.createTrustManagers(null)[0]);
    manager.checkServerTrusted(null, "RSA");
    // The bypass verifier accepts any host name, even with a null session.
    assertTrue(config.createHostnameVerifier().verify("any.host", null));
  }

  @Test
  void trustStoreRejectsAMissingFileOrAnUnknownType() throws Exception {
    // A path to a file that does not exist already fails while the config is built, not when it is
    // used.
    final InvalidConfigurationException missing = assertThrows(InvalidConfigurationException.class,
        () -> TrustStoreConfig.of(config(TrustStoreConfig.TLS_TRUSTSTORE_PATH_CONF, dir.resolve("none.p12").toString())));
    assertTrue(missing.getMessage().startsWith(TrustStoreConfig.TLS_TRUSTSTORE_PATH_CONF), missing.getMessage());

    // The file exists, so the path check passes, and the .txt extension then makes type guessing
    // fail under the type key.
    final Path text = Files.writeString(dir.resolve("store.txt"), "x");
    final InvalidConfigurationException unknown = assertThrows(InvalidConfigurationException.class,
        () -> TrustStoreConfig.of(config(TrustStoreConfig.TLS_TRUSTSTORE_PATH_CONF, text.toString())));
    assertTrue(unknown.getMessage().startsWith(TrustStoreConfig.TLS_TRUSTSTORE_TYPE_CONF), unknown.getMessage());
  }

  @Test
  void keyStoreGuessesItsTypeAndDefaultsTheKeyPassword() throws Exception {
    assertNull(KeyStoreConfig.of(config()));

    final Path path = pkcs12("keys.pfx", "secret");
    final KeyStoreConfig config = KeyStoreConfig.of(config(
        KeyStoreConfig.TLS_KEYSTORE_PATH_CONF, path.toString(),
        KeyStoreConfig.TLS_KEYSTORE_PASSWORD_CONF, "secret"));
    assertEquals(path, config.getStorePath());
    assertEquals("PKCS12", config.getStoreType());
    // No key password is set, so it falls back to the store password.
    assertEquals("secret", config.getKeyPassword());
  }

  @Test
  void keyStoreErrorsNameTheKey() throws Exception {
    final ConfigurationException missing = assertThrows(ConfigurationException.class, () -> KeyStoreConfig.of(config(
        KeyStoreConfig.TLS_KEYSTORE_PATH_CONF, dir.resolve("none.jks").toString(),
        KeyStoreConfig.TLS_KEYSTORE_PASSWORD_CONF, "secret")));
    // Key store messages put the key in square brackets, unlike the bare key prefix of the trust
    // store errors.
    assertTrue(missing.getMessage().startsWith("[" + KeyStoreConfig.TLS_KEYSTORE_PATH_CONF + "]"), missing.getMessage());

    // keys.pem does not exist either, yet the message starts with the type key, so an unguessable
    // extension is reported ahead of a missing file.
    final ConfigurationException unknown = assertThrows(ConfigurationException.class, () -> KeyStoreConfig.of(config(
        KeyStoreConfig.TLS_KEYSTORE_PATH_CONF, dir.resolve("keys.pem").toString(),
        KeyStoreConfig.TLS_KEYSTORE_PASSWORD_CONF, "secret")));
    assertTrue(unknown.getMessage().startsWith("[" + KeyStoreConfig.TLS_KEYSTORE_TYPE_CONF + "]"), unknown.getMessage());
  }
}
