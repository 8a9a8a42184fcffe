/*
 * Names a Kafka-type data source by host and format, preceded by a type property. The of factory
 * writes the three properties in validate's order. The from factory wraps a generic identifier's
 * properties only after validate accepts them, and throws InvalidScannerArgumentException
 * otherwise. The getters read each value back with getUniquePropertyValue.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class KafkaDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * Only a type property equal to this string passes validate.
     */
    public static final String TYPE_VALUE = "kafka";
    public static final String HOST_KEY = "host";
    public static final String FORMAT_KEY = "format";

    /**
     * List.of turns the varargs array into an unmodifiable list and rejects null elements.
     */
    private KafkaDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private KafkaDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static KafkaDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // validate has already confirmed the key order [type, host, format], so the list is
        // wrapped unchanged.
        return new KafkaDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // The check is positional: [type, format, host] fails, and so does a list with an added
        // port key.
        List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, FORMAT_KEY);
        if (!keys.equals(validKeys)) { return false; }

        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        // A missing type becomes null and fails here, because the constant is the receiver of
        // equals.
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    /**
     * The type is fixed to TYPE_VALUE, and host and format follow in the expected order, so
     * validate accepts the result.
     */
    public static KafkaDataSourceIdentifier of(@NotNull String host, @NotNull String format) {
        return new KafkaDataSourceIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                        Stream.of(IdentificationProperty.of(FORMAT_KEY, format))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getFormat() {
        // The format value is returned exactly as stored; no set of allowed formats is checked
        // here.
        return getUniquePropertyValue(FORMAT_KEY).orElseThrow();
    }
}
