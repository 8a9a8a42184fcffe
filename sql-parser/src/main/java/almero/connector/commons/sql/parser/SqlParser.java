package almero.connector.commons.sql.parser;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParser;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.db.DbEngine;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

/**
 * A simple wrapper around JSQLParser.
 */
public final class SqlParser {

    private static final SimpleLogger log = SimpleLogger.of(SqlParser.class);
    private static final Pattern DOT_PATTERN = Pattern.compile("\\.");

    @NotNull
    private final DbEngine engine;

    public SqlParser(@NotNull DbEngine engine) {
        this.engine = Objects.requireNonNull(engine);
    }

    public static SqlParser of(@NotNull DbEngine engine) {
        return new SqlParser(engine);
    }

    /**
     * Parse a list of queries from a file.
     *
     * @param ctx       tracing context
     * @param path      file path to read from
     * @param charset   file encoding
     * @return parsed statements list
     */
    public List<SqlStatement> parse(@Nullable TracingContext ctx, Path path, Charset charset) {
        // Closing the stream is owned here; the InputStream overload leaves closing to its caller.
        try (InputStream is = Files.newInputStream(path)) {
            return parse(ctx, is, charset);
        } catch (SqlParserException e) {
            throw e;
        } catch (Exception e) {
            throw log.entry("sql_parse_from_path_failed")
                    .context(ctx)
                    .with("path", path)
                    .with("charset", charset)
                    .exception(e, SqlParserException::new);
        }
    }

    /**
     * Parse a list of queries from an {@link InputStream}.
     *
     * @param ctx      tracing context
     * @param is       object to read from
     * @param charset  file encoding
     * @return parsed statements list
     */
    public List<SqlStatement> parse(@Nullable TracingContext ctx, InputStream is, Charset charset) {
        try {
            // Reading from a stream, the parser never sees the raw text, so doParse gets null and
            // the resulting statements carry no SQL text.
            CCJSqlParser parser = CCJSqlParserUtil.newParser(is, charset.name());
            return doParse(ctx, parser, null);
        } catch (Exception e) {
            throw log.entry("sql_parse_from_input_stream_failed")
                    .context(ctx)
                    .with("charset", charset)
                    .exception(e, SqlParserException::new);
        }
    }

    /**
     * Parse a list of queries from a string containing a SQL text.
     *
     * @param statement SQL text
     * @return parsed statements list
     */
    public List<SqlStatement> parse(@Nullable TracingContext ctx, String statement) {
        // Only string input is sanitized, and the sanitized text, not the caller's original, is
        // what each returned SqlStatement keeps; null input stays null.
        final String sanitized = sanitize(statement);

        try {
            final CCJSqlParser parser = CCJSqlParserUtil.newParser(sanitized);
            return doParse(ctx, parser, sanitized);
        } catch (Exception e) {
            throw log.entry("sql_parse_from_string_failed")
                    .context(ctx)
                    .with("statement", statement)
                    .with("sanitized", sanitized)
                    .exception(e, SqlParserException::new);
        }
    }

    /**
     * Parse a single statement and return the first parsed statement.
     * @param ctx tracing context
     * @param statement input statement
     * @return first statement
     * @throws SqlParserException if the statement cannot be parsed or no statement is found
     */
    public SqlStatement parseFirst(@Nullable TracingContext ctx, String statement) {
        // Every statement in the text is parsed; only the first is returned, and the rest are
        // dropped.
        List<SqlStatement> statements = this.parse(ctx, statement);

        if (statements.isEmpty()) {
            throw log.entry("no_sql_statement_found")
                    .context(ctx)
                    .exception(SqlParserException::new);
        }

        return statements.get(0);
    }

    /**
     * Parse a column expression of type table.column or column.
     *
     * @param ctx tracing context
     * @param statement SQL expression
     * @return result {@link SqlStatement}
     * @throws SqlParserException if the expression cannot be parsed
     */
    public SqlStatement parseExpression(@Nullable TracingContext ctx, String statement) {
        try {
            final CCJSqlParser parser = CCJSqlParserUtil.newParser(statement);
            prepareParser(parser);
            // The cast accepts only a plain column reference; any other expression, such as a
            // function call or a literal, throws ClassCastException, which is wrapped as
            // SqlParserException.
            Column expression = (Column) parser.Expression();

            final List<String> nameParts = new ArrayList<>();
            // The column name is put first, so toSqlTable reads it as the table name, the column's
            // table as schema and the next part as database. Example: "t.c" gives table "c" and
            // schema "t".
            nameParts.add(expression.getColumnName());

            final Table expressionTable = expression.getTable();
            if (expressionTable != null) {
                nameParts.addAll(expressionTable.getNameParts());
            }

            final SqlTable table = toSqlTable(ctx, nameParts);
            final SqlStatement element = SqlStatement.builder()
                    .statement(statement)
                    .sourceTables(List.of(table))
                    .build();

            log.entry("sql_parse_expression_from_string")
                    .context(ctx)
                    .with("element", element)
                    .debug();

            return element;
        } catch (Exception e) {
            throw log.entry("sql_parse_expression_from_string_failed")
                    .context(ctx)
                    .with("statement", statement)
                    .exception(e, SqlParserException::new);
        }
    }

    /**
     * Setup parser with parameters related to SQL standard.
     * @param parser parser to update
     */
    private void prepareParser(@NotNull CCJSqlParser parser) {
        // Square-bracket quoting must be enabled before parsing, or identifiers such as [dbo].[t]
        // fail.
        parser.withSquareBracketQuotation(true);
        parser.withAllowComplexParsing(true);
    }

