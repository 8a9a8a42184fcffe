package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Identifies an instance by type, host and port, kept in that order. of sets type to TYPE_VALUE.
 */
public class MatillionEtlDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "matillion-etl";
    public static final String HOST_KEY = "host";
    public static final String PORT_KEY = "port";

    

    private MatillionEtlDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MatillionEtlDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new instance of {@code MatillionEtlDataSourceIdentifier} from an instance of {@code DataSourceIdentifier}
     * @param dataSourceIdentifier an identifier that looks like a MatillionEtl data source identifier
     * @return a new {@code MatillionEtlDataSourceIdentifier}
     */
    public static MatillionEtlDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new MatillionEtlDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Checks that the data source identifier looks like a MatillionEtl Data Source identifier
     * @param dataSourceIdentifier the data source identifier to check
     * @return {@code true} if the data source identifier looks like a valid {@code MatillionEtlDataSourceIdentifier}, {@code false} otherwise
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        // Keys are compared as an ordered list. Exactly type, host, port must appear, with no
        // extra or repeated key. Host and port values are not checked.
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
            .map(IdentificationProperty::getKey)
            .collect(Collectors.toList());

        List<String> validKeys = List.of(
            "type",
            "host",
            "port"
        );

        if (!keys.equals(validKeys)) {
            return false;
        }

        // After the key check, the type value must equal TYPE_VALUE. A missing value becomes null,
        // which never equals it.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /**
     * Creates a new {@code MatillionEtlDataSourceIdentifier} for the connector's data source.
     * @param host the instance's host.
     * @param port the instance's port.
     * @return a new instance of {@link MatillionEtlDataSourceIdentifier}.
     * @see #toItemReference(MatillionEtlItemIdentifier)
     */
    public static MatillionEtlDataSourceIdentifier of(@NotNull String host,
        @NotNull String port) {
        // The port is kept as a string and stored as given, with no parsing or range check.
        return new MatillionEtlDataSourceIdentifier(
            Stream.of(
                    Stream.of(IdentificationProperty.of(TYPE_KEY,TYPE_VALUE)),
                    Stream.of(IdentificationProperty.of(HOST_KEY, host)),
                    Stream.of(IdentificationProperty.of(PORT_KEY, port))
                )
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    public String getHost() {
        // orElseThrow throws NoSuchElementException when host is missing.
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getPort() {
        // orElseThrow throws NoSuchElementException when port is missing.
        return getUniquePropertyValue(PORT_KEY).orElseThrow();
    }

    /**
     * Creates a new {@link MatillionEtlItemReference} by pairing with a {@link MatillionEtlItemIdentifier}.
     * @param itemId the item's identifier.
     * @return a new instance of {@link MatillionEtlItemReference}.
     * @see #of(String, String)
     */
    public MatillionEtlItemReference toItemReference(MatillionEtlItemIdentifier itemId) {
        // Pairs the item with this instance, so the resulting reference always has a data source
        // present.
        return MatillionEtlItemReference.of(itemId, this);
    }
}
