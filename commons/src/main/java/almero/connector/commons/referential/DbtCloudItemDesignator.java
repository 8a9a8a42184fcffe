package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Narrows ItemDesignator so that both parts are exposed as their dbt-cloud subtypes.
 */
public class DbtCloudItemDesignator extends ItemDesignator {

	protected DbtCloudItemDesignator(final DbtCloudItemIdentifier itemIdentifier,
	                             final DbtCloudDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * Creates a new instance from an item designator.
	 *
	 * @param itemDesignator an item designator
	 * @return a parsed item designator
	 * @throws InvalidScannerArgumentException if the item identifier is not a valid <code>dbt-cloud</code> one
	 */
	public static DbtCloudItemDesignator from(@NotNull final ItemDesignator itemDesignator)
			throws InvalidScannerArgumentException {

		// The item identifier is validated and throws if it is not a dbt-cloud node. The data
		// source is validated too.
		return new DbtCloudItemDesignator(
				DbtCloudItemIdentifier.from(itemDesignator.getItemIdentifier()),
				DbtCloudDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
		);
	}

	@Override
	@NotNull
	public DbtCloudItemIdentifier getItemIdentifier() {
		// The cast holds because both the constructor and from accept only dbt-cloud types.
		return (DbtCloudItemIdentifier) super.getItemIdentifier();
	}

	@Override
	@NotNull
	public DbtCloudDataSourceIdentifier getDataSourceIdentifier() {
		return (DbtCloudDataSourceIdentifier) super.getDataSourceIdentifier();
	}

}
