/*
 * Identifies an item by a single rid property. of and partial build it, from copies another
 * identifier's properties, and validate accepts only a lone rid key. datasetLabel builds a
 * LabelIdentifier from a prefix path plus a name, and the field methods name a column either on
 * its own or after the rid.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public class PalantirFoundryDatasetIdentifier extends PalantirFoundryItemIdentifier {
    public static final String RID_KEY = "rid";
    public static final String FIELD_KEY = "field_key";
    /**
     * The prefix and name keys appear only in labels built by datasetLabel, never in the
     * identifier's own properties.
     */
    public static final String LABEL_PREFIX_KEY = "prefix";
    public static final String LABEL_NAME_KEY = "name";
    private PalantirFoundryDatasetIdentifier(final IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private PalantirFoundryDatasetIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    public static PalantirFoundryDatasetIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Copies the properties unchecked; PalantirFoundryItemIdentifier.from runs validate before
        // calling this.
        return new PalantirFoundryDatasetIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        final List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Only the one-element list [rid] matches, so an identifier that also carries field_key is
        // rejected.
        final List<String> validKeys = List.of( RID_KEY );
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    public static PalantirFoundryDatasetIdentifier of(@NotNull final String rid) {
        return new PalantirFoundryDatasetIdentifier(Stream.of(Stream.of(IdentificationProperty.of(RID_KEY, rid))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public static PalantirFoundryDatasetIdentifier partial(@Nullable final String rid) {
        // A null or empty rid leaves the property list empty; for example, partial("") has no
        // properties.
        return new PalantirFoundryDatasetIdentifier(Stream.of(Stream.of(Map.entry(RID_KEY, Optional.ofNullable(rid)))).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    public String getRid() {
        return getUniquePropertyValue(RID_KEY).orElseThrow();
    }

    public static LabelIdentifier datasetLabel(@NotNull final List<String> prefix, @NotNull final String name) {
        // Prefix elements come first in list order, each as its own prefix property, then one name
        // property. For example, prefix [a, b] with name c gives prefix=a, prefix=b, name=c, and
        // an empty prefix gives name alone.
        return LabelIdentifier.of(Stream.of(prefix.stream().map(element -> IdentificationProperty.of(LABEL_PREFIX_KEY, element)), Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public static ItemIdentifier fieldRelativeIdentifier(@NotNull final String fieldKey) {
        return ItemIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public PalantirFoundryDatasetIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
        // The result holds rid followed by field_key.
        return new PalantirFoundryDatasetIdentifier(Stream.concat(this.getIdentificationProperties().stream(), Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s)).collect(Collectors.toList()));
    }
}
