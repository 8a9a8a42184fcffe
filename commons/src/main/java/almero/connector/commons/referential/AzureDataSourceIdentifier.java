/*
 * Typed view of an Azure data source identifier. validate accepts only the keys type, location,
 * format and delimiter, in that order, with type equal to "azure". from copies the properties of
 * an identifier that passes, and of builds the same four properties in that order. The getters
 * read each value back and throw when it is absent.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class AzureDataSourceIdentifier extends DataSourceIdentifier {

	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "azure";
	public static final String LOCATION_KEY = "location";
	public static final String FORMAT_KEY = "format";
	public static final String DELIMITER_KEY = "delimiter";

	/**
	 * Varargs form used by of; List.of rejects null elements.
	 */
	private AzureDataSourceIdentifier(IdentificationProperty... properties) {
		this(List.of(properties));
	}

	private AzureDataSourceIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
	 */
	public static AzureDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
		// A null argument and a wrong key list both end here as InvalidScannerArgumentException.
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new AzureDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
		if (dataSourceIdentifier == null)
			return false;
		// Keys are collected in their stored order, so the equality check below also checks order.
		List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		List<String> validKeys =List.of(
				TYPE_KEY,
				LOCATION_KEY,
				FORMAT_KEY,
				DELIMITER_KEY
		);
		// The match must be exact: [type, location, format], with delimiter missing, fails, and so
		// does [type, format, location, delimiter].
		if (! keys.equals(validKeys))
			return false;
		// orElse(null) keeps a missing type value from throwing, so it simply fails the comparison
		// with "azure".
		if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;
		return true;
	}

	public static AzureDataSourceIdentifier of(
			@NotNull String location,
			@NotNull String format,
			@NotNull String delimiter
	) {
		// Builds the properties in validate's order with type fixed, so the result passes
		// validate.
		return new AzureDataSourceIdentifier(
				Stream.of(
						Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
						Stream.of(IdentificationProperty.of(LOCATION_KEY, location)),
						Stream.of(IdentificationProperty.of(FORMAT_KEY, format)),
						Stream.of(IdentificationProperty.of(DELIMITER_KEY, delimiter))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}




	/**
	 * Each getter throws via orElseThrow if its key has no value.
	 */
	public String getLocation() {
		return getUniquePropertyValue(LOCATION_KEY).orElseThrow();
	}
	public String getFormat() {
		return getUniquePropertyValue(FORMAT_KEY).orElseThrow();
	}
	public String getDelimiter() {
		return getUniquePropertyValue(DELIMITER_KEY).orElseThrow();
	}
}
