/*
 * Pairs a typed item identifier with an optional typed data source. It is built either directly
 * through of or by converting a generic ItemReference, with each part checked.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class PalantirFoundryItemReference extends ItemReference {
    protected PalantirFoundryItemReference(@NotNull final PalantirFoundryItemIdentifier itemIdentifier, @Nullable final PalantirFoundryDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static PalantirFoundryItemReference of(@NotNull final PalantirFoundryItemIdentifier itemIdentifier, @Nullable final PalantirFoundryDataSourceIdentifier dataSourceIdentifier) {
        return new PalantirFoundryItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static PalantirFoundryItemReference from(@NotNull final ItemReference itemReference) throws InvalidScannerArgumentException {
        // This stays null when the incoming reference has no data source, and the constructor
        // accepts that.
        PalantirFoundryDataSourceIdentifier dsi = null;
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            // The data source throws unless its keys and type value validate.
            dsi = PalantirFoundryDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // The data source, when present, is converted before the item identifier, so an invalid
        // data source is the one reported when both parts are invalid.
        return new PalantirFoundryItemReference(PalantirFoundryItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @NotNull
    @Override
    public PalantirFoundryItemIdentifier getItemIdentifier() {
        return (PalantirFoundryItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<PalantirFoundryDataSourceIdentifier> getPalantirFoundryDataSourceIdentifier() {
        // An empty Optional stays empty, and a present value is cast. The cast relies on the
        // constructor taking only a PalantirFoundryDataSourceIdentifier.
        return super.getDataSourceIdentifier().map(e -> (PalantirFoundryDataSourceIdentifier) e);
    }
}
