package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * This class is meant to describe a MsFabric Datasource Identifier.
 *
 * @see DataSourceIdentifier
 */
public class MsFabricDataSourceIdentifier extends DataSourceIdentifier {
    // Type identifying property key
    public static final String TYPE_KEY = "type";
    // instance value
    public static final String TYPE_VALUE = "msfabric";

    /**
     * List.of rejects null elements, so no property passed here may be null.
     */
    private MsFabricDataSourceIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MsFabricDataSourceIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /* - HELPERS - */

    /**
     * Static helper to instantiate the right DataSourceIdentifier class based on the DataSourceIdentifier properties.
     *
     * @param dataSourceIdentifier The DataSourceIdentifier to convert.
     * @return DataSourceIdentifier of the right type.
     */
    public static MsFabricDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new MsFabricDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Checks if the given DataSourceIdentifier properties match the expected properties keys for this item type.
     *
     * @param dataSourceIdentifier The DataSourceIdentifier to test.
     * @return true if the given DataSourceIdentifier is of this type, false otherwise.
     */
    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        // The key list must be exactly ["type"]; any extra property makes validate return false.
        final List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final List<String> validKeys = List.of(TYPE_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        // The value is compared with equals, so a missing type value counts as a mismatch rather
        // than throwing.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /**
     * Factory method to instantiate a new MsFabricDataSourceIdentifier.
     *
     * @return MsFabricDataSourceIdentifier
     */
    public static MsFabricDataSourceIdentifier of() {
        // The only property is type=msfabric, so every instance built here is equal in content and
        // passes validate.
        return new MsFabricDataSourceIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Helper method enabling to go from a MsFabricDataSourceIdentifier to a MsFabricItemReference.
     *
     * @param itemIdentifier  the unique identifier based on the ItemIdentifiable interface.
     * @return a MsFabricItemReference bound to this data source identifier
     */
    public MsFabricItemReference toItemReference(MsFabricItemIdentifier itemIdentifier) {
        // The returned reference holds this identifier as its data source.
        return MsFabricItemReference.of(itemIdentifier, this);
    }
}
