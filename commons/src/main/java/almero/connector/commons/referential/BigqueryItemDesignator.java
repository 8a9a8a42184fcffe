/*
 * Pairs a BigQuery item identifier with a BigQuery data source identifier. from converts a generic
 * designator by resolving both halves, and the overridden getters narrow the inherited return
 * types.
 */
package almero.connector.commons.referential;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.ItemDesignator;
import almero.connector.commons.InvalidScannerArgumentException;

public class BigqueryItemDesignator extends ItemDesignator {
	protected BigqueryItemDesignator(BigqueryItemIdentifier itemIdentifier, BigqueryDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * Arguments are evaluated left to right, so an invalid item identifier throws before the data
	 * source is checked.
	 */
	public static BigqueryItemDesignator from(@NotNull ItemDesignator itemDesignator) throws InvalidScannerArgumentException {
		return new BigqueryItemDesignator(
				BigqueryItemIdentifier.from(itemDesignator.getItemIdentifier()),
				BigqueryDataSourceIdentifier.from(itemDesignator.getDataSourceIdentifier())
		);
	}

	/**
	 * The cast holds because the constructor accepts only the BigQuery types.
	 */
	@Override
	public @NotNull BigqueryItemIdentifier getItemIdentifier() {
		return (BigqueryItemIdentifier) super.getItemIdentifier();
	}

	@Override
	public @NotNull BigqueryDataSourceIdentifier getDataSourceIdentifier() {
		return (BigqueryDataSourceIdentifier) super.getDataSourceIdentifier();
	}
}
