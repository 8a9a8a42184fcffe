/*
 * Identifies a JDBC table by catalog, schema and table properties, and also builds field-level
 * identifiers by adding a field key property. validate checks the exact key sequence, while from
 * and the constructors do no checking of their own. partial keeps only the supplied, non-empty
 * parts, so its result can fail validate and make the getters throw. fieldRelativeIdentifier
 * builds a bare generic identifier holding only the field key, and fieldAbsoluteIdentifier appends
 * the field key to this table's own properties.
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

public class JdbcTableIdentifier extends JdbcItemIdentifier {
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    public static final String FIELD_KEY = "field_key";

    private JdbcTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private JdbcTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * No validation happens here, and nothing in the body throws; JdbcItemIdentifier.from calls
     * validate before calling this.
     */
    public static JdbcTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException{
        return new JdbcTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Unlike the data source classes, there is no type property to check, so the key sequence is
     * the whole test.
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) { return false; }

        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
                .map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Exactly three keys in this order are accepted. An identifier from
        // fieldAbsoluteIdentifier has four keys and so fails this check.
        List<String> validKeys = List.of(CATALOG_KEY, SCHEMA_KEY, TABLE_KEY);
        if (!keys.equals(validKeys)) { return false; }

        return true;
    }

    /**
     * The properties are written in the order catalog, schema, table, so a result built from
     * non-null arguments passes validate.
     */
    public static JdbcTableIdentifier of(@NotNull String catalog, @NotNull String schema, @NotNull String table) {
        return new JdbcTableIdentifier(
                Stream.of(
                        Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                        Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                        Stream.of(IdentificationProperty.of(TABLE_KEY, table))
                )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }


    // Only the parts that are given and non-empty are kept.
    public static JdbcTableIdentifier partial(@Nullable String catalog, @Nullable String schema, @Nullable String table) {
        // For example, partial(null, "", "orders") keeps only table=orders. That result fails
        // validate, and calling getCatalog on it throws NoSuchElementException.
        return new JdbcTableIdentifier(
                Stream.of(
                        Stream.of(Map.entry(CATALOG_KEY,Optional.ofNullable(catalog))),
                        Stream.of(Map.entry(SCHEMA_KEY,Optional.ofNullable(schema))),
                        Stream.of(Map.entry(TABLE_KEY,Optional.ofNullable(table)))
                ).flatMap(s -> s)
                        .filter((e)->e.getValue().isPresent() && !e.getValue().get().isEmpty())
                        .map((e)-> IdentificationProperty.of(e.getKey(),e.getValue().get()))
                .collect(Collectors.toList())
        );
    }

    /**
     * Each getter throws NoSuchElementException when the identifier was built by partial without
     * that part.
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
     * The result is a plain ItemIdentifier rather than a JdbcTableIdentifier, and its only
     * property is the field key.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(
                Stream.of(
                                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
                        )
                        .flatMap(s -> s).toArray(IdentificationProperty[]::new)
        );
    }

    // The table's own properties followed by the field key.
    public JdbcTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // For example, a table with catalog c, schema s and table t, given fieldKey id, gives
        // [catalog=c, schema=s, table=t, field_key=id]. Those four keys no longer pass validate.
        return new JdbcTableIdentifier(
                Stream.concat(
                        this.getIdentificationProperties().stream(),
                                Stream.of(
                                        Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
                        ).flatMap(s -> s)
                ).collect(Collectors.toList())
        );
    }

}
