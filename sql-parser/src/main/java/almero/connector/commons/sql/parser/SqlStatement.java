package almero.connector.commons.sql.parser;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.Nullable;

/**
 * A representation of a SQL statement.
 */
@Value
@Builder
public class SqlStatement {

    /**
     * SQL text of the statement, if available.
     */
    @Nullable
    String statement;

    /**
     * List of tables read by the statement.
     */
    @Builder.Default
    List<SqlTable> sourceTables = List.of();

    /**
     * List of tables written by the statement.
     */
    @Builder.Default
    List<SqlTable> targetTables = List.of();

}
