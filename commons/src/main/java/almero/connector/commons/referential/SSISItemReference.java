/*
 * Refers to an SSIS item whose data source is optional. of wraps parts that are already typed.
 * from converts a generic ItemReference, validating the source only when one is present and always
 * converting the item identifier.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class SSISItemReference extends ItemReference {
    protected SSISItemReference(@NotNull SSISItemIdentifier itemIdentifier, @Nullable SSISDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static SSISItemReference of(@NotNull SSISItemIdentifier itemIdentifier, @Nullable SSISDataSourceIdentifier dataSourceIdentifier) {
        return new SSISItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static SSISItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        SSISDataSourceIdentifier dsi = null;
        // The source is converted before the item identifier, so an invalid source throws first;
        // an absent source leaves dsi null.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = SSISDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new SSISItemReference(SSISItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public SSISItemIdentifier getItemIdentifier() {
        return (SSISItemIdentifier) super.getItemIdentifier();
    }


    @NotNull    
    public  Optional<SSISDataSourceIdentifier>  getSSISDataSourceIdentifier() {
        // Casts the present value; this holds for instances built here, whose source is an
        // SSISDataSourceIdentifier or null.
        return super.getDataSourceIdentifier().map(e -> (SSISDataSourceIdentifier) e );
    }
}
