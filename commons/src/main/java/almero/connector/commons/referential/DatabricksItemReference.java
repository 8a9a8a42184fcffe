/*
 * Refers to a Databricks item, optionally tied to a Databricks data source. of pairs parts that
 * are already typed, and from converts a generic reference. getDatabricksDataSourceIdentifier
 * returns the optional data source with its narrowed type.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class DatabricksItemReference extends ItemReference {
	protected DatabricksItemReference(@NotNull DatabricksItemIdentifier itemIdentifier, @Nullable DatabricksDataSourceIdentifier dataSourceIdentifier) {
		super(itemIdentifier, dataSourceIdentifier);
	}

	public static DatabricksItemReference of(@NotNull DatabricksItemIdentifier itemIdentifier, @Nullable DatabricksDataSourceIdentifier dataSourceIdentifier){
		return new DatabricksItemReference(itemIdentifier, dataSourceIdentifier);
	}

	public static DatabricksItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
		// Stays null when the reference has no data source; the constructor accepts null for that
		// argument.
		DatabricksDataSourceIdentifier dsi = null;
		// The data source is converted before the item identifier, so an invalid data source
		// throws first.
		if (itemReference.getDataSourceIdentifier().isPresent())
			dsi = DatabricksDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
		return new DatabricksItemReference(
				DatabricksItemIdentifier.from(itemReference.getItemIdentifier()),
				dsi
		);
	}

	@Override
	public @NotNull DatabricksItemIdentifier getItemIdentifier() {
		return (DatabricksItemIdentifier) super.getItemIdentifier();
	}

	public @NotNull Optional<DatabricksDataSourceIdentifier> getDatabricksDataSourceIdentifier() {
		// The cast inside map runs only when a data source is present, and the empty case stays
		// empty.
		return super.getDataSourceIdentifier().map(e -> (DatabricksDataSourceIdentifier)e);
	}

}
