/*
 * Turns a generic ItemIdentifier into one of the Snowflake identifier subtypes by testing it
 * against each subtype's validate in turn and rebuilding the matching subtype from the same
 * properties.
 */
package almero.connector.commons.referential;

import java.util.List;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public abstract class SnowflakeItemIdentifier extends ItemIdentifier {

    protected SnowflakeItemIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * @param itemIdentifier the unique identifier of a Snowflake resource
     * @return a SnowflakeItemIdentifier
     */
    public static SnowflakeItemIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Each validate accepts only an exact, ordered key list (table: catalog, schema, table;
        // pipe: pipe_marker, catalog, schema, pipe; history: query_type, hash), so at most one
        // branch can match.
        if (SnowflakeTableIdentifier.validate(itemIdentifier)) {
            return SnowflakeTableIdentifier.from(itemIdentifier);
        } else if (SnowflakePipelineageIdentifier.validate(itemIdentifier)) {
            return SnowflakePipelineageIdentifier.from(itemIdentifier);
        } else if (SnowflakeHistorylineageIdentifier.validate(itemIdentifier)) {
            return SnowflakeHistorylineageIdentifier.from(itemIdentifier);
        }
        throw new InvalidScannerArgumentException();
    }

}
