/*
 * Links a MySqlItemIdentifier to a data source that may be absent, converting a generic
 * reference's parts into their MySql forms and exposing them through typed getters.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class MySqlItemReference extends ItemReference {

    protected MySqlItemReference(@NotNull MySqlItemIdentifier itemIdentifier, @Nullable MySqlDataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Accepts a null data source, and validates neither argument.
     */
    public static MySqlItemReference of(@NotNull MySqlItemIdentifier itemIdentifier, @Nullable MySqlDataSourceIdentifier dataSourceIdentifier) {
        return new MySqlItemReference(itemIdentifier, dataSourceIdentifier);
    }


    /**
     * The data source is optional: when it is absent the reference keeps null, and when present it
     * must validate. The item identifier must have the table form, or
     * InvalidScannerArgumentException is thrown.
     */
    public static MySqlItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        MySqlDataSourceIdentifier dsi = null;
        // The data source is converted before the item identifier, so when both are invalid the
        // data source failure is the one raised.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = MySqlDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }

        return new MySqlItemReference(
                MySqlItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public MySqlItemIdentifier getItemIdentifier() {
        return (MySqlItemIdentifier) super.getItemIdentifier();
    }

    @NotNull
    public Optional<MySqlDataSourceIdentifier> getMySqlDataSourceIdentifier() {
        // Casts the source inside the Optional, which stays empty when the reference was built
        // without one.
        return super.getDataSourceIdentifier().map( e -> (MySqlDataSourceIdentifier) e);
    }
}
