package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Data source made of type, host and port in that order, with type fixed to db2.
 */
public class Db2DataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate and of use the literal "db2" rather than this constant, so all three must change
     * together.
     */
    public static final String TYPE_VALUE = "db2";
    public static final String HOST_KEY = "host";
    /**
     * The port is carried as a string; nothing here parses it or checks its range.
     */
    public static final String PORT_KEY = "port";

    /**
     * Creates a new Db2DataSourceIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private Db2DataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    /**
     * Creates a new Db2DataSourceIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private Db2DataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new Db2DataSourceIdentifier from the specified DataSourceIdentifier.
     *
     * @param dataSourceIdentifier the DataSourceIdentifier used to create a Db2DataSourceIdentifier (must not be null).
     * @return the constructed Db2DataSourceIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static Db2DataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new Db2DataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Validates an DataSourceIdentifier to determine if it conforms to the expected Db2DataSourceIdentifier format.
     *
     * @param dataSourceIdentifier the DataSourceIdentifier to validate (can be null).
     * @return true if the provided DataSourceIdentifier is valid according to the criteria; false otherwise.
     */
    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // The keys must be exactly type, host, port in this order; any other order, count or
        // duplicate fails.
        List<String> validKeys = List.of("type", "host", "port");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // A missing type maps to null, which never equals "db2", so the check returns false
        // instead of throwing.
        if (!"db2".equals(dataSourceIdentifier.getUniquePropertyValue("type").orElse(null))) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new Db2DataSourceIdentifier.
     *
     * @param host the Host (must not be null).
     * @param port the Port (must not be null).
     * @return the constructed Db2DataSourceIdentifier.
     */
    public static Db2DataSourceIdentifier of(final @NotNull String host, final @NotNull String port) {
        // Always writes type first with the fixed value, then host and port, matching what
        // validate checks.
        return new Db2DataSourceIdentifier(Stream.concat(
                Stream.concat(
                        Stream.concat(
                                Stream.of(
                                        IdentificationProperty.of("type", "db2")
                                ),
                                Stream.of(
                                        IdentificationProperty.of("host", host)
                                )
                        ),
                        Stream.of(
                                IdentificationProperty.of("port", port)
                        )
                ),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * @return the value of the {@code host} property.
     */
    public String getHost() {
        return getUniquePropertyValue("host").orElseThrow();
    }

    /**
     * @return the value of the {@code port} property.
     */
    public String getPort() {
        // Returns the raw text, so "50000" stays a string. Throws NoSuchElementException if port
        // is absent.
        return getUniquePropertyValue("port").orElseThrow();
    }

    /**
     * Convert a local {@link Db2ItemIdentifier} to an {@link Db2ItemReference} with the datasource identifier of this scanner.
     *
     * @param itemId the local item identifier
     *
     * @return the associated {@link Db2ItemReference}
     */
    public Db2ItemReference toItemReference(final Db2ItemIdentifier itemId) {
        // The returned reference always carries this data source, never null.
        return Db2ItemReference.of(itemId, this);
    }

}
