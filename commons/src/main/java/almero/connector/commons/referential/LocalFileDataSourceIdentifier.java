/*
 * Names a local file data source by path and format, preceded by a type property. The of factory
 * builds the properties in the order validate checks. The from factory converts a generic
 * identifier only after validate succeeds, and throws InvalidScannerArgumentException on
 * rejection. The getters fetch single values through getUniquePropertyValue and throw if a key is
 * missing.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class LocalFileDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate rejects any identifier whose type property is not exactly this string.
     */
    public static final String TYPE_VALUE = "local";
    public static final String PATH_KEY = "path";
    public static final String FORMAT_KEY = "format";

    /**
     * Nulls in the array make List.of throw NullPointerException.
     */
    private LocalFileDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private LocalFileDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static LocalFileDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // The accepted properties are passed on in their validated order [type, path, format].
        return new LocalFileDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        // Keys are gathered in their stored order so that the comparison below is sensitive to
        // order and to duplicates.
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(TYPE_KEY, PATH_KEY, FORMAT_KEY);
        // For example, [type, path, format] passes, while [type, path] or [type, format, path]
        // returns false.
        if (!keys.equals(validKeys)) { return false; }

        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        // A missing type is mapped to null and fails the comparison without throwing.
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    /**
     * Produces type, path and format in validate's order, with the type set to TYPE_VALUE.
     */
    public static LocalFileDataSourceIdentifier of(@NotNull String path, @NotNull String format) {
        return new LocalFileDataSourceIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(PATH_KEY, path)),
                        Stream.of(IdentificationProperty.of(FORMAT_KEY, format))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * The path is stored as plain text; nothing here checks that it exists or normalises it.
     */
    public String getPath() {
        return getUniquePropertyValue(PATH_KEY).orElseThrow();
    }

    public String getFormat() {
        return getUniquePropertyValue(FORMAT_KEY).orElseThrow();
    }
}
