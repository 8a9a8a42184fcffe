/*
 * Checks how DbReferenceFactory turns DbTable values into item and data-source references whose
 * properties depend on the table's engine. It also checks that the factory gathers the host or
 * host:port aliases its data sources use and logs them once on close, and that its static
 * parseJdbcUrl turns JDBC URLs into DbTable values or Optional.empty(). Each test builds its
 * references through the shared factory field, and the alias assertions read the state those
 * earlier calls left behind.
 */
package almero.connector.commons.db;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import almero.connector.common.ItemReference;

class DbReferenceFactoryTest {

    /**
     * Under JUnit Jupiter's default per-method lifecycle each test gets a fresh factory, so
     * aliases gathered in one test don't reach another; the first close in
     * closeLogsTheAliasesSorted depends on starting empty.
     */
    private final DbReferenceFactory factory = new DbReferenceFactory("test", "conn");

    /**
     * Sets every part, including a two-element prefix, so that the engine's rules alone decide
     * which parts survive into the reference; port 1234 is what later shows up in the "host:port"
     * aliases.
     */
    private static DbTable table(DbEngine engine, String host) {
        return DbTable.builder(engine, false).prefix(List.of("services", "databases"))
            .host(host).port(1234).database("d").schema("s").table("t").build();
    }

    /**
     * Renders the properties in order, for example "[schema=s, table=t]", so one assertEquals
     * checks names, values and their order together.
     */
    private static String item(ItemReference reference) {
        return reference.getItemIdentifier().getIdentificationProperties().toString();
    }

    /**
     * Maps a reference without a data source to null, which lets the no-host cases use assertNull.
     */
    private static String dataSource(ItemReference reference) {
        return reference.getDataSourceIdentifier().map(ds -> ds.getIdentificationProperties().toString()).orElse(null);
    }

    @Test
    void datasetReferenceFollowsEngineFeatures() {
        // assertAll runs every lambda even after one fails, so one run reports each engine rule
        // that broke.
        assertAll(
            // PREFIXED, MULTI_DB, FIXED_PORT
            () -> assertEquals("[prefix=services, prefix=databases, database=d, schema=s, table=t]",
                item(factory.sourceDatasetReference(table(DbEngine.TDV, "h")))),
            () -> assertEquals("[host=h]", dataSource(factory.sourceDatasetReference(table(DbEngine.TDV, "h")))),
            // NO_DB
            () -> assertEquals("[schema=s, table=t]", item(factory.sourceDatasetReference(table(DbEngine.HIVE, "h")))),
            // MULTI_DB with NO_SCHEMA
            () -> assertEquals("[database=d, table=t]", item(factory.sourceDatasetReference(table(DbEngine.MYSQL, "h")))),
            () -> assertEquals("[host=h, port=1234]", dataSource(factory.sourceDatasetReference(table(DbEngine.MYSQL, "h")))),
            // OPTIONAL_MULTI_DB
            () -> assertEquals("[database=d, schema=s, table=t]",
                item(factory.sourceDatasetReference(table(DbEngine.SQLSERVER, "h")))),
            // NO_HOST: no data source even with a host
            () -> assertNull(dataSource(factory.sourceDatasetReference(table(DbEngine.ATHENA, "h")))),
            // no host
            () -> assertNull(dataSource(factory.sourceDatasetReference(table(DbEngine.MYSQL, null)))));
        // Across all the calls above only two aliases are expected: "h", matching the port-less
        // TDV data source, and "h:1234", matching MySQL's; the set drops repeats, and the Athena
        // and null-host tables, which give no data source, add nothing.
        assertEquals(Set.of("h", "h:1234"), factory.connectionAliases());
    }

