/*
 * Narrows a generic ItemReference into one whose item is a JDBC item identifier and whose data
 * source, when present, is a JDBC data source. The from factory converts both parts and throws
 * InvalidScannerArgumentException if either one fails. The getters cast back to the JDBC types.
 */
package almero.connector.commons.referential;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemReference;
import almero.connector.commons.InvalidScannerArgumentException;

public class JdbcItemReference extends ItemReference {

    protected JdbcItemReference(@NotNull JdbcItemIdentifier itemIdentifier, @Nullable JdbcDataSourceIdentifier dataSourceIdentifier){
        super(itemIdentifier,dataSourceIdentifier);
    }

    public static JdbcItemReference of(@NotNull JdbcItemIdentifier itemIdentifier, @Nullable JdbcDataSourceIdentifier dataSourceIdentifier){
        return new JdbcItemReference(itemIdentifier,dataSourceIdentifier);
    }

    public static JdbcItemReference from(@NotNull ItemReference itemReference) throws InvalidScannerArgumentException {
        // dsi stays null when the reference has no data source, and the constructor accepts that
        // as @Nullable.
        JdbcDataSourceIdentifier dsi=null;
        if (itemReference.getDataSourceIdentifier().isPresent()){
            // Throws unless it describes a JDBC source.
            dsi=JdbcDataSourceIdentifier.from(itemReference.getDataSourceIdentifier().get());
        }
        // Java evaluates arguments left to right, but the data source was already converted above,
        // so a bad source throws before the item identifier is examined.
        return new JdbcItemReference(JdbcItemIdentifier.from(itemReference.getItemIdentifier()),dsi);
    }

    @Override
    @NotNull
    public JdbcItemIdentifier getItemIdentifier() {
        return (JdbcItemIdentifier)super.getItemIdentifier();
    }

    @NotNull
    public Optional<JdbcDataSourceIdentifier> getJdbcDataSourceIdentifier() {
        // An empty Optional stays empty, and a present source is cast to JdbcDataSourceIdentifier.
        return super.getDataSourceIdentifier().map(e->(JdbcDataSourceIdentifier)e);
    }
}
