package almero.connector.commons.sql.parser;

/**
 * A SQL text or expression can't be parsed.
 */
public class SqlParserException extends RuntimeException {

    /**
     * It is unchecked, so the parse methods throw it without declaring it.
     */
    public SqlParserException(String message) {
        super(message);
    }

    public SqlParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
