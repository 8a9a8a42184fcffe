package almero.connector.commons.referential;

import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Identifies a dpcjob by path properties followed by one file_name property.
 */
public class MatillionDpcDpcjobIdentifier extends MatillionDpcItemIdentifier {
    public static final String PATH_KEY = "path";
    public static final String FILE_NAME_KEY = "file_name";

    private MatillionDpcDpcjobIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MatillionDpcDpcjobIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new instance of {@code MatillionDpcDpcjobIdentifier} from an instance of {@code ItemIdentifier}
     * @param itemIdentifier an identifier that looks like a MatillionDpc dpcjob identifier
     * @return a new {@code MatillionDpcDpcjobIdentifier}
     */
    public static MatillionDpcDpcjobIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Properties are copied as given, with no check on keys or order.
        // MatillionDpcItemIdentifier.from calls validate before this.
        return new MatillionDpcDpcjobIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Checks that the identifier looks like a MatillionDpc dpcjob identifier
     * @param itemIdentifier the identifier to check
     * @return {@code true} if the identifier looks like a valid {@code MatillionDpcDpcjobIdentifier}, {@code false} otherwise
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Keys are compared as an ordered list. One or more path keys followed by file_name must
        // appear. Values are not checked.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
            .map(IdentificationProperty::getKey)
            .collect(Collectors.toList());

        List<String> validKeys = new ArrayList<>(Collections.nCopies(Math.max(1, keys.size() - 1), PATH_KEY));
        validKeys.add(FILE_NAME_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    /**
     * Creates a new {@code MatillionDpcDpcjobIdentifier}.
     *
     * @param path      path of the item's parent elements (ordered).
     * @param fileName the item's fileName.
     * @return a new instance of {@link MatillionDpcDpcjobIdentifier}.
     */
    public static MatillionDpcDpcjobIdentifier of(@NotNull List<String> path,
                                            @NotNull String fileName) {
        // Adds one path property per list element, in list order, then file_name. For example,
        // of(List.of("a"), "j") gives path=a, file_name=j.
        return new MatillionDpcDpcjobIdentifier(
            Stream.of(
                path.stream().map(element -> IdentificationProperty.of(PATH_KEY, element)),
                Stream.of(IdentificationProperty.of(FILE_NAME_KEY, fileName))
            )
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * Creates a new {@code MatillionDpcDpcjobIdentifier} where some properties may be missing.
     *
     * @param path      path of the item's parent elements (ordered).
     * @param fileName the item's fileName.
     * @return a new instance of {@link MatillionDpcDpcjobIdentifier}.
     */
    public static MatillionDpcDpcjobIdentifier partial(@NotNull List<String> path,
        @Nullable String fileName) {
        // Null or empty path elements and a null or empty file name are dropped. The remaining
        // path elements keep their order.
        return new MatillionDpcDpcjobIdentifier(
            Stream.of(
                path.stream().map(element -> Map.entry(PATH_KEY, Optional.ofNullable(element))),
                Stream.of(Map.entry(FILE_NAME_KEY, Optional.ofNullable(fileName)))
            )
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList())
        );
    }

    public List<String> getPath() {
        // The path key can repeat, so its values are read as a list rather than as a unique value.
        return getPropertyValues(PATH_KEY);
    }

    public String getFileName() {
        // orElseThrow throws NoSuchElementException when file_name is missing, as after partial
        // with a null or empty file name.
        return getUniquePropertyValue(FILE_NAME_KEY).orElseThrow();
    }
}
