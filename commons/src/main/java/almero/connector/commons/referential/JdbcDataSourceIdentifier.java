/*
 * Names a JDBC-type data source by host and port, with a leading type property. The of factory
 * builds the three properties in validate's order. The from factory accepts a generic identifier
 * only when validate does and throws InvalidScannerArgumentException otherwise. toItemReference
 * pairs this source with a JDBC item identifier to make a JdbcItemReference.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class JdbcDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate requires the type property to equal this string exactly.
     */
    public static final String TYPE_VALUE = "jdbc";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    private JdbcDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private JdbcDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static JdbcDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // The same property list that validate accepted is reused, so key order is preserved.
        return new JdbcDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Only the exact sequence [type, host, port] passes. Any further key, such as a database,
        // makes the list unequal and the source is rejected.
        List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY);
        if (!keys.equals(validKeys)) { return false; }

        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        // An absent type is turned into null and fails this equals check rather than throwing.
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    /**
     * Builds the list in the order type, host, port, with the type fixed to TYPE_VALUE, so
     * validate accepts the result.
     */
    public static JdbcDataSourceIdentifier of(@NotNull String host, @NotNull String port) {
        return new JdbcDataSourceIdentifier(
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
        // The port is kept as text and is not checked for being numeric.
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    /**
     * The returned reference always carries this source as its data source, unlike
     * JdbcItemReference.from, which can leave it empty.
     */
    public JdbcItemReference toItemReference(JdbcItemIdentifier itemId){
        return JdbcItemReference.of(itemId,this);
    }
}
