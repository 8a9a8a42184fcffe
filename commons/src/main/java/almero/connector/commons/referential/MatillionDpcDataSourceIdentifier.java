package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * The single property is type, set to TYPE_VALUE by of.
 */
public class MatillionDpcDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "matillion-dpc";

    

    private MatillionDpcDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MatillionDpcDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new instance of {@code MatillionDpcDataSourceIdentifier} from an instance of {@code DataSourceIdentifier}
     * @param dataSourceIdentifier an identifier that looks like a MatillionDpc data source identifier
     * @return a new {@code MatillionDpcDataSourceIdentifier}
     */
    public static MatillionDpcDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new MatillionDpcDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Checks that the data source identifier looks like a MatillionDpc Data Source identifier
     * @param dataSourceIdentifier the data source identifier to check
     * @return {@code true} if the data source identifier looks like a valid {@code MatillionDpcDataSourceIdentifier}, {@code false} otherwise
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        // The key list must be exactly [type], so any extra key fails.
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
            .map(IdentificationProperty::getKey)
            .collect(Collectors.toList());

        List<String> validKeys = List.of(
            "type"
        );

        if (!keys.equals(validKeys)) {
            return false;
        }

        // After the key check, the value must equal TYPE_VALUE. A missing value becomes null,
        // which never equals it.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /**
     * Creates a new {@code MatillionDpcDataSourceIdentifier} for the connector's data source.
     * @return a new instance of {@link MatillionDpcDataSourceIdentifier}.
     * @see #toItemReference(MatillionDpcItemIdentifier)
     */
    public static MatillionDpcDataSourceIdentifier of() {
        // Takes no arguments, so every instance built here carries the same single property.
        return new MatillionDpcDataSourceIdentifier(
            Stream.of(
                    Stream.of(IdentificationProperty.of(TYPE_KEY,TYPE_VALUE)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * Creates a new {@link MatillionDpcItemReference} by pairing with a {@link MatillionDpcItemIdentifier}.
     * @param itemId the item's identifier.
     * @return a new instance of {@link MatillionDpcItemReference}.
     * @see #of()
     */
    public MatillionDpcItemReference toItemReference(MatillionDpcItemIdentifier itemId) {
        // Pairs the item with this instance, so the resulting reference always has a data source
        // present.
        return MatillionDpcItemReference.of(itemId, this);
    }
}
