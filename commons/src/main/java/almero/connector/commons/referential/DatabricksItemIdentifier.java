/*
 * Base type for Databricks item identifiers; from resolves a generic identifier to either a table
 * identifier or a job identifier.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class DatabricksItemIdentifier extends ItemIdentifier {
	protected DatabricksItemIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	public static DatabricksItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		// The table check runs before the job check, so an identifier both accept becomes a table
		// identifier, and one that neither accepts throws.
		if (DatabricksTableIdentifier.validate(itemIdentifier))
			return DatabricksTableIdentifier.from(itemIdentifier);
		if (DatabricksJobIdentifier.validate(itemIdentifier))
			return DatabricksJobIdentifier.from(itemIdentifier);
		throw new InvalidScannerArgumentException();
	}
}
