/*
 * Names an Informix-type data source by host, port and database, always preceded by a type
 * property. The of factory writes the four properties in the order that validate checks. The from
 * factory wraps a generic identifier's properties only after validate accepts them. The getters
 * read each value back through getUniquePropertyValue and throw if it is absent.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class InformixDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * Only a type property holding exactly this string passes validate.
     */
    public static final String TYPE_VALUE = "informix";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";
    public static final String DATABASE_KEY = "database";

    /**
     * List.of rejects null elements with NullPointerException and gives an unmodifiable list to
     * the superclass.
     */
    private InformixDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private InformixDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static InformixDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // This is reached only when validate returned true, so the properties are already in the
        // order [type, host, port, database].
        return new InformixDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * A null argument, a wrong key order, a missing or extra key, or a type other than TYPE_VALUE
     * all yield false.
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Equality is positional: [type, port, host, database] fails, and so does [type, host,
        // port] with database left out.
        List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY, DATABASE_KEY);
        if (!keys.equals(validKeys)) { return false; }

        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        // The constant is the receiver of equals, so an absent type (null) simply fails the check.
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    /**
     * The type property is written first with TYPE_VALUE, then host, port and database, so the
     * result satisfies validate.
     */
    public static InformixDataSourceIdentifier of(@NotNull String host, @NotNull String port, @NotNull String database) {
        return new InformixDataSourceIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                        Stream.of(IdentificationProperty.of(PORT_KEY, port)),
                        Stream.of(IdentificationProperty.of(DATABASE_KEY, database))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    /**
     * The port is stored and returned as a string and is never parsed here, so a non-numeric value
     * is not caught by this class.
     */
    public String getPort() {
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    public String getDatabase() {
        return getUniquePropertyValue(DATABASE_KEY).orElseThrow();
    }
}
