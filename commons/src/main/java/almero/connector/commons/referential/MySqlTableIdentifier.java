/*
 * Identifies a MySql table by catalog, schema and table properties in that order, and derives
 * field identifiers from it. of and partial build new lists, and from wraps an existing one
 * without checking it. validate tests the exact key order that MySqlItemIdentifier.from uses to
 * choose this form. The getters read single values back.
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

public class MySqlTableIdentifier extends MySqlItemIdentifier {

    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    public static final String FIELD_KEY = "field_key";

    private MySqlTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MySqlTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties unchecked; MySqlItemIdentifier.from calls validate before reaching
     * here.
     */
    public static MySqlTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new MySqlTableIdentifier(itemIdentifier.getIdentificationProperties());
    }


    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Only the key list is compared, with no type property to check; [catalog, schema, table]
        // passes, while [schema, catalog, table] or a list with field_key appended fails.
        List<String> keys =
                itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of(CATALOG_KEY,SCHEMA_KEY,TABLE_KEY);
        if(!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    public static MySqlTableIdentifier of(@NotNull String catalog, @NotNull  String schema, @NotNull  String table) {
        return new MySqlTableIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                Stream.of(IdentificationProperty.of(TABLE_KEY, table))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    // Keeps only the properties whose value is present and non-empty
    public static MySqlTableIdentifier partial(@Nullable String catalog, @Nullable String schema, @Nullable String table) {
        // For partial("c1", null, "t1") the result holds only catalog and table, so validate
        // rejects it.
        return new MySqlTableIdentifier(Stream.of(
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
                Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))
        ).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * These getters throw NoSuchElementException from orElseThrow when the lookup is empty, as for
     * a value that partial dropped.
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

    /**
     * Returns a bare ItemIdentifier holding only field_key, with no catalog, schema or table.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }


    /**
     * Builds a new identifier from this table's three properties followed by field_key, leaving
     * this one unchanged; with four keys, validate returns false for it.
     */
    public MySqlTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new MySqlTableIdentifier( Stream.concat(this.getIdentificationProperties().stream(),Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
        ).flatMap(s -> s)).collect(Collectors.toList()));

    }
}
