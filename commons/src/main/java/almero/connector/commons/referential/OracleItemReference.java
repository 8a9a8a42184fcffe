/*
 * Links an OracleItemIdentifier to a data source that may be absent, converting a generic
 * reference's parts into their Oracle forms and offering typed getters.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class OracleItemReference extends ItemReference {

    protected OracleItemReference(@NotNull OracleItemIdentifier itemIdentifier, @Nullable OracleDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * The data source may be null, and neither argument is validated.
     */
    public static OracleItemReference of(@NotNull OracleItemIdentifier itemIdentifier, @Nullable OracleDataSourceIdentifier dataSourceIdentifier) {
        return new OracleItemReference(itemIdentifier, dataSourceIdentifier);
    }


    /**
     * The data source is optional: when it is absent the reference keeps null, and when present it
     * must validate. The item identifier must have the table form, or
     * InvalidScannerArgumentException is thrown.
     */
    public static OracleItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        OracleDataSourceIdentifier dsi = null;
        // The source is checked before the item, so when both are invalid the data source failure
        // is the one raised.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = OracleDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }

        return new OracleItemReference(
                OracleItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public OracleItemIdentifier getItemIdentifier() {
        return (OracleItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<OracleDataSourceIdentifier> getOracleDataSourceIdentifier() {
        // Casts the source inside the Optional, leaving it empty when the reference has none.
        return super.getDataSourceIdentifier().map( e -> (OracleDataSourceIdentifier) e);
    }
}
