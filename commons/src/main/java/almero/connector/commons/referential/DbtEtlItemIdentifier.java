package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * An helper for manipulating an instance of an {@link ItemIdentifier} of a <code>dbt-etl</code> item.
 */
public abstract class DbtEtlItemIdentifier extends ItemIdentifier {

	protected DbtEtlItemIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	/**
	 * Creates a new <code>DbtEtlItemIdentifier</code> from a previously computed <code>ItemIdentifier</code>.
	 *
	 * @param itemIdentifier an <code>ItemIdentifier</code>
	 * @return a <code>DbtEtlItemIdentifier</code>
	 * @throws InvalidScannerArgumentException if the <code>ItemIdentifier</code> is not a valid <code>dbt-etl</code>
	 * item identifier
	 */
	public static DbtEtlItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		// Jobs are the only dbt-etl item kind recognised; anything else throws.
		if(DbtEtlJobIdentifier.validate(itemIdentifier))
			return DbtEtlJobIdentifier.from(itemIdentifier);

		// otherwise we throw
		throw new InvalidScannerArgumentException();
	}

}
