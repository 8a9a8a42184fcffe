/*
 * Represents a database table as an ordered list of identification properties: catalog, then
 * schema, then table. of builds a complete identifier, partial builds one from whatever parts are
 * non-empty, and from copies another identifier's properties. validate checks only the key
 * sequence, and the getters read values back through the inherited unique-property lookup.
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

public class OracleTableIdentifier extends OracleItemIdentifier {
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String TABLE_KEY = "table";
    public static final String FIELD_KEY = "field_key";

    private OracleTableIdentifier(final IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private OracleTableIdentifier(final List<IdentificationProperty> properties) {
        super(properties);
    }

    public static OracleTableIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        return new OracleTableIdentifier(itemIdentifier.getIdentificationProperties());
    }

    public static boolean validate(final ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        // List equality checks both order and length, so only [catalog, schema, table] passes;
        // [schema, catalog, table], a missing key or an extra field_key all return false.
        final List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        final List<String> validKeys = List.of( CATALOG_KEY, SCHEMA_KEY, TABLE_KEY );
        if (!keys.equals(validKeys)) {
            return false;
        }
        return true;
    }

    public static OracleTableIdentifier of(@NotNull final String catalog, @NotNull final String schema, @NotNull final String table) {
        // Each property sits in its own one-element stream and the streams are flattened in order,
        // so the array comes out as catalog, schema, table, the order validate requires.
        return new OracleTableIdentifier(Stream.of(Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)), Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)), Stream.of(IdentificationProperty.of(TABLE_KEY, table))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public static OracleTableIdentifier partial(@Nullable final String catalog, @Nullable final String schema, @Nullable final String table) {
        // Null and empty strings are both dropped and the rest keep their order. For example,
        // partial("sales", null, "") gives a single catalog=sales property, and all-null input
        // gives an empty list.
        return new OracleTableIdentifier(Stream.of(Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))), Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))), Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))).flatMap(s -> s).filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty()).map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
    }

    public String getCatalog() {
        // orElseThrow raises NoSuchElementException whenever the lookup yields an empty Optional,
        // for instance on a partial identifier built without a catalog.
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getTable() {
        return getUniquePropertyValue(TABLE_KEY).orElseThrow();
    }

    public static ItemIdentifier fieldRelativeIdentifier(@NotNull final String fieldKey) {
        // Yields a plain ItemIdentifier holding only field_key, naming a column apart from any
        // table.
        return ItemIdentifier.of(Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    public OracleTableIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
        // Copies this identifier's properties in order and appends field_key last, giving catalog,
        // schema, table, field_key; this instance is left as it was.
        return new OracleTableIdentifier(Stream.concat(this.getIdentificationProperties().stream(), Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))).flatMap(s -> s)).collect(Collectors.toList()));
    }
}
