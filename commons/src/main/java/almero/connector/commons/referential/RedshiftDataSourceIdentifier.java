/*
 * Represents a Redshift data source as the ordered property list type=redshift, host, port, and
 * converts generic DataSourceIdentifier values into this type. from runs validate and then rewraps
 * the same properties. of builds a fresh list in the exact order validate expects, and the getters
 * read single values back. toItemReference pairs this source with a Redshift item identifier to
 * make a RedshiftItemReference.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class RedshiftDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "redshift";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    /**
     * Varargs form used by of; List.of rejects null elements, so every property passed here must
     * be non-null.
     */
    private RedshiftDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private RedshiftDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static RedshiftDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new RedshiftDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Both order and length must match: [type, host, port] passes, while [host, type, port] or
        // a list with a fourth key fails.
        List<String> validKeys = List.of("type", "host", "port");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // Keys alone do not fix the kind of source: a list with keys [type, host, port] but with
        // type=snowflake is rejected here, and a missing value becomes null, which never equals
        // the constant.
        if (!RedshiftDataSourceIdentifier.TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(RedshiftDataSourceIdentifier.TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }
    
    /**
     * Emits type, host and port in the order validate checks, so the result always passes
     * validate.
     */
    public static RedshiftDataSourceIdentifier of (@NotNull String host, @NotNull String port) {
        return new RedshiftDataSourceIdentifier(Stream
        .of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)), Stream.of(IdentificationProperty.of(HOST_KEY, host)), Stream.of(IdentificationProperty.of(PORT_KEY, port)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    public String getHost() {
        // orElseThrow fails when no unique host value is found.
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getPort() {
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    public RedshiftItemReference toItemReference(RedshiftItemIdentifier itemId) {
        return RedshiftItemReference.of(itemId, this);
    }
}
