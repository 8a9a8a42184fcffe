/*
 * Typed view of a Databricks data source identified by a host. validate accepts exactly the keys
 * [type, host] with type equal to "databricks", from wraps an identifier that passes, and of
 * builds both properties in that order. getHost reads the host back, and toItemReference ties a
 * Databricks item to this data source.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class DatabricksDataSourceIdentifier extends DataSourceIdentifier {

	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "databricks";
	public static final String HOST_KEY = "host";

	/**
	 * Varargs form used by of; List.of rejects null elements.
	 */
	private DatabricksDataSourceIdentifier(IdentificationProperty... properties) {
		this(List.of(properties));
	}

	private DatabricksDataSourceIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
	 */
	public static DatabricksDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
		// A null identifier or a wrong shape both lead to InvalidScannerArgumentException.
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new DatabricksDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
		if (dataSourceIdentifier == null)
			return false;
		// Keys are collected in their stored order, so the check below depends on order.
		List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		List<String> validKeys =List.of(
				TYPE_KEY,
				HOST_KEY
		);
		// [host, type] fails because order counts, and so does [type] on its own without host.
		if (! keys.equals(validKeys))
			return false;
		// A missing type value becomes null and fails; the match with "databricks" is
		// case-sensitive.
		if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;
		return true;
	}

	public static DatabricksDataSourceIdentifier of(
			@NotNull String host
	) {
		// Builds type first and host second, matching validate, so the result passes it.
		return new DatabricksDataSourceIdentifier(
				Stream.of(
						Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
						Stream.of(IdentificationProperty.of(HOST_KEY, host))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}




	/**
	 * Throws via orElseThrow when host has no value.
	 */
	public String getHost() {
		return getUniquePropertyValue(HOST_KEY).orElseThrow();
	}

	/**
	 * Same result as DatabricksItemReference.of(itemId, this).
	 */
	public DatabricksItemReference toItemReference(DatabricksItemIdentifier itemId) {
		return DatabricksItemReference.of(itemId, this);
	}
}
