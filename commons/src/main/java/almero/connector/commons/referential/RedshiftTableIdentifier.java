/*
 * Identifies a Redshift table by the ordered properties catalog, schema and table, and derives
 * identifiers for fields of that table. validate accepts only that exact three-key list, of builds
 * it, and partial builds a subset when some names are unknown. Field identifiers add a field_key
 * property, either on its own in a plain ItemIdentifier or appended after the table's own
 * properties.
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

public class RedshiftTableIdentifier extends RedshiftItemIdentifier {
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    public static final String FIELD_KEY = "field_key";

    private RedshiftTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private RedshiftTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    public static RedshiftTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Wraps the properties as given without checking the keys; RedshiftItemIdentifier.from
        // calls validate before it reaches this method.
        return new RedshiftTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Check the keys
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Order and count both matter: [catalog, schema, table] passes, while a partial list or a
        // list extended with a field fails.
        List<String> validKeys = List.of("catalog", "schema", "table");
        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    public static RedshiftTableIdentifier of (@NotNull String catalog, @NotNull String schema, @NotNull String table) {
        // Emits the keys in the order validate requires, so the result passes validate.
        return new RedshiftTableIdentifier(Stream
                .of(Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)), Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)), Stream.of(IdentificationProperty.of(TABLE_KEY, table)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new));
    }

    /**
     * Null and empty arguments are dropped, so partial("dev", null, "") holds only catalog=dev.
     * The result fails validate unless all three arguments are non-empty, and the getters for
     * dropped keys fail.
     */
    public static RedshiftTableIdentifier partial(@Nullable String catalog, @Nullable String schema, @Nullable String table) {
        return  new RedshiftTableIdentifier(
            Stream
            .of(
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))), 
                Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))), 
                Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))
            )
            .flatMap(s -> s)
            .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
            .map(e-> {
                return IdentificationProperty.of(e.getKey(), e.getValue().get());
            })
            .collect(Collectors.toList())
        );
    }
    /**
     * Each getter fails through orElseThrow when its key has no unique value, as in a partial
     * identifier.
     */
    public String getCatalog() {
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        // Returns a plain ItemIdentifier that holds only field_key, naming the field without its
        // table.
        return ItemIdentifier.of(Stream
        .of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    public RedshiftTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // Appends field_key after the table's properties, giving for example [catalog, schema,
        // table, field_key]; this four-key result does not pass validate, although it is still
        // typed as a table identifier.
        return new RedshiftTableIdentifier(
            Stream
                .concat(
                    this.getIdentificationProperties().stream(),
                    Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s)
                 )
                .collect(Collectors.toList())
        );
    }
}
