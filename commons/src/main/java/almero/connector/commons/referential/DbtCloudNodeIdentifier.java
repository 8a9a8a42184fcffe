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
 * A helper for manipulating an instance of a {@link ItemIdentifier} where
 * <pre>
 * - the properties are type, package and name
 * </pre>
 */
public class DbtCloudNodeIdentifier extends DbtCloudItemIdentifier {

	/**
	 * Property of node identification.
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * Property of node identification.
	 */
	public static final String PACKAGE_KEY = "package";
	/**
	 * Property of node identification.
	 */
	public static final String NAME_KEY = "name";

	/**
	 * No validation is done here; callers rely on validate for the key shape.
	 */
	private DbtCloudNodeIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	private DbtCloudNodeIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>DbtCloudNodeIdentifier</code> from a previously computed <code>ItemIdentifier</code>.
	 *
	 * @param itemIdentifier a <code>dbt-cloud</code> node identifier
	 * @return a <code>DbtCloudNodeIdentifier</code>
	 */
	public static DbtCloudNodeIdentifier from(final ItemIdentifier itemIdentifier)
			throws InvalidScannerArgumentException {
		// Wraps without checking; DbtCloudItemIdentifier.from calls validate before reaching here.
		return new DbtCloudNodeIdentifier(itemIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if an item identifier is of type <code>dbt-cloud</code> node
	 *
	 * @param itemIdentifier an <code>ItemIdentifier</code>
	 * @return <code>true</code> if the item identifier is a valid <code>dbt-cloud</code> node identifier
	 */
	public static boolean validate(final ItemIdentifier itemIdentifier) {
		// Null reference test
		if(itemIdentifier == null)
			return false;

		// Test properties
		final var keys = itemIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// The match is exact and ordered: type, package, name, with nothing more.
		final var validKeys = List.of(TYPE_KEY, PACKAGE_KEY, NAME_KEY);
		if(!keys.equals(validKeys))
			return false;

		return true;
	}

	/**
	 * Creates a <code>dbt-cloud</code> node identifier with the required parameters.
	 *
	 * @param type mandatory
	 * @param package_ mandatory
	 * @param name mandatory
	 * @return the computed <code>dbt-cloud</code> node identifier
	 */
	public static DbtCloudNodeIdentifier of(@NotNull final String type, @NotNull final String package_, @NotNull final String name) {
		// The order matches validate, so every result of of() passes it.
		return new DbtCloudNodeIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(TYPE_KEY, type)),
				Stream.of(IdentificationProperty.of(PACKAGE_KEY, package_)),
				Stream.of(IdentificationProperty.of(NAME_KEY, name)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Creates a partial <code>dbt-cloud</code> node with the given nullable properties.
	 *
	 * @param type optional
	 * @param package_ optional
	 * @param name optional
	 * @return the computed <code>dbt-cloud</code> node identifier
	 */
	public static DbtCloudNodeIdentifier partial(@Nullable final String type, @Nullable final String package_, @Nullable final String name) {
		// Null and empty values are skipped, and the kept keys stay in order. A partial result
		// with fewer than three keys fails validate.
		return new DbtCloudNodeIdentifier(Stream.of(
				Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(type))),
				Stream.of(Map.entry(PACKAGE_KEY, Optional.ofNullable(package_))),
				Stream.of(Map.entry(NAME_KEY, Optional.ofNullable(name))))
				.flatMap(i -> i)
				.filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
				.map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
				.collect(Collectors.toList())
		);
	}

	/**
	 * Gets the <code>type</code> property value.
	 *
	 * @return the value
	 */
	public String getType() {
		// Throws NoSuchElementException when type is absent, as on a partial identifier.
		return getUniquePropertyValue(TYPE_KEY).orElseThrow();
	}

	/**
	 * Gets the <code>package</code> property value.
	 *
	 * @return the value
	 */
	public String getPackage_() {
		return getUniquePropertyValue(PACKAGE_KEY).orElseThrow();
	}

	/**
	 * Gets the <code>name</code> property value.
	 *
	 * @return the value
	 */
	public String getName() {
		return getUniquePropertyValue(NAME_KEY).orElseThrow();
	}

}
