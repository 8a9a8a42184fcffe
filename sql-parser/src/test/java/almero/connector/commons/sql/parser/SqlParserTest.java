/*
 * Checks a PostgreSQL SqlParser against small SQL texts: that parse splits a text into statements
 * and sorts each one's tables into sources and targets, that stream and file input give the same
 * result without keeping the text, and that failures surface as SqlParserException. It also covers
 * expression parsing, BigQuery name splitting, sanitize and the conversion to DbTable. Table lists
 * are compared through names as sets of dotted names, so order never matters and a missing name
 * part shows as the word null.
 */
package almero.connector.commons.sql.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import almero.connector.commons.db.DbEngine;
import almero.connector.commons.db.DbTable;

class SqlParserTest {

    /**
     * JUnit 5 creates a new test instance per method by default, so each test gets a fresh parser;
     * the BigQuery test builds its own.
     */
    private final SqlParser parser = SqlParser.of(DbEngine.POSTGRESQL);

    /** Tables as {@code database.schema.table}, order left out: the finder keeps names in a set. */
    private static Set<String> names(List<SqlTable> tables) {
        // String concatenation turns a null part into "null", so "null.dw.t" reads as no database,
        // schema dw, table t.
        return tables.stream()
            .map(t -> t.getDatabase() + "." + t.getSchema() + "." + t.getTable())
            .collect(Collectors.toSet());
    }

    @Test
    void parseFindsSourcesAndTargetsPerStatement() {
        // Joined with ";\n" into six statements, so the indexes below follow this order.
        final String text = String.join(";\n",
            "INSERT INTO dw.t SELECT s.a, u.b FROM s JOIN u ON s.id = u.id",
            "UPDATE Sales.Orders SET x = 1 WHERE id IN (SELECT id FROM \"Old\")",
            "CREATE TABLE c AS SELECT * FROM db.sch.src",
            "CREATE VIEW v AS SELECT * FROM a JOIN b ON a.id = b.id",
            "SELECT * FROM plain",
            "WITH w AS (SELECT * FROM base) SELECT * FROM w");
        final List<SqlStatement> statements = parser.parse(null, text);
        assertEquals(6, statements.size());
        // Both sides of the join count as sources, while the INSERT target counts only as a
        // target.
        assertEquals(Set.of("null.null.s", "null.null.u"), names(statements.get(0).getSourceTables()));
        assertEquals(Set.of("null.dw.t"), names(statements.get(0).getTargetTables()));
        // each statement keeps the whole sanitized text
        assertEquals(SqlParser.sanitize(text), statements.get(5).getStatement());
        // The quoted "Old" keeps its case, and a table read in a WHERE subquery still counts as a
        // source.
        assertEquals(Set.of("null.null.Old"), names(statements.get(1).getSourceTables()));
        // The unquoted Sales.Orders comes back lower-cased, as schema sales and table orders.
        assertEquals(Set.of("null.sales.orders"), names(statements.get(1).getTargetTables()));
        // A three-part name fills database, schema and table.
        assertEquals(Set.of("db.sch.src"), names(statements.get(2).getSourceTables()));
        assertEquals(Set.of("null.null.c"), names(statements.get(2).getTargetTables()));
        assertEquals(Set.of("null.null.a", "null.null.b"), names(statements.get(3).getSourceTables()));
        assertEquals(Set.of("null.null.v"), names(statements.get(3).getTargetTables()));
        assertEquals(Set.of("null.null.plain"), names(statements.get(4).getSourceTables()));
        // A plain SELECT has no targets, compared as an empty list.
        assertEquals(List.of(), statements.get(4).getTargetTables());
        // The CTE name w is not reported as a source; only the table it reads, base, is.
        assertEquals(Set.of("null.null.base"), names(statements.get(5).getSourceTables()));
    }

