package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A helper for manipulating an instance of a {@link DataSourceIdentifier} where
 * <pre>
 * - the value of the property <code>type</code> equals to <code>dbt-etl</code>
 * </pre>
 */
public class DbtEtlDataSourceIdentifier extends DataSourceIdentifier {

	/**
	 * Property of data source identification.
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * Value of the property <code>type</code> for <code>dbt-etl</code>.
	 */
	public static final String TYPE_VALUE = "dbt-etl";

	/**
	 * No check is made on the key shape; validate covers that.
	 */
	private DbtEtlDataSourceIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	private DbtEtlDataSourceIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>DbtEtlDataSourceIdentifier</code> from a previously computed <code>DataSourceIdentifier</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return a <code>DbtEtlDataSourceIdentifier</code>
	 */
	public static DbtEtlDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier)
			throws InvalidScannerArgumentException {
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new DbtEtlDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if a <code>DataSourceIdentifier</code> is of type <code>dbt-etl</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return <code>true</code> if the data source is valid <code>dbt-etl</code>
	 */
	public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
		// Null reference test
		if(dataSourceIdentifier == null)
			return false;

		// Test properties
		final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// The only key allowed is type; any extra property makes this fail.
		final var validKeys = List.of(TYPE_KEY);
		if(!keys.equals(validKeys))
			return false;

		// Test type value
		if(!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;

		return true;
	}

	/**
	 * Creates a <code>dbt-etl</code> data source identifier.
	 *
	 * @return the computed <code>dbt-etl</code> data source identifier
	 */
	public static DbtEtlDataSourceIdentifier of() {
		// The single fixed property means every result is equal and passes validate.
		return new DbtEtlDataSourceIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Returns a reference to the given item within this data source.
	 *
	 * @param nodeIdentifier a <code>dbt-etl</code> item identifier
	 * @return the reference of the item in this data source
	 */
	public DbtEtlItemReference toItemReference(final DbtEtlItemIdentifier nodeIdentifier) {
		return DbtEtlItemReference.of(nodeIdentifier, this);
	}

}
