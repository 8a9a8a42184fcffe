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
 * This class is meant to describe a MsFabricSemanticModel Identifier.
 * @see ItemIdentifier
 */
public class MsFabricSemanticModelIdentifier extends MsFabricItemIdentifier {
    // workspace id
    public static final String WORKSPACE_ID_KEY = "workspace_id";
    // instance
    public static final String TYPE_KEY = "type";
    /**
     * The type value is dataset, while the label type below is datasets; the two are compared
     * separately.
     */
    public static final String TYPE_VALUE = "dataset";
    // id key
    public static final String ID_KEY = "id";
    // dataset name
    public static final String DATASET_NAME_KEY = "dataset_name";
    // field key
    public static final String FIELD_KEY = "field_key";
    // Labels
    // workspace name
    public static final String LABEL_WORKSPACE_NAME_KEY = "workspace_name";
    // label instance
    public static final String LABEL_TYPE_KEY = "type";
    /**
     * This label value differs from TYPE_VALUE, which is dataset, so the two must not be
     * interchanged.
     */
    public static final String LABEL_TYPE_VALUE = "datasets";
    // semantic model name
    public static final String LABEL_SEMANTIC_MODEL_NAME_KEY = "semantic_model_name";
    // label name
    public static final String LABEL_NAME_KEY = "name";

    /**
     * List.of rejects null elements, so no property passed here may be null.
     */
    private MsFabricSemanticModelIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MsFabricSemanticModelIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /*- HELPERS - */

    /**
     * Static helper to instantiate the right ItemIdentifier class based on the ItemIdentifier properties.
     *
     * @param itemIdentifier The ItemIdentifiable to convert.
     * @return ItemIdentifier of the right type.
     */
    public static MsFabricSemanticModelIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // No check is done here; call validate first if the shape matters.
        return new MsFabricSemanticModelIdentifier(itemIdentifier.getIdentificationProperties());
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

        // The keys must be exactly workspace_id, type, id and dataset_name, in that order. A field
        // identifier with field_key appended does not match.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(WORKSPACE_ID_KEY, TYPE_KEY, ID_KEY, DATASET_NAME_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        // Only type=dataset passes. That is what separates it from other item types that have four
        // keys.
        if (!TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /* - RECOMMENDED METHODS - */
    /**
     * Factory method to instantiate a new MsFabricSemanticModelIdentifier.
     *
     * @param workspaceId the workspace id of the semanticModel.
     * @param id   the id of the semanticModel.
     * @param datasetName the dataset name of the semanticModel.
     * @return MsFabricSemanticModelIdentifier
     */
    public static MsFabricSemanticModelIdentifier of(final @NotNull String workspaceId, final @NotNull String id, final @NotNull String datasetName) {
        // The key order must match validKeys in validate.
        return new MsFabricSemanticModelIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(WORKSPACE_ID_KEY, workspaceId)),
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(ID_KEY, id)),
                Stream.of(IdentificationProperty.of(DATASET_NAME_KEY, datasetName))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Factory method to create a new partial MsFabricSemanticModelIdentifier (for error handling for instance when a part of the json might be missing).
     * <p>
     * All arguments are optional.
     * </p>
     *
     * @param workspaceId the workspace id of the semanticModel.
     * @param id       the id of the semanticModel.
     * @param datasetName the dataset name of the semanticModel.
     * @return MsFabricSemanticModelIdentifier
     */
    public static MsFabricSemanticModelIdentifier partial(final @Nullable String workspaceId, final @Nullable String id, final @Nullable String datasetName) {
        // The type is always kept. Null or empty arguments are dropped, and the result then fails
        // validate.
        return new MsFabricSemanticModelIdentifier(Stream.of(
                Stream.of(Map.entry(WORKSPACE_ID_KEY, Optional.ofNullable(workspaceId))),
                Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(TYPE_VALUE))),
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id))),
                Stream.of(Map.entry(DATASET_NAME_KEY, Optional.ofNullable(datasetName))))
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
     * Get DatasetName from itemIdentifier
     *
     * @return DatasetName; throws NoSuchElementException if absent
     */
    public String getDatasetName() {
        return getUniquePropertyValue(DATASET_NAME_KEY).orElseThrow();
    }

    /**
     * Static helper to create a semantic model label.
     *
     * @param workspace  the workspace name containing the semantic model.
     * @param semanticModel  the semantic model name.
     * @param name       the label name.
     * @return LabelIdentifier pointing to the semantic model label.
     */
    public static LabelIdentifier semanticModelLabel(final @NotNull String workspace, final @NotNull String semanticModel, final @NotNull String name) {
        // The label identifier carries four properties: workspace name, type=datasets, semantic
        // model name and label name.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_WORKSPACE_NAME_KEY, workspace)),
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_SEMANTIC_MODEL_NAME_KEY, semanticModel)),
                Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
        ).flatMap(e -> e).toArray(IdentificationProperty[]::new));
    }

    /**
     * Helper method to create the relative identifier of a field without having to create a MsFabricSemanticModelIdentifier instance.
     * <p><strong>The returned identifier is incomplete and should only be used to differentiate fields within the scope of the containing semanticModel.</strong><p>
     *
     * @param fieldKey field label
     * @return instance of {@link ItemIdentifier} that can differentiate sibling or parent fields within the scope of the semanticModel.
     */
    public static ItemIdentifier fieldRelativeIdentifier(final @NotNull String fieldKey) {
        // The result holds only field_key, so it only tells fields apart within one semantic
        // model.
        return ItemIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Create an absolute identifier for a field of this semanticModel.
     *
     * @param fieldKey the field key property (combined with the properties of this identifier) will be used to identify the field.
     * @return instance of {@link MsFabricSemanticModelIdentifier} that can differentiate sibling or parent fields within the scope of the semanticModel
     */
    public MsFabricSemanticModelIdentifier fieldAbsoluteIdentifier(final @NotNull String fieldKey) {
        // This appends field_key to make five keys. MsFabricItemIdentifier.from does not recognise
        // the result, because validate expects exactly four.
        return new MsFabricSemanticModelIdentifier(Stream.concat(this.getIdentificationProperties().stream(), Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s))
                .collect(Collectors.toList()));
    }
}
