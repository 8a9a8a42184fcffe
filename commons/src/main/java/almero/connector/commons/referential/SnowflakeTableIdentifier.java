package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 *
 * Table present in a Snowflake Database is characterized by a catalog, a schema, and a table name.
 * It can comprise: 
 * - none of the information
 * - partial information up to all of it.
 *
 * Table item identifier is composed of catalog, schema, table
 *
 * Table identifier can be extracted from an ItemIdentifier (see {@link SnowflakeTableIdentifier#from(ItemIdentifier)}.
 * Table identifier can be created from scratch (see {@link SnowflakeTableIdentifier#of}).
 * Table identifier can be partial (null values are ignored) (see {@link SnowflakeTableIdentifier#partial}).
 * Table field absolute identifier can be created from a table identifier (see {@link SnowflakeTableIdentifier#fieldAbsoluteIdentifier})
 * Table field relative identifier can be created from the table identifier of its parent (see {@link SnowflakeTableIdentifier#fieldRelativeIdentifier})
 */
public class SnowflakeTableIdentifier extends SnowflakeItemIdentifier {

    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    /**
     * field_key is not among the keys validate accepts.
     */
    public static final String FIELD_KEY = "field_key";

    private SnowflakeTableIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SnowflakeTableIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return a SnowflakeTableIdentifier
    */
    public static SnowflakeTableIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Nothing is validated here; the properties are taken as given.
        return new SnowflakeTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return whether it is valid or not
    */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (Objects.isNull(itemIdentifier)) return false;
        var keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        var validKeys = List.of(
            CATALOG_KEY,
            SCHEMA_KEY,
            TABLE_KEY
        );
        // Exact order: catalog, schema, table. A list with field_key appended has four keys and
        // fails here.
        if (!keys.equals(validKeys)) 
            return false;
        return true;
    }

    public static SnowflakeTableIdentifier of(
        @NotNull final String catalog,
        @NotNull final String schema,
        @NotNull final String table
    ) {
        // Order matches validate's list.
        return new SnowflakeTableIdentifier(
            Stream.of(Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                Stream.of(IdentificationProperty.of(TABLE_KEY, table)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    public static SnowflakeTableIdentifier partial(
        @Nullable final String catalog,
        @Nullable final String schema,
        @Nullable final String table
    ) {
        // Null and empty strings are both dropped. For example, partial("db", "", "t") yields only
        // catalog and table, and validate does not accept that.
        return new SnowflakeTableIdentifier(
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
        // Throws NoSuchElementException when the key is absent, as on a partial identifier.
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }
    
    /**
     * Returns a plain ItemIdentifier holding only field_key, with no catalog, schema or table.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(
            Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    /**
     * Appends field_key after this table's existing properties. For example, catalog=db, schema=s,
     * table=t plus "c" gives four properties ending with field_key=c. validate, which wants
     * exactly three keys, does not accept the result.
     */
    public SnowflakeTableIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new SnowflakeTableIdentifier(
            Stream.concat(getIdentificationProperties().stream(),
                Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
                .flatMap(s -> s))
                .collect(Collectors.toList())
        );
    }
}
