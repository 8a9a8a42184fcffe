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
 * Identifies a table by catalog, schema and table, in that order. Field identifiers extend it with
 * field_key entries.
 */
public class DatabricksTableIdentifier extends DatabricksItemIdentifier {
    /**
     * Apart from FIELD_KEY, the methods below use string literals rather than these constants, so
     * both must be kept in step.
     */
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    /**
     * Repeated once per element of a field path, in the order of the list given.
     */
    public static final String FIELD_KEY = "field_key";

    /**
     * Creates a new DatabricksTableIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatabricksTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    /**
     * Creates a new DatabricksTableIdentifier.
     *
     * @param properties the identification properties for this item.
     */
    private DatabricksTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Creates a new DatabricksTableIdentifier from the specified ItemIdentifier.
     *
     * @param itemIdentifier the ItemIdentifier used to create a DatabricksTableIdentifier (must not be null).
     * @return the constructed DatabricksTableIdentifier.
     * @throws InvalidScannerArgumentException if the provided arguments are invalid.
     */
    public static DatabricksTableIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Copies the properties as given without checking their keys or order.
        return new DatabricksTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Validates an ItemIdentifier to determine if it conforms to the expected DatabricksTableIdentifier format.
     *
     * @param itemIdentifier the ItemIdentifier to validate (can be null).
     * @return true if the provided ItemIdentifier is valid according to the criteria; false otherwise.
     */
    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        // Order counts: [schema, catalog, table] is rejected. So is an identifier carrying
        // field_key entries after the three table keys.
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("catalog", "schema", "table");
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    /**
     * Creates a new DatabricksTableIdentifier.
     *
     * @param catalog the Catalog (must not be null).
     * @param schema the Schema (must not be null).
     * @param table the Table (must not be null).
     * @return the constructed DatabricksTableIdentifier.
     */
    public static DatabricksTableIdentifier of(final @NotNull String catalog, final @NotNull String schema, final @NotNull String table) {
        // Writes catalog, schema, table in the order validate expects.
        return new DatabricksTableIdentifier(Stream.concat(
                Stream.concat(
                        Stream.concat(
                                Stream.of(
                                        IdentificationProperty.of("catalog", catalog)
                                ),
                                Stream.of(
                                        IdentificationProperty.of("schema", schema)
                                )
                        ),
                        Stream.of(
                                IdentificationProperty.of("table", table)
                        )
                ),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates a new DatabricksTableIdentifier.
     *
     * <h2>Warning</h2>
     * <p>This method does not check arguments validity.</p>
     *
     * @param catalog the Catalog (can be null or empty).
     * @param schema the Schema (can be null or empty).
     * @param table the Table (can be null or empty).
     * @return the constructed DatabricksTableIdentifier.
     */
    public static DatabricksTableIdentifier partial(final @Nullable String catalog, final @Nullable String schema, final @Nullable String table) {
        // Each null or empty argument is dropped and the rest keep their order. For example,
        // partial("c", "", "t") gives [catalog=c, table=t], which validate rejects.
        return new DatabricksTableIdentifier(Stream.concat(
                Stream.concat(
                        Stream.concat(
                                Stream.of(
                                        Map.entry("catalog", Optional.ofNullable(catalog))
                                ),
                                Stream.of(
                                        Map.entry("schema", Optional.ofNullable(schema))
                                )
                        ),
                        Stream.of(
                                Map.entry("table", Optional.ofNullable(table))
                        )
                ),
                Stream.empty()
        ).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    /**
     * @return the value of the {@code catalog} property.
     */
    public String getCatalog() {
        // Throws NoSuchElementException if catalog is absent, for example after partial with a
        // null catalog.
        return getUniquePropertyValue("catalog").orElseThrow();
    }

    /**
     * @return the value of the {@code schema} property.
     */
    public String getSchema() {
        return getUniquePropertyValue("schema").orElseThrow();
    }

    /**
     * @return the value of the {@code table} property.
     */
    public String getTable() {
        return getUniquePropertyValue("table").orElseThrow();
    }

    /**
     * Creates an relative identifier for a field. For each element of a complex field you must add an identification property like
     * <pre>
     *     <code>
     *         List<String> list = List.of("a", "b", "c")
     *         ItemIdentifier fieldIdentifier = ItemIdentifier.of(
     *             IdentificationProperty.of("field_key", list.get(0)),
     *             IdentificationProperty.of("field_key", list.get(1)),
     *             IdentificationProperty.of("field_key", list.get(2))
     *          );
     *     </code>
     * </pre>
     */
    public static ItemIdentifier fieldRelativeIdentifier(final @NotNull List<String> fieldKey) {
        // Each list element becomes one field_key property in list order, so ["a", "b"] gives
        // field_key=a, field_key=b. An empty list gives no properties. The flatMap unwraps the
        // single inner stream.
        return ItemIdentifier.of(Stream.concat(
                Stream.of(
                        fieldKey.stream()
                                .map(element -> IdentificationProperty.of(FIELD_KEY, element))

                ).flatMap(s -> s),
                Stream.empty()
        ).toArray(IdentificationProperty[]::new));
    }

    /**
     * Creates an absolute identifier for a field using its relative identifier and the current DatabricksTableIdentifier.
     *
     * @param fieldKey a List of String corresponding the different field keys to add
     * @return an absolute DatabricksTableIdentifier for this field.
     */
    public DatabricksTableIdentifier fieldAbsoluteIdentifier(final @NotNull List<String> fieldKey) {
        // The table's own properties come first, then the field keys. Table c.s.t with ["a"]
        // yields catalog=c, schema=s, table=t, field_key=a. The result no longer passes validate,
        // which accepts only the three table keys.
        return new DatabricksTableIdentifier(Stream.concat(
                this.getIdentificationProperties().stream(),
                Stream.of(
                        fieldKey.stream()
                                .map(element -> IdentificationProperty.of(FIELD_KEY, element))

                ).flatMap(s -> s)
        ).collect(Collectors.toList()));
    }

}
