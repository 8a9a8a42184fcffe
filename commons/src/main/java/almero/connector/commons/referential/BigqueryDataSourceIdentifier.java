/*
 * Typed view of a BigQuery data source, which carries only the property type with the value
 * "bigquery". validate accepts exactly that one key, from wraps an identifier that passes, and of
 * builds it. toItemReference pairs this data source with a BigQuery item identifier.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class BigqueryDataSourceIdentifier extends DataSourceIdentifier {

	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "bigquery";

	private BigqueryDataSourceIdentifier(IdentificationProperty... properties) {
		this(List.of(properties));
	}

	private BigqueryDataSourceIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
	 */
	public static BigqueryDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new BigqueryDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
		if (dataSourceIdentifier == null)
			return false;
		// Any key besides type, or a second type entry, makes this list differ from [type].
		List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		List<String> validKeys =List.of(
				TYPE_KEY
		);
		if (! keys.equals(validKeys))
			return false;
		// A type property with another value, such as "azure", fails here even though the key list
		// matched.
		if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;
		return true;
	}

	public static BigqueryDataSourceIdentifier of(
	) {
		// The nested stream yields a one-element array holding type=bigquery, which passes
		// validate.
		return new BigqueryDataSourceIdentifier(
				Stream.of(
						Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}

	/**
	 * Ties the given item to this data source; same result as BigqueryItemReference.of(itemId,
	 * this).
	 */
	public BigqueryItemReference toItemReference(BigqueryItemIdentifier itemId) {
		return BigqueryItemReference.of(itemId, this);
	}
}
