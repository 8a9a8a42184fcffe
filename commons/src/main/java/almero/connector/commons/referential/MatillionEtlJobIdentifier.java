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
 * This class is meant to describe a Matillion Etl Job Identifier.
 * @see ItemIdentifier
 */
public class MatillionEtlJobIdentifier extends MatillionEtlItemIdentifier {
    // group
    public static final String GROUP_KEY = "group";
    // project
    public static final String PROJECT_KEY = "project";
    // job
    public static final String JOB_KEY = "job";

    /**
     * List.of rejects null elements, so every property passed here must be non-null.
     */
    private MatillionEtlJobIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MatillionEtlJobIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /*- HELPERS - */

    /**
     * Static helper to instantiate the right ItemIdentifier class based on the ItemIdentifier properties.
     *
     * @param itemIdentifier The ItemIdentifiable to convert.
     * @return ItemIdentifier of the right type.
     */
    public static MatillionEtlJobIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // No shape check is done here; callers use validate first if the keys must be exactly
        // group, project and job.
        return new MatillionEtlJobIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Checks if the given ItemIdentifier properties match the expected properties keys for this item type.
     *
     * @param itemIdentifier The ItemIdentifier to test.
     * @return true if the given ItemIdentifier is of this type, false otherwise.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // The comparison is order-sensitive: the keys must appear exactly as group, project, job,
        // with no extras and no duplicates.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(GROUP_KEY, PROJECT_KEY, JOB_KEY);

        // A partial identifier with any key dropped fails this check, as does one with a key added
        // after job.
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    /* - RECOMMENDED METHODS - */
    /**
     * Factory method to instantiate a new MatillionEtlJobIdentifier.
     *
     * @param group   the group of the job.
     * @param project the project of the job.
     * @param job   the name of the job.
     * @return MatillionEtlJobIdentifier
     */
    public static MatillionEtlJobIdentifier of(final @NotNull String group, final @NotNull String project, final @NotNull String job) {
        // The property order here is the same order that validate expects, so both must change
        // together.
        return new MatillionEtlJobIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(GROUP_KEY, group)),
                Stream.of(IdentificationProperty.of(PROJECT_KEY, project)),
                Stream.of(IdentificationProperty.of(JOB_KEY, job))

        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Factory method to create a new partial MatillionEtlJobIdentifier
     * (for error handling for instance when a part of the json might be missing).
     * <p>
     * All arguments are optional.
     * </p>
     *
     * @param group   the group of the job.
     * @param project the project of the job.
     * @param job   the name of the job.
     * @return MatillionEtlJobIdentifier
     */
    public static MatillionEtlJobIdentifier partial(final @Nullable String group, final @Nullable String project, final @Nullable String job) {
        // Null and empty strings are both dropped, so partial("g", "", "j") yields only group and
        // job, and validate then returns false for it.
        return new MatillionEtlJobIdentifier(Stream.of(
                Stream.of(Map.entry(GROUP_KEY, Optional.ofNullable(group))),
                Stream.of(Map.entry(PROJECT_KEY, Optional.ofNullable(project))),
                Stream.of(Map.entry(JOB_KEY, Optional.ofNullable(job))))
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()) // Keep only non-empty Optional values
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())) // Map them to IdentificationProperty
                .collect(Collectors.toList()));
    }

    /**
     * Get group from itemIdentifier
     *
     * @return Group; throws NoSuchElementException if absent
     */
    public String getGroup() {
        // Throws NoSuchElementException on a partial identifier built without a group.
        return getUniquePropertyValue(GROUP_KEY).orElseThrow();
    }


    /**
     * Get project from itemIdentifier
     *
     * @return Project; throws NoSuchElementException if absent
     */
    public String getProject() {
        return getUniquePropertyValue(PROJECT_KEY).orElseThrow();
    }

    /**
     * Get job from itemIdentifier
     *
     * @return Job; throws NoSuchElementException if absent
     */
    public String getJob() {
        return getUniquePropertyValue(JOB_KEY).orElseThrow();
    }
}
