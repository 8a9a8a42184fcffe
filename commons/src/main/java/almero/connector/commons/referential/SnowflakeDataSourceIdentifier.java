/*
 * Represents a Snowflake data source as the ordered property list type=snowflake, account_id. from
 * converts a generic DataSourceIdentifier only after validate confirms this exact layout and type
 * value. of builds a conforming list from an account id, getAccountId reads it back, and
 * toItemReference joins this source with a Snowflake item identifier.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class SnowflakeDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "snowflake";
    public static final String ACCOUNT_ID_KEY = "account_id";

    private SnowflakeDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SnowflakeDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static SnowflakeDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new SnowflakeDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Exact ordered match: [type, account_id] passes, while reordered lists or lists with
        // extra keys fail.
        List<String> validKeys = List.of("type", "account_id");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // Rejects a matching key layout whose type value names another source, or whose type value
        // is missing, which compares as null.
        if (!SnowflakeDataSourceIdentifier.TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(SnowflakeDataSourceIdentifier.TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }
    
    public static SnowflakeDataSourceIdentifier of (@NotNull String accountId) {
        // Produces type and then account_id, the order validate requires, so the result passes
        // validate.
        return new SnowflakeDataSourceIdentifier(Stream
        .of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)), Stream.of(IdentificationProperty.of(ACCOUNT_ID_KEY, accountId)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    public String getAccountId() {
        // Fails through orElseThrow when no unique account_id value exists.
        return getUniquePropertyValue(ACCOUNT_ID_KEY).orElseThrow();
    }

    public SnowflakeItemReference toItemReference(SnowflakeItemIdentifier itemId) {
        // Passes this as the source, so a reference built here always has a source present.
        return SnowflakeItemReference.of(itemId, this);
    }
}
