package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * An helper for manipulating an instance of an {@link ItemIdentifier} where
 * <pre>
 * - the property <code>type</code> is present
 * </pre>
 * The property <code>type</code> of an <code>ItemIdentifier</code> is used for storing the item object type.
 */
public abstract class DbtCloudItemIdentifier extends ItemIdentifier {

	protected DbtCloudItemIdentifier(final List<IdentificationProperty> itemIdentificationProperties) {
		super(itemIdentificationProperties);
	}

	/**
	 * Creates a new <code>DbtCloudItemIdentifier</code> from a previously computed <code>ItemIdentifier</code>.
	 *
	 * @param itemIdentifier an <code>ItemIdentifier</code>
	 * @return a <code>DbtCloudItemIdentifier</code>
	 * @throws InvalidScannerArgumentException if the <code>ItemIdentifier</code> is not a valid <code>dbt-cloud</code>
	 * item identifier
	 */
	public static DbtCloudItemIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		// Node identifiers are the only dbt-cloud item kind recognised here; anything else is
		// rejected.
		if(DbtCloudNodeIdentifier.validate(itemIdentifier))
			return DbtCloudNodeIdentifier.from(itemIdentifier);

		// otherwise we throw
		throw new InvalidScannerArgumentException();
	}

}
