/*
 * Represents an SSIS data source, which carries only the property type=ssis and no location
 * details. from converts a generic DataSourceIdentifier after validate accepts it. of creates the
 * single-property form, and toItemReference joins this source with an SSIS item identifier to make
 * an SSISItemReference.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class SSISDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "ssis";

    private SSISDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SSISDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static SSISDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new SSISDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // The list must be exactly [type]; any second property, such as the host or bucket that
        // other sources carry, makes it fail.
        List<String> validKeys = List.of("type");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // A lone type key with another value, for example redshift, is rejected.
        if (!SSISDataSourceIdentifier.TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(SSISDataSourceIdentifier.TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }
    
    /**
     * Takes no arguments, since every valid SSIS source has the same single property.
     */
    public static SSISDataSourceIdentifier of () {
        return new SSISDataSourceIdentifier(Stream
        .of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    public SSISItemReference toItemReference(SSISItemIdentifier itemId) {
        // Passes this as the source, so a reference built here always has a source present.
        return SSISItemReference.of(itemId, this);
    }
}
