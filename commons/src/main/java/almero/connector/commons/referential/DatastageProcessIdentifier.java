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
 * Identifies a Datastage process by projectid then jobid.
 */
public class DatastageProcessIdentifier extends DatastageItemIdentifier {
    /**
     * The methods below use the literals "projectid" and "jobid" rather than these constants, so a
     * change here must be repeated in them.
     */
    public static final String PROJECTID_KEY = "projectid";
    public static final String JOBID_KEY = "jobid";

    /**
     * Creates a new DatastageProcessIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatastageProcessIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    /**
     * Creates a new DatastageProcessIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatastageProcessIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new DatastageProcessIdentifier from the specified ItemIdentifier.
     *
     * @param itemIdentifier the ItemIdentifier used to create a DatastageProcessIdentifier (must not be null).
     * @return the constructed DatastageProcessIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static DatastageProcessIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Copies the properties without checking them; DatastageItemIdentifier.from calls validate
        // before reaching this.
        return new DatastageProcessIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Validates an ItemIdentifier to determine if it conforms to the expected DatastageProcessIdentifier format.
     *
     * @param itemIdentifier the ItemIdentifier to validate (can be null).
     * @return true if the provided ItemIdentifier is valid according to the criteria; false otherwise.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        // The keys must be exactly ["projectid", "jobid"], so a swapped order, a missing key or a
        // third key all fail. Values are not inspected, so empty strings pass.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("projectid", "jobid");
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new DatastageProcessIdentifier.
     *
     * @param projectid the Projectid (must not be null).
     * @param jobid the Jobid (must not be null).
     * @return the constructed DatastageProcessIdentifier.
     */
    public static DatastageProcessIdentifier of(final @NotNull String projectid, final @NotNull String jobid) {
        // Writes projectid before jobid, the order validate expects.
        return new DatastageProcessIdentifier(Stream.concat(
                Stream.concat(
                        Stream.of(
                                IdentificationProperty.of("projectid", projectid)
                        ),
                        Stream.of(
                                IdentificationProperty.of("jobid", jobid)
                        )
                ),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a new DatastageProcessIdentifier.
     *
     * <h2>Warning</h2>
     * <p>This method does not check arguments validity.</p>
     *
     * @param projectid the Projectid (can be null or empty).
     * @param jobid the Jobid (can be null or empty).
     * @return the constructed DatastageProcessIdentifier.
     */
    public static DatastageProcessIdentifier partial(final @Nullable String projectid, final @Nullable String jobid) {
        // Null and empty values are dropped. For example, partial("p", null) gives [projectid=p],
        // which validate rejects and on which getJobid throws.
        return new DatastageProcessIdentifier(Stream.concat(
                Stream.concat(
                        Stream.of(
                                Map.entry("projectid", Optional.ofNullable(projectid))
                        ),
                        Stream.of(
                                Map.entry("jobid", Optional.ofNullable(jobid))
                        )
                ),
                Stream.empty()
        ).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * @return the value of the {@code projectid} property.
     */
    public String getProjectid() {
        // Throws NoSuchElementException when projectid is absent, as after partial with a null or
        // empty projectid.
        return getUniquePropertyValue("projectid").orElseThrow();
    }

    /**
     * @return the value of the {@code jobid} property.
     */
    public String getJobid() {
        // Throws NoSuchElementException when jobid is absent.
        return getUniquePropertyValue("jobid").orElseThrow();
    }

}
