package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * A data source of type denodo identified by host, port and database. The port is held as a
 * string.
 */
public class DenodoDataSourceIdentifier extends DataSourceIdentifier {

	/**
	 * Property of data source identification.
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * Value of the property <code>type</code> for <code>denodo</code>.
	 */
	public static final String TYPE_VALUE = "denodo";
	/**
	 * Property of data source identification.
	 */
	public static final String HOST_KEY = "host";
	/**
	 * Property of data source identification.
	 */
	public static final String PORT_KEY = "port";
	/**
	 * Property of data source identification.
	 */
	public static final String DATABASE_KEY = "database";

	/**
	 * No validation is done; callers rely on validate.
	 */
	private DenodoDataSourceIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	private DenodoDataSourceIdentifier(final IdentificationProperty... propertyArray) {
		this(List.of(propertyArray));
	}

	/**
	 * Creates a new <code>DenodoDataSourceIdentifier</code> from a previously computed <code>DataSourceIdentifier</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return a <code>DenodoDataSourceIdentifier</code>
	 */
	public static DenodoDataSourceIdentifier from(final DataSourceIdentifier dataSourceIdentifier)
			throws InvalidScannerArgumentException {
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new DenodoDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	/**
	 * Checks if a <code>DataSourceIdentifier</code> is of type <code>denodo</code>.
	 *
	 * @param dataSourceIdentifier a <code>DataSourceIdentifier</code>
	 * @return <code>true</code> if the data source is valid <code>denodo</code>
	 */
	public static boolean validate(final DataSourceIdentifier dataSourceIdentifier) {
		// Null reference test
		if(dataSourceIdentifier == null)
			return false;

		// Test properties
		final var keys = dataSourceIdentifier.getIdentificationProperties().stream()
				.map(IdentificationProperty::getKey)
				.collect(Collectors.toList());

		// Requires exactly these four keys in this order: type, host, port, database.
		final var validKeys = List.of(TYPE_KEY, HOST_KEY, PORT_KEY, DATABASE_KEY);
		if(!keys.equals(validKeys))
			return false;

		// Test type value
		if(!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;

		return true;
	}

	/**
	 * Creates a <code>denodo</code> data source identifier with the required properties.
	 *
	 * @param host host of the data source
	 * @param port port of the data source
	 * @param database database of the data source
	 * @return the computed <code>denodo</code> data source identifier
	 */
	public static DenodoDataSourceIdentifier of(@NotNull final String host, @NotNull final String port, @NotNull final String database) {
		// Property order matches validate, so every result of of() passes it.
		return new DenodoDataSourceIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
				Stream.of(IdentificationProperty.of(HOST_KEY, host)),
				Stream.of(IdentificationProperty.of(PORT_KEY, port)),
				Stream.of(IdentificationProperty.of(DATABASE_KEY, database)))
				.flatMap(i -> i).toArray(IdentificationProperty[]::new));
	}

	/**
	 * Gets the <code>host</code> property value.
	 *
	 * @return the value
	 */
	public String getHost() {
		return getUniquePropertyValue(HOST_KEY).orElseThrow();
	}

	/**
	 * Gets the <code>port</code> property value.
	 *
	 * @return the value
	 */
	public String getPort() {
		// The port is returned as a string, exactly as it was stored; it is not parsed.
		return getUniquePropertyValue(PORT_KEY).orElseThrow();
	}

	/**
	 * Gets the <code>database</code> property value.
	 *
	 * @return the value
	 */
	public String getDatabase() {
		return getUniquePropertyValue(DATABASE_KEY).orElseThrow();
	}

}
