/*
 * Refers to a BigQuery item, optionally tied to a BigQuery data source. of pairs parts that are
 * already typed, and from converts a generic reference. getBigqueryDataSourceIdentifier returns
 * the optional data source with its narrowed type.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class BigqueryItemReference extends ItemReference {
	protected BigqueryItemReference(@NotNull BigqueryItemIdentifier itemIdentifier, @Nullable BigqueryDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	public static BigqueryItemReference of(@NotNull BigqueryItemIdentifier itemIdentifier, @Nullable BigqueryDataSourceIdentifier dataSourceIdentifier){
		return new BigqueryItemReference(itemIdentifier, dataSourceIdentifier);
	}

	public static BigqueryItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
		// Stays null when the reference has no data source; the constructor accepts null for that
		// argument.
		BigqueryDataSourceIdentifier dsi = null;
		// The data source is converted before the item identifier, so an invalid data source
		// throws first.
		if (itemReference.getDataSourceIdentifier().isPresent())
			dsi = BigqueryDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
		return new BigqueryItemReference(
				BigqueryItemIdentifier.from(itemReference.getItemIdentifier()),
				dsi
		);
	}

	@Override
	public @NotNull BigqueryItemIdentifier getItemIdentifier() {
		return (BigqueryItemIdentifier) super.getItemIdentifier();
	}

	public @NotNull Optional<BigqueryDataSourceIdentifier> getBigqueryDataSourceIdentifier() {
		// The cast inside map runs only when a data source is present, and the empty case stays
		// empty.
		return super.getDataSourceIdentifier().map(e -> (BigqueryDataSourceIdentifier)e);
	}

}
