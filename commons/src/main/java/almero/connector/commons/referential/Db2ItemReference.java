package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Reference to a Db2 item, optionally tied to a Db2 data source.
 */
public class Db2ItemReference extends ItemReference {

    /**
     * Creates a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier of the referenced component (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier of the referenced component (can be null if the ItemReference refers to an item in the current scan).
     */
    protected Db2ItemReference(final @NotNull Db2ItemIdentifier itemIdentifier, final @Nullable Db2DataSourceIdentifier dataSourceIdentifier) {
        super(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Create a new instance.
     *
     * @param itemIdentifier       the ItemIdentifier of the referenced component (must not be null).
     * @param dataSourceIdentifier the DataSourceIdentifier of the referenced component (can be null if the ItemReference refers to an item in the current scan).
     * @return the constructed Db2ItemReference
     */
    public static Db2ItemReference of(final @NotNull Db2ItemIdentifier itemIdentifier, final @Nullable Db2DataSourceIdentifier dataSourceIdentifier) {
        return new Db2ItemReference(itemIdentifier, dataSourceIdentifier);
    }

    /**
     * Converts the specified ItemReference to the corresponding Db2ItemReference.
     *
     * @param itemReference the ItemReference used to create a Db2ItemReference (must not be null).
     * @return the constructed Db2ItemReference
     */
    public static Db2ItemReference from(final @NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        Db2DataSourceIdentifier dsi = null;
        // An absent data source stays null, which marks an item in the current scan. A present one
        // throws InvalidScannerArgumentException unless it validates.
        if (itemReference.getDataSourceIdentifier().isPresent()) {
            dsi = Db2DataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // The item identifier must match a known Db2 form, otherwise
        // InvalidScannerArgumentException is thrown.
        return new Db2ItemReference(Db2ItemIdentifier.from(itemReference.getItemIdentifier()), dsi);
    }

    @Override
    @NotNull
    public Db2ItemIdentifier getItemIdentifier() {
        return (Db2ItemIdentifier) super.getItemIdentifier();
    }

    /**
     * Uses a separate name because an Optional of the subtype cannot override a method returning
     * an Optional of the supertype. Empty for items in the current scan.
     */
    @NotNull
    public Optional<Db2DataSourceIdentifier> getDb2DataSourceIdentifier() {
        return super.getDataSourceIdentifier().map(e -> (Db2DataSourceIdentifier) e);
    }

}
