/*
 * Checks the per-engine rules of the database engine type: how delimited names are unescaped under
 * each name norm, how hosts are normalised, fixed features, ports, schemas and prefixes, and the
 * item and data source references built from host, port, catalog, schema, table and field.
 * References are compared through the string form of their identification properties, so both the
 * keys present and their order are checked, and a part that is null, empty or ignored by the
 * engine must be absent.
 */
package almero.connector.commons.db;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import almero.connector.common.ItemReference;

class DbEngineTest {

    /** The item and data source properties of a reference, as {@code [key=value, ...]}. */
    private static String item(ItemReference reference) {
        return reference.getItemIdentifier().getIdentificationProperties().toString();
    }

    private static String dataSource(ItemReference reference) {
        // orElseThrow fails the test if a reference has no data source part.
        return reference.getDataSourceIdentifier().orElseThrow().getIdentificationProperties().toString();
    }

    @Test
    void unescapeFollowsEachNameNorm() {
        // Double quotes, square brackets and backticks all act as delimiters, and a doubled quote
        // inside one stands for a single quote; a null, empty or empty-quoted name gives null.
        assertAll(
            // LOWERCASE: undelimited names are lowercased, delimited ones kept
            () -> assertEquals("abc", DbEngine.POSTGRESQL.unescape("AbC")),
            () -> assertEquals("A\"b", DbEngine.POSTGRESQL.unescape("\"A\"\"b\"")),
            () -> assertEquals("X", DbEngine.POSTGRESQL.unescape("[X]")),
            () -> assertEquals("X", DbEngine.POSTGRESQL.unescape("`X`")),
            // UPPERCASE
            () -> assertEquals("ABC", DbEngine.SNOWFLAKE.unescape("AbC")),
            () -> assertEquals("a\"b", DbEngine.SNOWFLAKE.unescape("\"a\"\"b\"")),
            // LOWERCASE_ONLY: delimited names are lowercased too
            () -> assertEquals("a\"b", DbEngine.DATABRICKS.unescape("\"A\"\"B\"")),
            () -> assertEquals("x", DbEngine.DATABRICKS.unescape("`X`")),
            // SENSITIVE
            () -> assertEquals("AbC", DbEngine.MYSQL.unescape("AbC")),
            () -> assertEquals("X", DbEngine.MYSQL.unescape("[X]")),
            // nothing to name
            () -> assertNull(DbEngine.POSTGRESQL.unescape(null)),
            () -> assertNull(DbEngine.POSTGRESQL.unescape("")),
            () -> assertNull(DbEngine.POSTGRESQL.unescape("\"\"")));
    }

    @ParameterizedTest
    @ValueSource(strings = {"\"", "\"abc", "[abc", "`abc"})
    void unescapeRejectsAnUnclosedQuote(String name) {
        // A lone quote or an opening delimiter without its closing one is rejected instead of
        // being kept as text.
        assertThrows(IllegalArgumentException.class, () -> DbEngine.MYSQL.unescape(name));
    }

    @Test
    void normalizeHost() {
        // Blank hosts become null and hosts are lowercased; a bare Snowflake account gets the
        // Snowflake domain added, and BigQuery replaces any host with its fixed one.
        assertAll(
            () -> assertNull(DbEngine.POSTGRESQL.normalizeHost("  ")),
            () -> assertEquals("db.example.com", DbEngine.POSTGRESQL.normalizeHost("DB.Example.com")),
            () -> assertEquals("acme.snowflakecomputing.com", DbEngine.SNOWFLAKE.normalizeHost("ACME")),
            () -> assertEquals("acme.snowflakecomputing.com", DbEngine.SNOWFLAKE.normalizeHost("acme.snowflakecomputing.com")),
            () -> assertNull(DbEngine.SNOWFLAKE.normalizeHost(null)),
            () -> assertEquals("bigquery.googleapis.com", DbEngine.BIGQUERY.normalizeHost("anything")));
    }

