/*
 * Parses a two-statement PostgreSQL query text, turns each table read or written into a DbTable on
 * a fixed host and port, and prints its dataset reference, plus an "id" field reference for each
 * written table. The factory sits in try-with-resources, so its close, which logs the aliases
 * used, runs after all references are built. It then shows a JDBC URL parsed into engine, host,
 * port and database, and a semicolon-separated connection string parsed into a map.
 */
package almero.connector.commons.example;

import almero.connector.common.ItemReference;
import almero.connector.commons.db.ConnectionStrings;
import almero.connector.commons.db.DbEngine;
import almero.connector.commons.db.DbReferenceFactory;
import almero.connector.commons.db.DbTable;
import almero.connector.commons.sql.parser.SqlParser;
import almero.connector.commons.sql.parser.SqlStatement;
import almero.connector.commons.sql.parser.SqlTable;

/**
 * Uses the library as a connector would: finds the tables that a query log reads and writes,
 * turns them into references, and reads the connection's settings.
 */
public final class ConnectorExample {

    private static final String HOST = "db.example.com";
    private static final int PORT = 5432;

    private ConnectorExample() {
    }

    public static void main(String[] args) {
        // The INSERT writes dw.orders and reads the two joined sales tables; the second statement
        // only reads sales.products.
        final String queries = "INSERT INTO dw.orders SELECT o.id, c.name FROM sales.orders o JOIN sales.customers c ON o.customer_id = c.id;\n"
            + "SELECT * FROM sales.products";

        // Closing the factory logs the host:port aliases that its references used.
        try (DbReferenceFactory factory = new DbReferenceFactory("example", "warehouse")) {
            for (SqlStatement statement : SqlParser.of(DbEngine.POSTGRESQL).parse(null, queries)) {
                for (SqlTable source : statement.getSourceTables()) {
                    print("reads ", factory.sourceDatasetReference(toDbTable(source)));
                }
                for (SqlTable target : statement.getTargetTables()) {
                    final DbTable table = toDbTable(target);
                    print("writes", factory.sourceDatasetReference(table));
                    print("field ", factory.sourceFieldReference(table, "id"));
                }
            }

            final DbTable fromUrl = DbReferenceFactory.parseJdbcUrl("jdbc:postgresql://" + HOST + ":" + PORT + "/sales").orElseThrow();
            System.out.println("jdbc url -> engine=" + fromUrl.engine() + " host=" + fromUrl.host()
                + " port=" + fromUrl.port() + " database=" + fromUrl.database());
            System.out.println("connection string -> "
                + ConnectionStrings.parseMap("Server=" + HOST + "; Database='sales'; User ID=reader; Timeout=30"));
        }
    }

    private static DbTable toDbTable(SqlTable table) {
        // SQL text names only database, schema and table, so the host and port are added here
        // before the DbTable is built.
        return table.toDbTable(DbEngine.POSTGRESQL).host(HOST).port(PORT).build();
    }

    /**
     * Prints "-" in place of the data source when the reference has none.
     */
    private static void print(String label, ItemReference reference) {
        System.out.println(label + " " + reference.getItemIdentifier().getIdentificationProperties()
            + " @ " + reference.getDataSourceIdentifier().map(ds -> ds.getIdentificationProperties().toString()).orElse("-"));
    }
}
