/*
 * Identifies a Tableau server data source by three ordered properties: a type fixed to tableau, a
 * host and a site. of builds that shape directly, while from accepts a generic identifier only
 * after validate confirms it and throws otherwise. The getters read single values back, and
 * toItemReference pairs this data source with a Tableau item.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class TableauDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "tableau";
    public static final String HOST_KEY = "host";
    public static final String SITE_KEY = "site";

    private TableauDataSourceIdentifier(IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private TableauDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Throws InvalidScannerArgumentException for null or wrongly shaped input, since validate
     * rejects both.
     */
    public static TableauDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier)
            throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new TableauDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /**
     * Keys must be exactly type, host, site in that order, and type must hold tableau; an
     * identifier with the same keys but type=other passes the key check and fails the value check.
     */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("type", "host", "site");
        if (!keys.equals(validKeys)) {
            return false;
        }
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }

    /**
     * Emits properties in the order validate expects, with the type value filled in, so the result
     * passes validate.
     */
    public static TableauDataSourceIdentifier of(@NotNull String host, @NotNull String site) {
        return new TableauDataSourceIdentifier(
            Stream.of(
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE))
                ,Stream.of(IdentificationProperty.of(HOST_KEY, host))
                ,Stream.of(IdentificationProperty.of(SITE_KEY, site))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public String getHost() {
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public String getSite() {
        return getUniquePropertyValue(SITE_KEY).orElseThrow();
    }

    public TableauItemReference toItemReference(TableauItemIdentifier itemId) {
        return TableauItemReference.of(itemId, this);
    }

}
