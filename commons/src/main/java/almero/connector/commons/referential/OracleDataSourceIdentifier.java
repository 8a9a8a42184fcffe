/*
 * Identifies a database server whose type property is oracle, through an ordered type, host, port
 * property list. of builds that list. from wraps an existing data source identifier only after
 * validate accepts its keys and type. toItemReference pairs this source with an
 * OracleItemIdentifier.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class OracleDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";

    /**
     * Host and port are both kept as strings, so the port is not parsed or range-checked.
     */
    public static final String TYPE_VALUE = "oracle";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    private OracleDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private OracleDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static OracleDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new OracleDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        // Keys must match type, host, port exactly and in order; [type, port, host] or a list with
        // a fourth key returns false.
        List<String> keys =
                dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY);
        if(!keys.equals(validKeys)) {
            return false;
        }

        // A list with the right keys but type mysql, or with no type value, is rejected here.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }


    /**
     * Puts type first so the list lines up with the order validate compares.
     */
    public static OracleDataSourceIdentifier of(@NotNull String host, @NotNull String port) {
        return new OracleDataSourceIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                Stream.of(IdentificationProperty.of(PORT_KEY, port))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Throws NoSuchElementException from orElseThrow when no value comes back for the key.
     */
    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }
    public String getPort() {
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }


  /**
   * Hands this source and the given item to OracleItemReference.of, without checking the item.
   */
  public OracleItemReference toItemReference(OracleItemIdentifier itemId) {
            return OracleItemReference.of(itemId,this);
        }

}