    /**
     * Parse a list of SQL statements.
     * @param ctx tracing context
     * @param parser SQL parser
     * @param sql original SQL statement
     * @return list of parsed statements
     * @throws JSQLParserException failed to parse SQL
     */
    private List<SqlStatement> doParse(@Nullable TracingContext ctx, @NotNull CCJSqlParser parser, @Nullable String sql) throws JSQLParserException {
        prepareParser(parser);

        // The parse runs on its own thread, which must end with it, or it keeps the program alive.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return CCJSqlParserUtil
                    .parseStatements(parser, executor)
                    .stream()
                    .map(stmt -> toSqlStatement(ctx, stmt, sql))
                    .collect(Collectors.toList());
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Parse a single SQL statement.
     * @param ctx tracing context
     * @param stmt JSQL representation of SQL statement
     * @param sql original SQL statement
     * @return a simplified representation of the SQL statement
     */
    private SqlStatement toSqlStatement(@Nullable TracingContext ctx, Statement stmt, @Nullable String sql) {
        final TableFinder tableFinder = new TableFinder();
        // The table list is collected once and shared by getSources and getTargets, so both are
        // computed from the same set.
        final List<String> foundTables = new ArrayList<>(tableFinder.getTables(stmt));

        final List<SqlTable> sources = tableFinder.getSources(foundTables).stream()
                .map(table -> toSqlTable(ctx, table.getNameParts()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        final List<SqlTable> targets = tableFinder.getTargets(foundTables).stream()
                .map(table -> toSqlTable(ctx, table.getNameParts()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        final SqlStatement statement = SqlStatement.builder()
                .statement(sql)
                .sourceTables(sources)
                .targetTables(targets)
                .build();

        if (statement.getStatement() != null) {
            log.entry("sql_parser_statement")
                    .context(ctx)
                    .with("statement", statement.getStatement())
                    .debug();
        }

        log.entry("sql_parser_extracted_tables")
                .context(ctx)
                .with("source_tables", statement.getSourceTables())
                .with("target_tables", statement.getTargetTables())
                .debug();

        return statement;
    }

    /**
     * Parses a table name.
     * @param ctx tracing context
     * @param nameParts table name parts
     * @return parsed table name or null
     */
    @Nullable
    private SqlTable toSqlTable(@Nullable TracingContext ctx, @NotNull List<String> nameParts) {
        if (nameParts.isEmpty()) {
            log.entry("sql_parser_empty_element_list")
                    .context(ctx)
                    .with("name_parts", nameParts)
                    .error();
            return null;
        }

        // Name parts are read in reverse order: index 0 is the table, 1 the schema and 2 the
        // database; any parts beyond the third are ignored for non-BigQuery engines.
        String table = unescape(nameParts.get(0));
        String schema = nameParts.size() > 1 ? unescape(nameParts.get(1)) : null;
        String database = nameParts.size() > 2 ? unescape(nameParts.get(2)) : null;

        if (engine == DbEngine.BIGQUERY) {
            // in BigQuery, a name part may itself contain dots (e.g. [project-id.]dataset_name.table_id),
            // so all parts are split on dots and the last three identifiers are kept
            final List<String> identifiers =  Stream.of(database, schema, table)
                    .filter(Objects::nonNull)
                    .flatMap(DOT_PATTERN::splitAsStream)
                    .collect(Collectors.toUnmodifiableList());

            final int n = identifiers.size();
            // This can only happen if every part is null, because splitting a non-null string
            // always yields at least one token.
            if (n == 0) {
                log.entry("sql_parser_empty_bigquery_table_identifier")
                        .with("name_parts", nameParts)
                        .with("identifiers", identifiers)
                        .warn();
                return null;
            } else if (n > 3) {
                log.entry("sql_parser_invalid_bigquery_table_identifier")
                        .with("name_parts", nameParts)
                        .with("identifiers", identifiers)
                        .warn();
            }

            table = identifiers.get(n - 1);
            schema = (n >= 2) ? identifiers.get(n - 2) : null;
            database = (n >= 3) ? identifiers.get(n - 3) : null;
        }

        // engine.unescape may return null, and a table without a name cannot be built, so the
        // reference is skipped.
        if (table == null) {
            log.entry("sql_parser_no_table_name")
                    .context(ctx)
                    .with("name_parts", nameParts)
                    .with("database", database)
                    .with("schema", schema)
                    .warn();
            return null;
        }

        log.entry("sql_parser_table_found")
                .context(ctx)
                .with("name_parts", nameParts)
                .with("database", database)
                .with("schema", schema)
                .with("table", table)
                .debug();

        return SqlTable.of(engine, database, schema, table);
    }

    /**
     * Safely unescape an identifier.
     * @param identifier identifier
     * @return unescaped identifier
     * @throws SqlParserException if the identifier format is not valid
     */
    @Nullable
    private String unescape(@Nullable String identifier) {
        try {
            return engine.unescape(identifier);
        } catch (IllegalArgumentException e) {
            // An invalid identifier aborts the whole parse rather than just skipping one table.
            throw log.entry("sql_parser_invalid_identifier")
                    .with("identifier", identifier)
                    .exception(e, SqlParserException::new);
        }
    }

    /**
     * Sanitize an SQL statement: removes blank lines and replaces select lists with {@code *}.
     * @param statement original statement
     * @return sanitized statement
     */
    public static String sanitize(@Nullable String statement) {
        return statement == null ? null : statement
                .replaceAll("(?m)^[ \t]*\r?\n", "")
                .replaceAll("(?i)(?<=SELECT )(.*?)(?= FROM )", "*");
    }

}
