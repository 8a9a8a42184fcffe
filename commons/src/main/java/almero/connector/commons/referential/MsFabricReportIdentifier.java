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

/**
 * This class is meant to describe a Report Identifier.
 * @see ItemIdentifier
 */
public class MsFabricReportIdentifier extends MsFabricItemIdentifier {
    // workspace id
    public static final String WORKSPACE_ID_KEY = "workspace_id";
    // instance
    public static final String TYPE_KEY = "type";
    /**
     * The value stored under the type key is what tells a report apart from the other MsFabric
     * item types.
     */
    public static final String TYPE_VALUE = "report";
    // id key
    public static final String ID_KEY = "id";
    // Labels
    // workspace name
    public static final String LABEL_WORKSPACE_NAME_KEY = "workspace_name";
    // label instance
    public static final String LABEL_TYPE_KEY = "type";
    public static final String LABEL_TYPE_VALUE = "report";
    // label name
    public static final String LABEL_NAME_KEY = "name";

    /**
     * List.of rejects null elements, so no property passed here may be null.
     */
    private MsFabricReportIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MsFabricReportIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /*- HELPERS - */

    /**
     * Static helper to instantiate the right ItemIdentifier class based on the ItemIdentifier properties.
     *
     * @param itemIdentifier The ItemIdentifiable to convert.
     * @return ItemIdentifier of the right type.
     */
    public static MsFabricReportIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // No check is done here; call validate first if the shape matters.
        return new MsFabricReportIdentifier(itemIdentifier.getIdentificationProperties());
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

        // The keys must be exactly workspace_id, type and id, in that order. This three-key shape
        // has no name key, unlike the other item types.
        final List<String> keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        final List<String> validKeys = List.of(WORKSPACE_ID_KEY, TYPE_KEY, ID_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        // Only type=report passes.
        if (!TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /* - RECOMMENDED METHODS - */
    /**
     * Factory method to instantiate a new MsFabricReportIdentifier.
     *
     * @param workspaceId the workspace id of the report.
     * @param id   the id of the report.
     * @return MsFabricReportIdentifier
     */
    public static MsFabricReportIdentifier of(final @NotNull String workspaceId, final @NotNull String id) {
        // The key order must match validKeys in validate.
        return new MsFabricReportIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(WORKSPACE_ID_KEY, workspaceId)),
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(ID_KEY, id))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Factory method to create a new partial MsFabricReportIdentifier (for error handling for instance when a part of the json might be missing).
     * <p>
     * All arguments are optional.
     * </p>
     *
     * @param workspaceId the workspace id of the report.
     * @param id       the id of the report.
     * @return MsFabricReportIdentifier
     */
    public static MsFabricReportIdentifier partial(final @Nullable String workspaceId, final @Nullable String id) {
        // The type is always kept. Null or empty arguments are dropped, and the result then fails
        // validate.
        return new MsFabricReportIdentifier(Stream.of(
                Stream.of(Map.entry(WORKSPACE_ID_KEY, Optional.ofNullable(workspaceId))),
                Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(TYPE_VALUE))),
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id))))
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList()));
    }

    /**
     * Get WorkspaceId from itemIdentifier.
     *
     * @return WorkspaceId; throws NoSuchElementException if absent
     */
    public String getWorkspaceId() {
        // Throws NoSuchElementException when a partial identifier lacks this key.
        return getUniquePropertyValue(WORKSPACE_ID_KEY).orElseThrow();
    }

    /**
     * Get Id from itemIdentifier
     *
     * @return Id; throws NoSuchElementException if absent
     */
    public String getId() {
        return getUniquePropertyValue(ID_KEY).orElseThrow();
    }

    /**
     * Static helper to create a report label.
     *
     * @param workspace  the workspace name containing the report.
     * @param name       the label name.
     * @return LabelIdentifier pointing to the report label.
     */
    public static LabelIdentifier reportLabel(final @NotNull String workspace, final @NotNull String name) {
        // The label identifier carries three properties: workspace name, type=report and label
        // name.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_WORKSPACE_NAME_KEY, workspace)),
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
        ).flatMap(e -> e).toArray(IdentificationProperty[]::new));
    }

}
