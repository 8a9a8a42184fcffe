/*
 * Names a Glue-type data source through an ordered list of identification properties: type,
 * account, database, location and format. The of factory builds that list in the order validate
 * expects. The from factory accepts a generic DataSourceIdentifier only after validate passes, and
 * throws InvalidScannerArgumentException otherwise. The getters read single values back through
 * the inherited getUniquePropertyValue, so they depend on one of the two factories having put
 * every key in place.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class GlueDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    /**
     * validate compares the stored type property against this value, so a property list with the
     * right keys but another type is rejected.
     */
    public static final String TYPE_VALUE = "glue";
    public static final String ACCOUNT_KEY = "account";
    public static final String DATABASE_KEY = "database";
    public static final String LOCATION_KEY = "location";
    public static final String FORMAT_KEY = "format";

    /**
     * List.of copies the array into an unmodifiable list and throws NullPointerException if any
     * element is null.
     */
    private GlueDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private GlueDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static GlueDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException{
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        // The validated property list is passed on as it is, with its order unchanged, so the new
        // instance holds exactly the keys that validate just checked.
        return new GlueDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Returns false instead of throwing, so callers can test a generic identifier before
     * converting it. A null argument is rejected at once.
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) { return false; }

        // The comparison is positional list equality, so order counts and extra or repeated keys
        // fail. For example, [type, database, account, location, format] is rejected even though
        // the set of keys is correct.
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(TYPE_KEY, ACCOUNT_KEY, DATABASE_KEY, LOCATION_KEY, FORMAT_KEY);
        if (!keys.equals(validKeys)) { return false; }

        // A missing type becomes null here, and TYPE_VALUE.equals(null) is false, so that case
        // returns false without a NullPointerException.
        var type = dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null);
        if (!TYPE_VALUE.equals(type)) { return false; }

        return true;
    }

    public static GlueDataSourceIdentifier of(@NotNull String account, @NotNull String database, @NotNull String location, @NotNull String format) {
        // Each property sits in a one-element stream, and the streams are flattened into an array
        // in the order type, account, database, location, format. This matches validate's expected
        // key list, with the type fixed to TYPE_VALUE.
        return new GlueDataSourceIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                        Stream.of(IdentificationProperty.of(ACCOUNT_KEY, account)),
                        Stream.of(IdentificationProperty.of(DATABASE_KEY, database)),
                        Stream.of(IdentificationProperty.of(LOCATION_KEY, location)),
                        Stream.of(IdentificationProperty.of(FORMAT_KEY, format))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * orElseThrow raises NoSuchElementException if the key is absent, which cannot happen for
     * instances built by of or from.
     */
    public String getAccount() {
        return getUniquePropertyValue(ACCOUNT_KEY).orElseThrow();
    }

    public String getDatabase() {
        return getUniquePropertyValue(DATABASE_KEY).orElseThrow();
    }

    public String getLocation() {
        return getUniquePropertyValue(LOCATION_KEY).orElseThrow();
    }

    public String getFormat() {
        return getUniquePropertyValue(FORMAT_KEY).orElseThrow();
    }
}
