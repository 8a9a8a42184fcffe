/*
 * Refers to a Redshift item whose data source is optional, unlike in the designator. of wraps
 * parts that are already typed. from converts a generic ItemReference, validating the data source
 * only when one is present and always converting the item identifier.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class RedshiftItemReference extends ItemReference {
    protected RedshiftItemReference(@NotNull RedshiftItemIdentifier itemIdentifier, @Nullable RedshiftDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    public static RedshiftItemReference of(@NotNull RedshiftItemIdentifier itemIdentifier, @Nullable RedshiftDataSourceIdentifier dataSourceIdentifier) {
        return new RedshiftItemReference(itemIdentifier, dataSourceIdentifier);
    }

    public static RedshiftItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        RedshiftDataSourceIdentifier dsi = null;
        // The source is converted before the item identifier, so an invalid source throws first;
        // an absent source leaves dsi null and the reference has no source.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = RedshiftDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        return new RedshiftItemReference(RedshiftItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public RedshiftItemIdentifier getItemIdentifier() {
        return (RedshiftItemIdentifier) super.getItemIdentifier();
    }


    @NotNull    
    public  Optional<RedshiftDataSourceIdentifier>  getRedshiftDataSourceIdentifier() {
        // Casts the present value; this holds for instances built here, whose source is a
        // RedshiftDataSourceIdentifier or null.
        return super.getDataSourceIdentifier().map(e -> (RedshiftDataSourceIdentifier) e );
    }
}
