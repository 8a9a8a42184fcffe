/*
 * Pairs a Databricks item identifier with a Databricks data source identifier. from converts a
 * generic designator by resolving both halves, and the overridden getters narrow the inherited
 * return types.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class DatabricksItemDesignator extends ItemDesignator {
	protected DatabricksItemDesignator(DatabricksItemIdentifier itemIdentifier, DatabricksDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * The item identifier is resolved first, through DatabricksItemIdentifier.from, so an invalid
	 * item throws before the data source is checked.
	 */
	public static DatabricksItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
		return new DatabricksItemDesignator(
				DatabricksItemIdentifier.from(itemDesignator.getItemIdentifier()),
				DatabricksDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
		);
	}

	/**
	 * The cast holds because the constructor accepts only the Databricks types.
	 */
	@Override
	public @NotNull DatabricksItemIdentifier getItemIdentifier() {
		return (DatabricksItemIdentifier) super.getItemIdentifier();
	}

	@Override
	public @NotNull DatabricksDataSourceIdentifier getDataSourceIdentifier() {
		return (DatabricksDataSourceIdentifier) super.getDataSourceIdentifier();
	}
}
