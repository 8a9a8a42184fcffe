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
 * Identifies a table by its catalog, schema and table properties, kept in that order.
 */
public class MariadbTableIdentifier extends MariadbItemIdentifier {
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";

    /**
     * Key used only for field identifiers derived from a table.
     */
    public static final String FIELD_KEY = "field_key";

    private MariadbTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private MariadbTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new instance of {@code MariadbTableIdentifier} from an instance of {@code ItemIdentifier}
     * @param itemIdentifier an identifier that looks like a Mariadb table identifier
     * @return a new {@code MariadbTableIdentifier}
     */
    public static MariadbTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Properties are taken over as given, with no check on keys or order.
        // MariadbItemIdentifier.from calls validate before this.
        return new MariadbTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Checks that the identifier looks like a Mariadb table identifier
     * @param itemIdentifier the identifier to check
     * @return {@code true} if the identifier looks like a valid {@code MariadbTableIdentifier}, {@code false} otherwise
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Keys are compared as an ordered list. Exactly catalog, schema, table must appear, with
        // no extra or repeated key. Values are not checked, so schema, catalog, table fails but
        // empty values pass.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
            .map(IdentificationProperty::getKey)
            .collect(Collectors.toList());

        List<String> validKeys = List.of(
            "catalog",
            "schema",
            "table"
        );

        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    /**
     * Creates a new {@code MariadbTableIdentifier}.
     *
     * @param catalog      the table's catalog.
     * @param schema the table's schema.
     * @param table        the table's name.
     * @return a new instance of {@link MariadbTableIdentifier}.
     */
    public static MariadbTableIdentifier of(@NotNull String catalog,
                                            @NotNull String schema,
                                            @NotNull String table) {
        // The properties are added in the order that validate expects. Values are stored as given.
        return new MariadbTableIdentifier(
            Stream.of(
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                Stream.of(IdentificationProperty.of(TABLE_KEY, table))
            )
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * Creates a new {@code MariadbTableIdentifier} where some properties may be missing.
     *
     * @param catalog      the table's catalog.
     * @param schema the table's schema.
     * @param table        the table's name.
     * @return a new instance of {@link MariadbTableIdentifier}.
     */
    public static MariadbTableIdentifier partial(@Nullable String catalog,
        @Nullable String schema,
        @Nullable String table) {

        // Null or empty values are dropped, so the result can have fewer keys. For example,
        // partial(null, "s", "t") keeps only schema=s and table=t, so validate returns false and
        // getCatalog throws.
        return new MariadbTableIdentifier(
            Stream.of(
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
                Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))
            )
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList())
        );
    }

    public String getCatalog() {
        // orElseThrow throws NoSuchElementException when the catalog is missing, as after partial.
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    /**
     * Creates a new relative {@link ItemIdentifier} to identify a field in the current table.
     * The identifier can either be used:
     * <ul>
     *     <li>Together with the {@code MariadbTableIdentifier}.</li>
     *     <li>By appending it to the identifier of the table.</li>
     * </ul>
     * @param fieldKey the field's unique (for the table) and stable (any call with the same key should yield the same identifier) identification key.
     * @return a new instance of {@link ItemIdentifier}.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        // Holds only field_key, so it names a field only relative to its table.
        return ItemIdentifier.of(
            Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                    .flatMap(s -> s)
                    .toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * Creates a new absolute {@link ItemIdentifier}, ready to be used to identify a field in data sources.
     * @param fieldKey the field's unique (for the table) and stable (any call with the same key should yield the same identifier) identification key.
     * @return a new instance of {@link MariadbTableIdentifier}
     * @see #fieldRelativeIdentifier(String)
     */
    public MariadbTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        // Appends field_key after the table's own properties. For example,
        // of("c","s","t").fieldAbsoluteIdentifier("id") gives catalog=c, schema=s, table=t,
        // field_key=id.
        return new MariadbTableIdentifier(Stream.concat(
            this.getIdentificationProperties().stream(),
            Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s)
        ).collect(Collectors.toList()));
    }
}
