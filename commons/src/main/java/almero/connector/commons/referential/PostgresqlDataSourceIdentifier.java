/*
 * Describes a data source by three ordered properties: a fixed type marker, a host and a port,
 * with the port kept as a string. from admits a generic DataSourceIdentifier only when validate
 * accepts its key order and type value. of builds the triple directly, and toItemReference
 * attaches this source to a table-level item identifier.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class PostgresqlDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "postgres";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    private PostgresqlDataSourceIdentifier(final IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private PostgresqlDataSourceIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static PostgresqlDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new PostgresqlDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        final List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // The key list must equal [type, host, port] exactly, so order and count both matter;
        // [type, port, host] fails.
        final List<String> validKeys = List.of( TYPE_KEY, HOST_KEY, PORT_KEY );
        if (!keys.equals(validKeys)) {
            return false;
        }
        // orElse(null) makes a missing type null, and equals on null returns false, so missing and
        // mismatched type values are rejected alike.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }

    public static PostgresqlDataSourceIdentifier of(@NotNull final String host, @NotNull final String port) {
        // Type is emitted first with the fixed marker, giving the order validate requires; the
        // port string is stored as given, with no numeric check.
        return new PostgresqlDataSourceIdentifier(Stream.of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)), Stream.of(IdentificationProperty.of(HOST_KEY, host)), Stream.of(IdentificationProperty.of(PORT_KEY, port))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getPort() {
        // Returns the stored string; callers that need a number must parse it themselves.
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    public PostgresqlItemReference toItemReference(final PostgresqlItemIdentifier itemId) {
        // This source becomes the reference's data-source part.
        return PostgresqlItemReference.of(itemId, this);
    }
}
