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
 * 1. the item identifier of the receiver is a <code>dbt-etl</code> item identifier
 * 2. the data source identifier, if present, is a <code>dbt-etl</code> data source identifier
 * </pre>
 */
public class DbtEtlItemReference extends ItemReference {

	protected DbtEtlItemReference(@NotNull final DbtEtlItemIdentifier itemIdentifier, @Nullable final DbtEtlDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	/**
	 * A null data source yields a reference that has only the item.
	 */
	public static DbtEtlItemReference of(@NotNull final DbtEtlItemIdentifier itemIdentifier, @Nullable final DbtEtlDataSourceIdentifier dataSourceIdentifier) {
		return new DbtEtlItemReference(itemIdentifier, dataSourceIdentifier);
	}

	public static DbtEtlItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
		// Convert all objects in the reference
		DbtEtlDataSourceIdentifier dsi = null;
		// An absent data source stays null instead of failing.
		if(itemReference.getDataSourceIdentifier().isPresent())
			dsi = DbtEtlDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());

		// Throws InvalidScannerArgumentException unless the item is a valid dbt-etl job.
		return new DbtEtlItemReference(DbtEtlItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
	}

	@NotNull
	@Override
	public DbtEtlItemIdentifier getItemIdentifier() {
		return (DbtEtlItemIdentifier) super.getItemIdentifier();
	}

	@NotNull
	public Optional<DbtEtlDataSourceIdentifier> getDbtEtlDataSourceIdentifier() {
		// The cast holds because the constructor takes only a dbt-etl data source.
		return super.getDataSourceIdentifier().map(e -> (DbtEtlDataSourceIdentifier) e);
	}

}
