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
 * This class is meant to describe a MsFabricLakehouse Identifier.
 * @see ItemIdentifier
 */
public class MsFabricLakehouseIdentifier extends MsFabricItemIdentifier {
    // workspace id
    public static final String WORKSPACE_ID_KEY = "workspace_id";
    // instance
    public static final String TYPE_KEY = "type";
    /**
     * The value stored under the type key is what tells a lakehouse apart from the other MsFabric
     * item types.
     */
    public static final String TYPE_VALUE = "lakehouse";
    // id key
    public static final String ID_KEY = "id";
    // table name
    public static final String TABLE_NAME_KEY = "table_name";
    // field key
    public static final String FIELD_KEY = "field_key";
    // Labels
    // workspace name
    public static final String LABEL_WORKSPACE_NAME_KEY = "workspace_name";
    // label instance
    public static final String LABEL_TYPE_KEY = "type";
    /**
     * This label uses the same type key as the item identifier but belongs to the separate label
     * scheme.
     */
    public static final String LABEL_TYPE_VALUE = "lakehouse";
    // lakehouse
    public static final String LABEL_LAKEHOUSE_KEY = "lakehouse";
    // label name
    public static final String LABEL_NAME_KEY = "name";

    /**
     * List.of rejects null elements, so no property passed here may be null.
     */
    private MsFabricLakehouseIdentifier(final IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MsFabricLakehouseIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    /*- HELPERS - */

    /**
     * Static helper to instantiate the right ItemIdentifier class based on the ItemIdentifier properties.
     *
     * @param itemIdentifier The ItemIdentifiable to convert.
     * @return ItemIdentifier of the right type.
     */
    public static MsFabricLakehouseIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // No check is done; an identifier of the wrong shape is accepted here, and its getters may
        // then throw.
        return new MsFabricLakehouseIdentifier(itemIdentifier.getIdentificationProperties());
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

        // The keys must be exactly workspace_id, type, id and table_name, in that order. A field
        // identifier, which adds field_key, does not match.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(WORKSPACE_ID_KEY, TYPE_KEY, ID_KEY, TABLE_NAME_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        // Only type=lakehouse passes. The semantic model uses the same four-key order but with
        // dataset_name instead of table_name.
        if (!TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    /* - RECOMMENDED METHODS - */
    /**
     * Factory method to instantiate a new MsFabricLakehouseIdentifier.
     *
     * @param workspaceId the workspace id of the lakehouse.
     * @param id   the id of the lakehouse.
     * @param tableName the table name.
     * @return MsFabricLakehouseIdentifier
     */
    public static MsFabricLakehouseIdentifier of(final @NotNull String workspaceId, final @NotNull String id, final @NotNull String tableName) {
        // The key order must match validKeys in validate.
        return new MsFabricLakehouseIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(WORKSPACE_ID_KEY, workspaceId)),
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(ID_KEY, id)),
                Stream.of(IdentificationProperty.of(TABLE_NAME_KEY, tableName))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Factory method to create a new partial MsFabricLakehouseIdentifier (for error handling for instance when a part of the json might be missing).
     * <p>
     * All arguments are optional.
     * </p>
     *
     * @param workspaceId the workspace id of the lakehouse.
     * @param id       the id of the lakehouse.
     * @param tableName the table name.
     * @return MsFabricLakehouseIdentifier
     */
    public static MsFabricLakehouseIdentifier partial(final @Nullable String workspaceId, final @Nullable String id, final @Nullable String tableName) {
        // The type is always present here. Null or empty arguments are dropped, so for example a
        // missing id leaves three keys and validate fails.
        return new MsFabricLakehouseIdentifier(Stream.of(
                Stream.of(Map.entry(WORKSPACE_ID_KEY, Optional.ofNullable(workspaceId))),
                Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(TYPE_VALUE))),
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id))),
                Stream.of(Map.entry(TABLE_NAME_KEY, Optional.ofNullable(tableName))))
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
     * Get TableName from itemIdentifier
     *
     * @return TableName; throws NoSuchElementException if absent
     */
    public String getTableName() {
        return getUniquePropertyValue(TABLE_NAME_KEY).orElseThrow();
    }

    /**
     * Static helper to create a lakehouse label.
     *
     * @param workspace  the workspace name containing the lakehouse.
     * @param lakehouse  the name of the lakehouse.
     * @param name       the label name.
     * @return LabelIdentifier pointing to the lakehouse label.
     */
    public static LabelIdentifier lakehouseLabel(final @NotNull String workspace, final @NotNull String lakehouse, final @NotNull String name) {
        // The label identifier carries four properties: workspace name, type=lakehouse, lakehouse
        // name and label name.
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_WORKSPACE_NAME_KEY, workspace)),
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_LAKEHOUSE_KEY, lakehouse)),
                Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
        ).flatMap(e -> e).toArray(IdentificationProperty[]::new));
    }

    /**
     * Helper method to create the relative identifier of a field without having to create a MsFabricLakehouseIdentifier instance.
     * <p><strong>The returned identifier is incomplete and should only be used to differentiate fields within the scope of the containing lakehouse.</strong><p>
     *
     * @param fieldKey field label
     * @return instance of {@link ItemIdentifier} that can differentiate sibling or parent fields within the scope of the lakehouse.
     */
    public static ItemIdentifier fieldRelativeIdentifier(final @NotNull String fieldKey) {
        // The result holds the single property field_key, so it only tells fields apart within one
        // lakehouse.
        return ItemIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Create an absolute identifier for a field of this table.
     *
     * @param fieldKey the field key property (combined with the properties of this identifier) will be used to identify the field.
     * @return instance of {@link MsFabricLakehouseIdentifier} that can differentiate sibling or parent fields within the scope of the lakehouse
     */
    public MsFabricLakehouseIdentifier fieldAbsoluteIdentifier(final @NotNull String fieldKey) {
        // This appends field_key after the four table properties to make five keys.
        // MsFabricItemIdentifier.from rejects the result because validate expects exactly four.
        return new MsFabricLakehouseIdentifier(Stream.concat(this.getIdentificationProperties().stream(), Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s))
                .collect(Collectors.toList()));
    }
}
