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

/**
 * Identifies a job by a single job_id property. The constructors are private, so instances come
 * only from of, partial or from.
 */
public class DatabricksJobIdentifier extends DatabricksItemIdentifier {
    /**
     * The methods below use the literal "job_id" rather than this constant, so a change here must
     * be repeated in each of them.
     */
    public static final String JOB_ID_KEY = "job_id";

    /**
     * Creates a new DatabricksJobIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatabricksJobIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    /**
     * Creates a new DatabricksJobIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatabricksJobIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new DatabricksJobIdentifier from the specified ItemIdentifier.
     *
     * @param itemIdentifier the ItemIdentifier used to create a DatabricksJobIdentifier (must not be null).
     * @return the constructed DatabricksJobIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static DatabricksJobIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Copies the properties as given without checking their keys; call validate first when the
        // input may hold other keys.
        return new DatabricksJobIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Validates an ItemIdentifier to determine if it conforms to the expected DatabricksJobIdentifier format.
     *
     * @param itemIdentifier the ItemIdentifier to validate (can be null).
     * @return true if the provided ItemIdentifier is valid according to the criteria; false otherwise.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        // Ordered lists are compared, so the keys must be exactly ["job_id"]. An identifier with
        // no properties, an extra key or a second job_id is rejected.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("job_id");
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new DatabricksJobIdentifier.
     *
     * @param jobId the JobId (must not be null).
     * @return the constructed DatabricksJobIdentifier.
     */
    public static DatabricksJobIdentifier of(final @NotNull String jobId) {
        return new DatabricksJobIdentifier(Stream.concat(
                Stream.of(
                        IdentificationProperty.of("job_id", jobId)
                ),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a new DatabricksJobIdentifier.
     *
     * <h2>Warning</h2>
     * <p>This method does not check arguments validity.</p>
     *
     * @param jobId the JobId (can be null or empty).
     * @return the constructed DatabricksJobIdentifier.
     */
    public static DatabricksJobIdentifier partial(final @Nullable String jobId) {
        // Null and empty values are dropped, so partial(null) and partial("") both give an
        // identifier with no properties, which validate rejects.
        return new DatabricksJobIdentifier(Stream.concat(
                Stream.of(
                        Map.entry("job_id", Optional.ofNullable(jobId))
                ),
                Stream.empty()
        ).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * @return the value of the {@code job_id} property.
     */
    public String getJobId() {
        // Throws NoSuchElementException when job_id is absent, as after partial(null).
        return getUniquePropertyValue("job_id").orElseThrow();
    }

}
