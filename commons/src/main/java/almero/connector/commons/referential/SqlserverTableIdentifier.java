/*
 * Models a SQL Server table as an identifier made of ordered key/value properties for catalog,
 * schema and table. Instances come only from the static factories: of builds the full three-part
 * form, partial drops blank parts, and from adopts the properties of a generic identifier.
 * validate checks a generic identifier for the exact three-key shape. The getters read single
 * values back through the inherited unique-property lookup. Field identifiers either stand alone
 * with just a field key or extend a table identifier with one.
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

public class SqlserverTableIdentifier extends SqlserverItemIdentifier {

    /**
     * Keys of the three table parts; of and partial emit them in catalog, schema, table order,
     * which is the exact order validate demands.
     */
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    public static final String FIELD_KEY = "field_key";

    private SqlserverTableIdentifier(IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private SqlserverTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the given properties as they are, without calling validate, so a caller wanting the
     * three-part shape checks with validate first.
     */
    public static SqlserverTableIdentifier from(ItemIdentifier itemIdentifier)
            throws InvalidScannerArgumentException {
        return new SqlserverTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * True only when the keys are exactly catalog, schema, table in that order; list equality
     * means a missing, extra, repeated or reordered key fails, so schema, catalog, table returns
     * false. Null input returns false.
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("catalog", "schema", "table");
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    public static SqlserverTableIdentifier of(@NotNull String catalog, @NotNull String schema, @NotNull String table) {
        return new SqlserverTableIdentifier(
            Stream.of(
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog))
                ,Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema))
                ,Stream.of(IdentificationProperty.of(TABLE_KEY, table))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Keeps only the parts that are non-null and non-empty, still in fixed order; partial(null,
     * "dbo", "") holds just schema=dbo, so getCatalog and getTable on it throw.
     */
    public static SqlserverTableIdentifier partial(
            @Nullable String catalog,
            @Nullable String schema,
            @Nullable String table
        ) {
        return new SqlserverTableIdentifier(
            Stream.of(
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog)))
                ,Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema)))
                ,Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))
            )
            .flatMap(s -> s)
            .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
            .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
            .collect(Collectors.toList()));
    }

    /**
     * orElseThrow raises NoSuchElementException when the key is absent, as on a partial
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

    /**
     * Builds a bare identifier holding only the field key, tied to no table.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(
            Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Copies this identifier's properties and appends field_key last, giving catalog, schema,
     * table, field_key for a full identifier; this object is only read.
     */
    public SqlserverTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new SqlserverTableIdentifier(
            Stream.concat(getIdentificationProperties().stream(),
                    Stream.of(
                        Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
                    ).flatMap(s -> s)
            ).collect(Collectors.toList()));
    }

}
