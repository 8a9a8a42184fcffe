package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Narrows ItemDesignator so that both parts are exposed as their dbt-etl subtypes.
 */
public class DbtEtlItemDesignator extends ItemDesignator {

	protected DbtEtlItemDesignator(final DbtEtlItemIdentifier itemIdentifier,
	                             final DbtEtlDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * Creates a new instance from an item designator.
	 *
	 * @param itemDesignator an item designator
	 * @return a parsed item designator
	 * @throws InvalidScannerArgumentException if the item identifier is not a valid <code>dbt-etl</code> one
	 */
	public static DbtEtlItemDesignator from(@NotNull final ItemDesignator itemDesignator)
			throws InvalidScannerArgumentException {

		// Both the item identifier and the data source are validated.
		return new DbtEtlItemDesignator(
				DbtEtlItemIdentifier.from(itemDesignator.getItemIdentifier()),
				DbtEtlDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
		);
	}

	@Override
	@NotNull
	public DbtEtlItemIdentifier getItemIdentifier() {
		// The cast holds because construction accepts only dbt-etl types.
		return (DbtEtlItemIdentifier) super.getItemIdentifier();
	}

	@Override
	@NotNull
	public DbtEtlDataSourceIdentifier getDataSourceIdentifier() {
		return (DbtEtlDataSourceIdentifier) super.getDataSourceIdentifier();
	}

}
