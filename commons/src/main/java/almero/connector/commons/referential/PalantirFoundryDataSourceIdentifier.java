/*
 * Describes a data source by two ordered properties: a fixed type marker followed by a host. of
 * builds the pair directly, from converts a generic DataSourceIdentifier only after validate
 * accepts it, and toItemReference attaches this source to an item identifier.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class PalantirFoundryDataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "palantir-foundry";
    public static final String HOST_KEY = "host";

    private PalantirFoundryDataSourceIdentifier(final IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private PalantirFoundryDataSourceIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static PalantirFoundryDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new PalantirFoundryDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }
        // Keys must be exactly [type, host] in that order; a reversed pair, a missing host or an
        // extra key all fail here, before the type value is read.
        final List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        final List<String> validKeys = List.of( TYPE_KEY, HOST_KEY );
        if (!keys.equals(validKeys)) {
            return false;
        }
        // orElse(null) turns a missing type into null, and TYPE_VALUE.equals(null) is false, so an
        // absent or different type value is rejected without throwing.
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }

    public static PalantirFoundryDataSourceIdentifier of(@NotNull final String host) {
        // The type property goes first with the fixed marker, matching the key order that validate
        // checks.
        return new PalantirFoundryDataSourceIdentifier(Stream.of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)), Stream.of(IdentificationProperty.of(HOST_KEY, host))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public String getHost() {
        // Throws NoSuchElementException if the host lookup comes back empty.
        return getUniquePropertyValue(HOST_KEY).orElseThrow();
    }

    public PalantirFoundryItemReference toItemReference(final PalantirFoundryItemIdentifier itemId) {
        // This source becomes the reference's data-source part.
        return PalantirFoundryItemReference.of(itemId, this);
    }
}
