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
 * Helper to easily manipulate items identifiers' of type <code>db2-table</code>.
 */
public class Db2TableIdentifier extends Db2ItemIdentifier {
	/**
	 * Property of item identification of type <code>db2-table</code>.
	 */
	public static final String CATALOG_KEY = "catalog";
	/**
	 * Property of item identification of type <code>db2-table</code>.
	 */
	public static final String SCHEMA_KEY = "schema";
	/**
	 * Property of item identification of type <code>db2-table</code>.
	 */
	public static final String TABLE_KEY = "table";
	/**
	 * Property of item identification of type <code>db2-field</code>.
	 */
	public static final String FIELD_KEY = "field_key";

	/**
	 * Takes the property list as given; no key, order or count check is made here, so callers must
	 * validate first if shape matters.
	 */
	private Db2TableIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	/**
	 * List.of rejects null elements, so a null property in the array throws a
	 * NullPointerException.
	 */
	private Db2TableIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>Db2TableIdentifier</code> from a previously computed <code>ItemIdentifier</code>.
	 *
	 * @param itemIdentifier the <code>db2-table</code> item identifier
	 * @return a <code>Db2TableIdentifier</code>
	 */
	public static Db2TableIdentifier from(final ItemIdentifier itemIdentifier)
			throws InvalidScannerArgumentException {
		// Copies the properties without calling validate, so an identifier with other keys is
		// still wrapped and only fails later, when a getter finds its key missing.
		return new Db2TableIdentifier(itemIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if an item identifier is of type <code>db2-table</code>.
	 *
	 * @param itemIdentifier an <code>ItemIdentifier</code>
	 * @return <code>true</code> if the item identifier is a valid <code>db2-table</code> identifier
	 */
	public static boolean validate(final ItemIdentifier itemIdentifier) {
		// Null reference test
		if(itemIdentifier == null)
			return false;

		// Test properties
		final var keys = itemIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// List equality is order-sensitive and exact: keys must be catalog, schema, table in that
		// order, with no extras or duplicates. A field identifier from fieldAbsoluteIdentifier has
		// a fourth key and so fails this check.
		final var validKeys = List.of(CATALOG_KEY, SCHEMA_KEY, TABLE_KEY);
		if(!keys.equals(validKeys))
			return false;

		return true;
	}

	/**
	 * Creates a <code>db2-table</code> identifier with the required properties.
	 *
	 * @param catalog
	 * 		mandatory
	 * @param schema
	 * 		mandatory
	 * @param table
	 * 		mandatory
	 * @return the computed <code>db2-table</code> identifier
	 */
	public static Db2TableIdentifier of(@NotNull final String catalog, @NotNull final String schema, @NotNull final String table) {
		// The property order here matches the order validate expects, so any result of of() passes
		// validate.
		return new Db2TableIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
				Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
				Stream.of(IdentificationProperty.of(TABLE_KEY, table)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Creates a partial <code>db2-table</code> with the given nullable properties.
	 *
	 * @param catalog
	 * 		optional
	 * @param schema
	 * 		optional
	 * @param table
	 * 		optional
	 * @return the computed <code>db2-table</code> identifier
	 */
	public static Db2TableIdentifier partial(@Nullable final String catalog, @Nullable final String schema, @Nullable final String table) {
		// Null and empty values are dropped, and the order of the kept keys is preserved. For
		// example partial("c", null, "t") yields [catalog, table], which does not pass validate.
		return new Db2TableIdentifier(Stream.of(
				Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
				Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
				Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table))))
				.flatMap(i -> i)
				.filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
				.map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
				.collect(Collectors.toList())
		);
	}

	/**
	 * Gets <code>catalog</code> property value.
	 *
	 * @return the value
	 */
	public String getCatalog() {
		// Throws NoSuchElementException when the key is absent, as it can be on a partial
		// identifier.
		return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
	}

	/**
	 * Gets <code>schema</code> property value.
	 *
	 * @return the value
	 */
	public String getSchema() {
		return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
	}

	/**
	 * Gets <code>table</code> property value.
	 *
	 * @return the value
	 */
	public String getTable() {
		return getUniquePropertyValue(TABLE_KEY).orElseThrow();
	}

	/**
	 * Creates a relative identifier to identify a <code>db2-field</code>. An absolute identifier of a
	 * <code>db2-field</code> is obtained by merging two relative identifiers, namely the relative identifier of the
	 * <code>db2-table</code> with the relative identifier of the <code>db2-field</code>.
	 *
	 * @param fieldKey the field key
	 * @return an <code>ItemIdentifier</code>
	 */
	public static ItemIdentifier fieldRelativeIdentifier(@NotNull final String fieldKey) {
		// Holds only the field key, so it is meaningful only once merged with a table identifier.
		return ItemIdentifier.of(Stream.of(
				Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Creates an absolute identifier of a <code>db2-field</code> from the relative identifier of the
	 * <code>db2-table</code> of the receiver and a field key.
	 *
	 * @param fieldKey the field key
	 * @return a <code>db2-field</code> item identifier
	 */
	public Db2TableIdentifier fieldAbsoluteIdentifier(@NotNull final String fieldKey) {
		// The table properties come first and field_key is appended last, giving four keys. The
		// result is still typed as Db2TableIdentifier even though validate rejects it.
		return new Db2TableIdentifier(Stream.concat(
				getIdentificationProperties().stream(),
				Stream.of(Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey)))
						.flatMap(i -> i))
				.collect(Collectors.toList())
		);
	}
}
