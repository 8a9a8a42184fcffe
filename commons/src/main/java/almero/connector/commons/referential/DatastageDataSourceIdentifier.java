package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Data source made of a fixed type property followed by a duckdb property.
 */
public class DatastageDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate and of use the literal rather than this constant. Both must hold the same value for
     * an identifier built by of to be accepted.
     */
    public static final String TYPE_VALUE = "ellipsys-datastage";
    public static final String DUCKDB_KEY = "duckdb";

    /**
     * Creates a new DatastageDataSourceIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatastageDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    /**
     * Creates a new DatastageDataSourceIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatastageDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new DatastageDataSourceIdentifier from the specified DataSourceIdentifier.
     *
     * @param dataSourceIdentifier the DataSourceIdentifier used to create a DatastageDataSourceIdentifier (must not be null).
     * @return the constructed DatastageDataSourceIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static DatastageDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new DatastageDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Validates an DataSourceIdentifier to determine if it conforms to the expected DatastageDataSourceIdentifier format.
     *
     * @param dataSourceIdentifier the DataSourceIdentifier to validate (can be null).
     * @return true if the provided DataSourceIdentifier is valid according to the criteria; false otherwise.
     */
    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Keys must be exactly type then duckdb. Any other order, count or duplicate fails before
        // the type value is read.
        List<String> validKeys = List.of("type", "duckdb");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // A missing type maps to null, which never equals the literal, so the check returns false
        // instead of throwing.
        if (!"ellipsys-datastage".equals(dataSourceIdentifier.getUniquePropertyValue("type").orElse(null))) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new DatastageDataSourceIdentifier.
     *
     * @param duckdb the Duckdb (must not be null).
     * @return the constructed DatastageDataSourceIdentifier.
     */
    public static DatastageDataSourceIdentifier of(final @NotNull String duckdb) {
        // Always writes type first with the fixed value, then duckdb, matching the order and value
        // that validate checks.
        return new DatastageDataSourceIdentifier(Stream.concat(
                Stream.concat(
                        Stream.of(
                                IdentificationProperty.of("type", "ellipsys-datastage")
                        ),
                        Stream.of(
                                IdentificationProperty.of("duckdb", duckdb)
                        )
                ),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * @return the value of the {@code duckdb} property.
     */
    public String getDuckdb() {
        return getUniquePropertyValue("duckdb").orElseThrow();
    }

    /**
     * Convert a local {@link DatastageItemIdentifier} to an {@link DatastageItemReference} with the datasource identifier of this scanner.
     *
     * @param itemId the local item identifier
     *
     * @return the associated {@link DatastageItemReference}
     */
    public DatastageItemReference toItemReference(final DatastageItemIdentifier itemId) {
        // The returned reference always carries this data source, never null.
        return DatastageItemReference.of(itemId, this);
    }

}
