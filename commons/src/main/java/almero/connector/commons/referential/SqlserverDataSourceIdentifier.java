package almero.connector.commons.referential;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 *
 * SqlServer Data Source Identifier is characterized by a type that is equal to "sqlserver", a host, and a port.
 *
 * SqlServer Data Source Identifier is composed of type, host, port
 *
 * SqlServer Data Source can be extracted from a DataSourceIdentifier (see {@link SqlserverDataSourceIdentifier#from(DataSourceIdentifier)}.
 * SqlServer Data Source can be created from scratch (see {@link SqlserverDataSourceIdentifier#of}).
 */
public class SqlserverDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";
    /**
     * Fixed type value. validate rejects any data source whose type differs.
     */
    public static final String TYPE_VALUE = "sqlserver";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    private SqlserverDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SqlserverDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
    * @param dataSourceIdentifier the unique identifier of a SqlServer datasource
    * @return a SqlserverDataSourceIdentifier
    */
    public static SqlserverDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new SqlserverDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
    * @param dataSourceIdentifier the unique identifier of a SqlServer datasource
    * @return whether it is valid or not
    */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (Objects.isNull(dataSourceIdentifier)) return false;
        var keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        var validKeys = List.of(
            TYPE_KEY,
            HOST_KEY,
            PORT_KEY
        );
        // Exact order: type, host, port. There can be no extra or repeated keys.
        if (!keys.equals(validKeys)) 
            return false;
        // The type must equal "sqlserver". After the key check exactly one type property exists.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
            return false;
        return true;
    }

    /**
     * The port is kept as a string and never parsed, so any text is accepted.
     */
    public static SqlserverDataSourceIdentifier of(
        @NotNull final String host,
        @NotNull final String port
    ) {
        // Type comes first to match validate's order.
        return new SqlserverDataSourceIdentifier(
            Stream.of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                Stream.of(IdentificationProperty.of(PORT_KEY, port)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }
    
    public String getHost() {
        // Throws NoSuchElementException when the key is absent.
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getPort() {
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    /**
     * Pairs the given item with this data source.
     */
    public SqlserverItemReference toItemReference(SqlserverItemIdentifier itemId) {
        return SqlserverItemReference.of(itemId, this);
    }
}
