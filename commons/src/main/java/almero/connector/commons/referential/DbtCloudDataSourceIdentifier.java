package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A helper for manipulating an instance of a {@link DataSourceIdentifier} where
 * <pre>
 * - the value of the property <code>type</code> equals to <code>dbt-cloud</code>
 * - the properties are type and host
 * </pre>
 */
public class DbtCloudDataSourceIdentifier extends DataSourceIdentifier {

	/**
	 * Property of data source identification.
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * Value of the property <code>type</code> for <code>dbt-cloud</code>.
	 */
	public static final String TYPE_VALUE = "dbt-cloud";
	/**
	 * Property of data source identification.
	 */
	public static final String HOST_KEY = "host";

	private DbtCloudDataSourceIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	private DbtCloudDataSourceIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>DbtCloudDataSourceIdentifier</code> from a previously computed <code>DataSourceIdentifier</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return a <code>DbtCloudDataSourceIdentifier</code>
	 */
	public static DbtCloudDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier)
			throws InvalidScannerArgumentException {
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new DbtCloudDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if a <code>DataSourceIdentifier</code> is of type <code>dbt-cloud</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return <code>true</code> if the data source is valid <code>dbt-cloud</code>
	 */
	public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
		// Null reference test
		if(dataSourceIdentifier == null)
			return false;

		// Test properties
		final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// Keys must be exactly type then host, in that order.
		final var validKeys = List.of(TYPE_KEY, HOST_KEY);
		if(!keys.equals(validKeys))
			return false;

		// Test type value
		if(!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;

		return true;
	}

	/**
	 * Creates a <code>dbt-cloud</code> data source identifier with the required properties.
	 *
	 * @param host host of the data source
	 * @return the computed <code>dbt-cloud</code> data source identifier
	 */
	public static DbtCloudDataSourceIdentifier of(@NotNull final String host) {
		// Always puts type first with the fixed dbt-cloud value, so the result passes validate.
		return new DbtCloudDataSourceIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
				Stream.of(IdentificationProperty.of(HOST_KEY, host)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Gets the <code>host</code> property value.
	 *
	 * @return the value
	 */
	public String getHost() {
		// Throws NoSuchElementException when host is absent.
		return getUniquePropertyValue(HOST_KEY).orElseThrow();
	}

	/**
	 * Returns a reference to the given item within this data source.
	 *
	 * @param nodeIdentifier the node identifier
	 * @return the reference of the node in this data source
	 */
	public DbtCloudItemReference toItemReference(final DbtCloudItemIdentifier nodeIdentifier) {
		// The reference always carries this data source, so it is never null here.
		return DbtCloudItemReference.of(nodeIdentifier, this);
	}

}