    @Test
    void defaultSchemaAndFieldIdentifiers() {
        // No schema is set: the PostgreSQL reference is expected to fill in "public" and leave the
        // database out.
        final DbTable noSchema = DbTable.builder(DbEngine.POSTGRESQL, false).host("h").port(5432).database("d").table("t").build();
        assertEquals("[schema=public, table=t, field_key=c]", item(factory.sourceFieldReference(noSchema, "c")));
        assertEquals("[host=h, port=5432]", dataSource(factory.sourceFieldReference(noSchema, "c")));
        // An Oracle identifier with a null host, a database and an empty schema is expected to
        // keep only the table.
        assertEquals("[table=t]", factory.sourceDatasetIdentifier(DbEngine.ORACLE, null, "d", "", "t")
            .getIdentificationProperties().toString());
        // With only a column name the reference holds just field_key.
        assertEquals("[field_key=c]", item(factory.fieldReference("c")));
        assertNull(dataSource(factory.sourceFieldReference(table(DbEngine.MYSQL, null), "c")));
        // A field reference also records its alias, so "h:5432" appears although no dataset
        // reference was built for that table.
        assertTrue(factory.connectionAliases().contains("h:5432"));
    }

    @Test
    void closeLogsTheAliasesSorted() {
        final List<LogRecord> records = new ArrayList<>();
        // Collects records in memory so the test can read the level and text of what close logged.
        final Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        final Logger logger = Logger.getLogger(DbReferenceFactory.class.getName());
        logger.addHandler(handler);
        try {
            // Closing with no aliases recorded must log nothing.
            factory.close();
            assertEquals(List.of(), records);

            // getDataSourceIdentifier alone records aliases; "zeta" is asked for twice but must
            // appear once.
            factory.getDataSourceIdentifier(table(DbEngine.MYSQL, "zeta"));
            factory.getDataSourceIdentifier(table(DbEngine.MYSQL, "alpha"));
            factory.getDataSourceIdentifier(table(DbEngine.MYSQL, "zeta"));
            // A second close on the same factory logs one INFO record with every alias sorted,
            // each on its own line after four spaces and "- ", so "alpha:1234" comes before
            // "zeta:1234" though zeta was recorded first.
            factory.close();
            assertEquals(1, records.size());
            assertEquals(Level.INFO, records.get(0).getLevel());
            final String message = records.get(0).getMessage();
            assertTrue(message.startsWith("test_lineage_used_connection_aliases connection=conn"), message);
            assertTrue(message.endsWith("    - alpha:1234" + System.lineSeparator() + "    - zeta:1234"), message);
        } finally {
            // Runs even when an assertion fails, so the handler doesn't keep collecting records
            // from the shared named logger in later tests.
            logger.removeHandler(handler);
        }
    }

    @Test
    void parseJdbcUrl() {
        final DbTable table = DbReferenceFactory.parseJdbcUrl("jdbc:postgresql://db.example.com:5433/sales").orElseThrow();
        assertEquals(DbEngine.POSTGRESQL, table.engine());
        assertEquals("db.example.com", table.host());
        assertEquals(5433, table.port());
        assertEquals("sales", table.database());

        final DbTable noPort = DbReferenceFactory.parseJdbcUrl("jdbc:mysql://h/db").orElseThrow();
        // With no port in the URL, the MySQL engine's port 3306 is expected.
        assertEquals(3306, noPort.port());
        assertEquals("db", noPort.database());

        // A URL without "//" still gives a table with the engine set but a null host and database.
        final DbTable noSlashes = DbReferenceFactory.parseJdbcUrl("jdbc:db2:xyz").orElseThrow();
        assertEquals(DbEngine.DB2, noSlashes.engine());
        assertNull(noSlashes.host());
        assertNull(noSlashes.database());

        // An unrecognised subprotocol still gives a table, with engine UNKNOWN, rather than empty.
        assertEquals(DbEngine.UNKNOWN, DbReferenceFactory.parseJdbcUrl("jdbc:foo://h:1/d").orElseThrow().engine());
    }

    @Test
    void parseJdbcUrlGivesEmptyWithoutAHost() {
        // Null and empty input, a "//" URL whose host part is empty (unlike the slash-less DB2 URL
        // above), and a host with a space are all expected to give Optional.empty().
        assertAll(
            () -> assertEquals(Optional.empty(), DbReferenceFactory.parseJdbcUrl(null)),
            () -> assertEquals(Optional.empty(), DbReferenceFactory.parseJdbcUrl("")),
            () -> assertEquals(Optional.empty(), DbReferenceFactory.parseJdbcUrl("jdbc:postgresql:///sales")),
            // not a URI: the failure is logged, not thrown
            () -> assertEquals(Optional.empty(), DbReferenceFactory.parseJdbcUrl("jdbc:postgresql://a b/sales")));
    }
}
