/*
 * Describes a warehouse table inside a workspace as an ordered list of key/value identification
 * properties, and derives label and field identifiers from it. Callers build a full identifier
 * with of, build a sparse one with partial, or wrap existing properties with from, which does not
 * call validate itself. The getters then read single values back. validate compares key order, so
 * of and partial emit workspace_id, type, id, table_name in that order, and
 * fieldAbsoluteIdentifier adds field_key after them.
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

public class MsFabricWarehouseIdentifier extends MsFabricItemIdentifier {

    /**
     * validate accepts only these four identity keys, in declaration order, with type equal to
     * TYPE_VALUE.
     */
    public static final String WORKSPACE_ID_KEY  = "workspace_id";
    public static final String TYPE_KEY          = "type";
    public static final String TYPE_VALUE        = "warehouse";
    public static final String ID_KEY            = "id";
    public static final String TABLE_NAME_KEY    = "table_name";
    public static final String FIELD_KEY         = "field_key";


    /**
     * Keys of the LabelIdentifier built by warehouseLabel; its type key and value hold the same
     * strings as TYPE_KEY and TYPE_VALUE.
     */
    public static final String LABEL_WORKSPACE_NAME_KEY = "workspace_name";
    public static final String LABEL_TYPE_KEY           = "type";
    public static final String LABEL_TYPE_VALUE         = "warehouse";
    public static final String LABEL_WAREHOUSE_KEY      = "warehouse";
    public static final String LABEL_NAME_KEY           = "name";

    private MsFabricWarehouseIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MsFabricWarehouseIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static MsFabricWarehouseIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new MsFabricWarehouseIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // The whole ordered key list is compared, so a missing, extra, duplicate or reordered key
        // fails; for example [workspace_id, id, type, table_name] returns false.
        List<String> keys =
                itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(WORKSPACE_ID_KEY,TYPE_KEY,ID_KEY,TABLE_NAME_KEY);
        if(!keys.equals(validKeys)) {
            return false;
        }

        // A list with the right keys still fails when type is anything but warehouse, or when the
        // lookup yields no value and orElse gives null.
        if (!TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            return false;
        }

        return true;
    }

    public static MsFabricWarehouseIdentifier of(@NotNull String workspaceId, @NotNull String id, @NotNull String tableName) {
        return new MsFabricWarehouseIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(WORKSPACE_ID_KEY, workspaceId)),
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(ID_KEY, id)),
                Stream.of(IdentificationProperty.of(TABLE_NAME_KEY, tableName))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    // Keeps only the properties whose value is present and non-empty
    public static MsFabricWarehouseIdentifier partial(@Nullable String workspaceId, @Nullable String id, @Nullable String tableName) {
        // TYPE_VALUE is never null, so type is always kept; partial("w1", null, "t1") yields
        // workspace_id, type, table_name, which validate rejects because id is missing.
        return new MsFabricWarehouseIdentifier(Stream.of(
                Stream.of(Map.entry(WORKSPACE_ID_KEY, Optional.ofNullable(workspaceId))),
                Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(TYPE_VALUE))),
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id))),
                Stream.of(Map.entry(TABLE_NAME_KEY, Optional.ofNullable(tableName)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * These getters throw NoSuchElementException from orElseThrow when the lookup is empty, such
     * as for a value that partial dropped.
     */
    public String getWorkspaceId() {
        return getUniquePropertyValue(WORKSPACE_ID_KEY).orElseThrow();
    }
    public String getId() {
        return getUniquePropertyValue(ID_KEY).orElseThrow();
    }

    public String getTableName() {
        return getUniquePropertyValue(TABLE_NAME_KEY).orElseThrow();
    }

    /**
     * Keys here are workspace_name, type, warehouse, name in that order, with type fixed to
     * warehouse; the result is a LabelIdentifier, not this class.
     */
    public static LabelIdentifier warehouseLabel(@NotNull String workspaceName, @NotNull String warehouse, @NotNull String name) {
        return LabelIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_WORKSPACE_NAME_KEY, workspaceName)),
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(LABEL_WAREHOUSE_KEY, warehouse)),
                Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }


    /**
     * Holds only field_key, with no workspace or table properties.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }


    /**
     * Copies this identifier's properties and appends field_key, leaving this instance untouched;
     * with five keys the result no longer passes validate.
     */
    public MsFabricWarehouseIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new MsFabricWarehouseIdentifier( Stream.concat(this.getIdentificationProperties().stream(),Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s)).collect(Collectors.toList()));

    }

}
