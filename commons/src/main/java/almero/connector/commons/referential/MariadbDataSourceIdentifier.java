/*
 * Names a MariaDB-type data source by host and port, preceded by a type property. The of factory
 * builds the three properties in validate's order. The from factory accepts a generic identifier
 * only when validate does. toItemReference pairs this source with a MariadbItemIdentifier in a
 * MariadbItemReference.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class MariadbDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate requires the stored type to equal this string, which is what separates this class
     * from the JDBC source that has the same keys.
     */
    public static final String TYPE_VALUE = "mariadb";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    /**
     * List.of makes the varargs array an unmodifiable list and throws on null elements.
     */
    private MariadbDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MariadbDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static MariadbDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // The validated properties are reused in their checked order [type, host, port].
        return new MariadbDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // These keys match JdbcDataSourceIdentifier's, so only the type value tells the two apart.
        List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY);
        if (!keys.equals(validKeys)) { return false; }

        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        // An absent type becomes null and fails this check instead of throwing.
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    /**
     * The type is fixed to TYPE_VALUE, followed by host and port, so validate accepts the result.
     */
    public static MariadbDataSourceIdentifier of(@NotNull String host, @NotNull String port) {
        return new MariadbDataSourceIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                        Stream.of(IdentificationProperty.of(PORT_KEY, port))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getPort() {
        // The port is returned as stored text, without parsing.
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    /**
     * The returned reference always carries this instance as its data source.
     */
    public MariadbItemReference toItemReference(MariadbItemIdentifier itemId){
        return MariadbItemReference.of(itemId,this);
    }
}
