/*
 * Wraps the identification properties of an Athena data source in a typed view and checks that a
 * generic identifier has exactly that shape. validate requires the keys type, schema, stagingDir,
 * catalog and regionName in that order, with type equal to "athena". from runs validate and then
 * copies the properties, while of builds them in the same order, so its result passes validate.
 * The getters read single values back through getUniquePropertyValue.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class AthenaDataSourceIdentifier extends DataSourceIdentifier {

	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "athena";
	public static final String SCHEMA_KEY = "schema";
	public static final String STAGINGDIR_KEY = "stagingDir";
	public static final String CATALOG_KEY = "catalog";
	public static final String REGIONNAME_KEY = "regionName";

	/**
	 * Varargs form used by of; List.of rejects null elements.
	 */
	private AthenaDataSourceIdentifier(IdentificationProperty... properties) {
		this(List.of(properties));
	}

	private AthenaDataSourceIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
	 */
	public static AthenaDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
		// A null identifier and a wrongly shaped one both fail validate, so callers see the same
		// exception for either case.
		if (!validate(dataSourceIdentifier))
			throw new InvalidScannerArgumentException();
		return new AthenaDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
	}

	public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
		if (dataSourceIdentifier == null)
			return false;
		// Keys are collected in their stored order, duplicates included, so the comparison below
		// also checks order and count.
		List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		List<String> validKeys =List.of(
				TYPE_KEY,
				SCHEMA_KEY,
				STAGINGDIR_KEY,
				CATALOG_KEY,
				REGIONNAME_KEY
		);
		// List.equals needs the same length, order and values: [type, schema, catalog, stagingDir,
		// regionName] fails, and so does the correct list with an extra key appended.
		if (! keys.equals(validKeys))
			return false;
		// orElse(null) turns a missing type value into a failed comparison instead of an
		// exception; the match with "athena" is case-sensitive.
		if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null)))
			return false;
		return true;
	}

	public static AthenaDataSourceIdentifier of(
			@NotNull String schema,
			@NotNull String stagingdir,
			@NotNull String catalog,
			@NotNull String regionname
	) {
		// Properties are created in the order validate expects, with type fixed to "athena".
		return new AthenaDataSourceIdentifier(
				Stream.of(
						Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
						Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
						Stream.of(IdentificationProperty.of(STAGINGDIR_KEY, stagingdir)),
						Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
						Stream.of(IdentificationProperty.of(REGIONNAME_KEY, regionname))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}




	/**
	 * orElseThrow makes each getter throw when the value is absent; identifiers built by of or
	 * from carry all four keys.
	 */
	public String getSchema() {
		return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
	}
	public String getStagingdir() {
		return getUniquePropertyValue(STAGINGDIR_KEY).orElseThrow();
	}
	public String getCatalog() {
		return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
	}
	public String getRegionname() {
		return getUniquePropertyValue(REGIONNAME_KEY).orElseThrow();
	}
}
