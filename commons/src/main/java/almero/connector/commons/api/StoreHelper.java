package almero.connector.commons.api;

import java.nio.file.Path;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** Key and trust store helpers. */
public final class StoreHelper {

  private StoreHelper() {
  }

  /**
   * Guesses a store type from the file's extension: {@code .jks} gives {@code JKS}, {@code .p12}
   * and {@code .pfx} give {@code PKCS12}.
   *
   * @param path The store path.
   * @return The store type.
   * @throws CantGuessStoreTypeException for any other extension.
   */
  @NotNull
  public static String storeTypeFromExtension(@NotNull final Path path) {
    // Matching ignores case, so "Store.P12" gives PKCS12. A path with no file name becomes the
    // string "null", which matches no extension and throws.
    final String name = String.valueOf(path.getFileName()).toLowerCase(Locale.ROOT);
    if (name.endsWith(".jks")) {
      return "JKS";
    }
    if (name.endsWith(".p12") || name.endsWith(".pfx")) {
      return "PKCS12";
    }
    throw new CantGuessStoreTypeException("store_type_cant_be_guessed_from_extension '" + path + "'");
  }
}