    @Test
    void parseFromAStreamOrAFileKeepsNoText(@TempDir Path dir) throws Exception {
        final byte[] sql = "DELETE FROM t WHERE id IN (SELECT id FROM u)".getBytes(StandardCharsets.UTF_8);
        final SqlStatement fromStream = parser.parse(null, new ByteArrayInputStream(sql), StandardCharsets.UTF_8).get(0);
        // Input read from a stream keeps no statement text, unlike parse of a String.
        assertNull(fromStream.getStatement());
        assertEquals(Set.of("null.null.u"), names(fromStream.getSourceTables()));
        assertEquals(Set.of("null.null.t"), names(fromStream.getTargetTables()));

        final Path file = Files.write(dir.resolve("q.sql"), sql);
        // The file result must equal the stream result, so SqlStatement equality decides this
        // check.
        assertEquals(fromStream, parser.parse(null, file, StandardCharsets.UTF_8).get(0));
        // A missing file comes out as SqlParserException rather than an I/O exception.
        assertThrows(SqlParserException.class, () -> parser.parse(null, dir.resolve("none.sql"), StandardCharsets.UTF_8));
    }

    @Test
    void parseErrorsAreSqlParserExceptions() {
        // Text holding only a comment yields no statement, so parseFirst throws.
        assertThrows(SqlParserException.class, () -> parser.parseFirst(null, "-- only a comment"));
        assertThrows(SqlParserException.class, () -> parser.parse(null, "SELECT * FROM \"unclosed"));
        // A function call is not a column path, so the expression is rejected.
        assertThrows(SqlParserException.class, () -> parser.parseExpression(null, "count(*)"));
    }

    @Test
    void parseExpressionReadsAColumnPathAsATable() {
        final SqlStatement statement = parser.parseExpression(null, "db.sch.t");
        // The three-part path becomes a source table, and the expression text is kept as the
        // statement.
        assertEquals(List.of(SqlTable.of(DbEngine.POSTGRESQL, "db", "sch", "t")), statement.getSourceTables());
        assertEquals("db.sch.t", statement.getStatement());
    }

    @Test
    void bigQueryNamesAreSplitOnDots() {
        final SqlStatement statement = SqlParser.of(DbEngine.BIGQUERY)
            .parseFirst(null, "SELECT * FROM `proj.ds.tbl` JOIN `ds2.t2` ON 1 = 1 JOIN `a.b.c.d` ON 1 = 1");
        // Backquoted names split on dots: three parts fill all fields, two leave the database
        // null, and four keep only the last three, dropping proj-like a.
        assertEquals(Set.of("proj.ds.tbl", "null.ds2.t2", "b.c.d"), names(statement.getSourceTables()));
    }

    @Test
    void sanitizeDropsBlankLinesAndSelectLists() {
        // Blank and whitespace-only lines are removed, and the select list a, b is replaced with
        // *.
        assertEquals("SELECT * FROM t\nWHERE x = 1", SqlParser.sanitize("SELECT a, b FROM t\n\n  \nWHERE x = 1"));
        assertNull(SqlParser.sanitize(null));
    }

    @Test
    void toDbTableCarriesTheNames() {
        final DbTable table = SqlTable.of(DbEngine.POSTGRESQL, "d", "s", "t").toDbTable(DbEngine.POSTGRESQL).host("h").port(5432).build();
        // The builder takes host and port beyond the three names; only the host is asserted here.
        assertEquals(List.of("d", "s", "t", "h"), List.of(table.database(), table.schema(), table.table(), table.host()));
    }

    @Test
    void parsingLeavesNoThreadRunning() throws InterruptedException {
        // Snapshot of live threads, so only threads started during parse are checked.
        final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        parser.parse(null, "SELECT * FROM t");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Daemon threads are ignored; each new non-daemon thread gets five seconds to end, and
            // the failure names it.
            if (!before.contains(thread) && !thread.isDaemon()) {
                thread.join(5_000);
                assertFalse(thread.isAlive(), thread.getName());
            }
        }
    }
}
