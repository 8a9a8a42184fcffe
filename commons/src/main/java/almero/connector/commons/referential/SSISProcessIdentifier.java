/*
 * Identifies an SSIS process by a single id property. validate accepts exactly that one key, of
 * builds it, partial builds it only when an id is supplied, and getId reads it back.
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
import almero.connector.commons.InvalidScannerArgumentException;

public class SSISProcessIdentifier extends SSISItemIdentifier {
    public static final String ID_KEY = "id";

    private SSISProcessIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SSISProcessIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static SSISProcessIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Wraps the properties as given without checking the keys; SSISItemIdentifier.from calls
        // validate before it reaches this method.
        return new SSISProcessIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Check the keys
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Exactly one property, keyed id; an empty list or any extra key fails.
        List<String> validKeys = List.of("id");
        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    public static SSISProcessIdentifier of (@NotNull String id) {
        return new SSISProcessIdentifier(Stream
                .of(Stream.of(IdentificationProperty.of(ID_KEY, id)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new));
    }

    /**
     * A null or empty id yields an identifier with no properties, which fails validate and makes
     * getId fail, while partial("42") holds the same single property as of("42").
     */
    public static SSISProcessIdentifier partial(@Nullable String id) {
        return  new SSISProcessIdentifier(
            Stream
            .of(
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id))) 
            )
            .flatMap(s -> s)
            .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
            .map(e-> {
                return IdentificationProperty.of(e.getKey(), e.getValue().get());
            })
            .collect(Collectors.toList())
        );
    }

    public String getId() {
        // Fails through orElseThrow when no unique id value exists, as after partial(null).
        return getUniquePropertyValue(ID_KEY).orElseThrow();
    }
}
