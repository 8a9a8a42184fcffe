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
 * - the properties are project and unique_id
 * </pre>
 */
public class DbtEtlJobIdentifier extends DbtEtlItemIdentifier {

	public static final String PROJECT_KEY = "project";
	public static final String UNIQUE_ID_KEY = "unique_id";

	/**
	 * The key shape is not checked here; validate handles it.
	 */
	private DbtEtlJobIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	private DbtEtlJobIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>DbtEtlJobIdentifier</code> from a previously computed <code>ItemIdentifier</code>.
	 *
	 * @param itemIdentifier a <code>dbt-etl</code> job identifier
	 * @return a <code>DbtEtlJobIdentifier</code>
	 */
	public static DbtEtlJobIdentifier from(final ItemIdentifier itemIdentifier)
			throws InvalidScannerArgumentException {
		// Wraps without checking; DbtEtlItemIdentifier.from validates first.
		return new DbtEtlJobIdentifier(itemIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if an item identifier is of type <code>dbt-etl</code> job
	 *
	 * @param itemIdentifier an <code>ItemIdentifier</code>
	 * @return <code>true</code> if the item identifier is a valid <code>dbt-etl</code> job identifier
	 */
	public static boolean validate(final ItemIdentifier itemIdentifier) {
		// Null reference test
		if(itemIdentifier == null)
			return false;

		// Test properties
		final var keys = itemIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// The match is exact and ordered: project then unique_id.
		final var validKeys = List.of(PROJECT_KEY, UNIQUE_ID_KEY);
		if(!keys.equals(validKeys))
			return false;

		return true;
	}

	/**
	 * Creates a <code>dbt-etl</code> Job identifier with the required parameters.
	 *
	 * @param project mandatory
	 * @param uniqueId mandatory
	 * @return the computed <code>dbt-etl</code> job identifier
	 */
	public static DbtEtlJobIdentifier of(@NotNull final String project, @NotNull final String uniqueId) {
		// The order matches validate, so every result passes it.
		return new DbtEtlJobIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(PROJECT_KEY, project)),
				Stream.of(IdentificationProperty.of(UNIQUE_ID_KEY, uniqueId)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Creates a partial <code>dbt-etl</code> Job with the given nullable properties.
	 *
	 * @param project optional
	 * @param uniqueId optional
	 * @return the computed <code>dbt-etl</code> Job identifier
	 */
	public static DbtEtlJobIdentifier partial(@Nullable final String project, @Nullable final String uniqueId) {
		// Null and empty values are dropped, so a partial job may hold zero, one or two keys. Only
		// the full two-key form passes validate.
		return new DbtEtlJobIdentifier(Stream.of(
				Stream.of(Map.entry(PROJECT_KEY, Optional.ofNullable(project))),
				Stream.of(Map.entry(UNIQUE_ID_KEY, Optional.ofNullable(uniqueId))))
				.flatMap(i -> i)
				.filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
				.map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
				.collect(Collectors.toList())
		);
	}

	/**
	 * Gets the <code>project</code> property value.
	 *
	 * @return the value
	 */
	public String getProject() {
		// Throws NoSuchElementException when project is absent.
		return getUniquePropertyValue(PROJECT_KEY).orElseThrow();
	}

	/**
	 * Gets the <code>unique_id</code> property value.
	 *
	 * @return the value
	 */
	public String getUniqueId() {
		return getUniquePropertyValue(UNIQUE_ID_KEY).orElseThrow();
	}

}