    @Test
    void featuresPortsAndSchemas() {
        // MySQL has no default schema, so null comes back rather than an empty name.
        assertAll(
            () -> assertTrue(DbEngine.SNOWFLAKE.has(DbEngineFeature.FIXED_PORT)),
            () -> assertFalse(DbEngine.POSTGRESQL.has(DbEngineFeature.FIXED_PORT)),
            () -> assertTrue(DbEngine.ATHENA.has(DbEngineFeature.NO_HOST)),
            () -> assertEquals(5432, DbEngine.POSTGRESQL.defaultPort()),
            () -> assertEquals(1433, DbEngine.SQLSERVER.defaultPort()),
            () -> assertEquals("public", DbEngine.POSTGRESQL.defaultSchema()),
            () -> assertEquals("dbo", DbEngine.SQLSERVER.defaultSchema()),
            () -> assertNull(DbEngine.MYSQL.defaultSchema()),
            () -> assertEquals(List.of("services", "databases"), DbEngine.TDV.defaultPrefix()),
            () -> assertEquals(DbEngineNameNorm.INSENSITIVE, DbEngine.TERADATA.norm()));
    }

    @Test
    void typedEngineReferences() {
        // The port is passed as text and shows up as given; the database argument becomes the
        // catalog.
        var table = DbEngine.POSTGRESQL.itemReference("h", "5432", "db", "public", "t");
        assertEquals("[catalog=db, schema=public, table=t]", item(table));
        assertEquals("[type=postgres, host=h, port=5432]", dataSource(table));

        var field = DbEngine.POSTGRESQL.fieldOrItemReference("h", "5432", "db", "public", "t", "c");
        assertEquals("[catalog=db, schema=public, table=t, field_key=c]", item(field));
        // An empty field name gives the same reference as the table alone.
        assertEquals(table, DbEngine.POSTGRESQL.fieldOrItemReference("h", "5432", "db", "public", "t", ""));
    }

    @Test
    void snowflakeDatabricksAndBigqueryReferences() {
        // The Snowflake data source holds the account id from the host in place of host and port,
        // and names keep their case.
        var snowflake = DbEngine.SNOWFLAKE.fieldReference("org-acct.eu.snowflakecomputing.com", "1234", "DB", "S", "T", "C");
        assertEquals("[catalog=DB, schema=S, table=T, field_key=C]", item(snowflake));
        assertEquals("[type=snowflake, account_id=acct]", dataSource(snowflake));

        var databricks = DbEngine.DATABRICKS.fieldReference("h", "443", "c", "s", "t", "f");
        assertEquals("[catalog=c, schema=s, table=t, field_key=f]", item(databricks));
        // Databricks keeps the host but leaves out the port.
        assertEquals("[type=databricks, host=h]", dataSource(databricks));

        // BigQuery ignores host and port, takes the database argument as the project and leaves
        // out the null schema.
        var bigquery = DbEngine.BIGQUERY.itemReference("ignored", "1", "p", null, "t");
        assertEquals("[project=p, table=t]", item(bigquery));
        assertEquals("[type=bigquery]", dataSource(bigquery));
    }

    @Test
    void sqlServerFieldReferenceKeepsTheField() {
        var field = DbEngine.SQLSERVER.fieldReference("h", "1433", "db", "dbo", "t", "c");
        assertEquals("[catalog=db, schema=dbo, table=t, field_key=c]", item(field));
        assertEquals("[type=sqlserver, host=h, port=1433]", dataSource(field));
    }

    @Test
    void sqlServerDropsANullCatalog() {
        // A null catalog is left out of the item, and a null field gives a table reference.
        var table = DbEngine.SQLSERVER.fieldOrItemReference("h", "1433", null, "dbo", "t", null);
        assertEquals("[schema=dbo, table=t]", item(table));
    }

    @Test
    void genericEngineDropsEmptyParts() {
        // The empty port and catalog are left out, and this data source holds only the host, with
        // no type.
        var field = DbEngine.TERADATA.fieldReference("h", "", "", "s", "t", "c");
        assertEquals("[schema=s, table=t, field_key=c]", item(field));
        assertEquals("[host=h]", dataSource(field));
        // UNKNOWN keeps the catalog and leaves out the null schema.
        assertEquals("[catalog=d, table=t]", item(DbEngine.UNKNOWN.itemReference("h", "1", "d", null, "t")));
    }
}
