/*
 * Base type for BigQuery item identifiers; from resolves a generic identifier to its one concrete
 * kind, the dataset identifier.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class BigqueryItemIdentifier extends ItemIdentifier {
	protected BigqueryItemIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Validates first, because BigqueryDatasetIdentifier.from wraps without checking; anything
	 * that fails throws here.
	 */
	public static BigqueryItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		if (BigqueryDatasetIdentifier.validate(itemIdentifier))
			return BigqueryDatasetIdentifier.from(itemIdentifier);
		throw new InvalidScannerArgumentException();
	}
}
