package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * An <code>ItemReference</code> helper for manipulating an instance of an {@link ItemReference} where
 * <pre>
 * 1. the item identifier of the receiver is a <code>dbt-cloud</code> item identifier
 * 2. the data source identifier, if present, is a <code>dbt-cloud</code> data source identifier
 * </pre>
 */
public class DbtCloudItemReference extends ItemReference {

	protected DbtCloudItemReference(@NotNull final DbtCloudItemIdentifier itemIdentifier, @Nullable final DbtCloudDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * The data source may be null, which makes the reference local to the item only.
	 */
	public static DbtCloudItemReference of(@NotNull final DbtCloudItemIdentifier itemIdentifier, @Nullable final DbtCloudDataSourceIdentifier dataSourceIdentifier) {
		return new DbtCloudItemReference(itemIdentifier, dataSourceIdentifier);
	}

	public static DbtCloudItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
		// Convert all objects in the reference
		DbtCloudDataSourceIdentifier dsi = null;
		// An absent data source stays null instead of failing the conversion.
		if(itemReference.getDataSourceIdentifier().isPresent())
			dsi = DbtCloudDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());

		// Throws InvalidScannerArgumentException when the item is not a valid dbt-cloud node.
		return new DbtCloudItemReference(DbtCloudItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
	}

	@NotNull
	@Override
	public DbtCloudItemIdentifier getItemIdentifier() {
		return (DbtCloudItemIdentifier) super.getItemIdentifier();
	}

	@NotNull
	public Optional<DbtCloudDataSourceIdentifier> getDbtCloudDataSourceIdentifier() {
		// The cast holds because the only constructor takes a dbt-cloud data source.
		return super.getDataSourceIdentifier().map(e -> (DbtCloudDataSourceIdentifier) e);
	}

}
