/*
 * Checks the parsing of semicolon-separated key=value connection strings, either into a map of
 * recognised keys or into an ordered list of every pair, and the catalog and schema lookups on the
 * parsed map.
 */
package almero.connector.commons.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import almero.connector.commons.util.Pair;

class ConnectionStringsTest {

    @Test
    void parseMapReadsKnownKeysAndUnquotesValues() {
        // Keys are lowercased and their inner spaces collapsed, values are trimmed and unquoted
        // with doubled quotes undone, braces are kept, and Foo is dropped.
        final Map<String, String> parsed = ConnectionStrings.parseMap(
            "Driver={SQL Server}; SERVER = myhost ; Initial   Catalog='it''s'; Foo=bar;"
                + " Data Source Name=\"say \"\"hi\"\"\"; User ID=me");
        assertEquals(Map.of(
            "driver", "{SQL Server}",
            "server", "myhost",
            "initial catalog", "it's",
            "data source name", "say \"hi\"",
            "user id", "me"), parsed);
        // The map keeps the order of the string.
        assertEquals(List.of("driver", "server", "initial catalog", "data source name", "user id"), List.copyOf(parsed.keySet()));
    }

    @Test
    void parsePairListKeepsEveryPairInOrder() {
        // Repeated keys survive here, each as its own pair.
        assertEquals(List.of(Pair.of("host", "a"), Pair.of("port", "1"), Pair.of("host", "b")),
            ConnectionStrings.parsePairList("Host=a;Port=1;HOST=b"));
    }

    @Test
    void aKeyIsReadOnlyAsAWholeOptionName() {
        // ProxyPort and Proxy Host are dropped; the server inside them is not matched.
        assertEquals(Map.of("server", "db"), ConnectionStrings.parseMap("Server=db;ProxyPort=8080; Proxy Host=proxy"));
    }

    @Test
    void aQuotedValueKeepsItsSemicolonAndDropsTheSpacesAfterIt() {
        assertEquals(Map.of("server", "a;b", "database", "sales"), ConnectionStrings.parseMap("Server='a;b' ;Database=\"sales\" "));
    }

    @Test
    void aFilePathIsTakenWhole() {
        // A string that starts like a file path goes under file whole, semicolons included.
        assertEquals(Map.of("file", "C:\\data\\db;server=x"), ConnectionStrings.parseMap("C:\\data\\db;server=x"));
        assertEquals(Map.of("file", "/var/db/file.db"), ConnectionStrings.parseMap("/var/db/file.db"));
    }

    @Test
    void catalogAndSchema() {
        final Map<String, String> both = new LinkedHashMap<>(ConnectionStrings.parseMap("Initial Catalog=ic;Database=db"));
        // Database wins over Initial Catalog; once it is empty, Initial Catalog is used.
        assertEquals(Optional.of("db"), ConnectionStrings.getCatalog(both));
        both.put("database", "");
        assertEquals(Optional.of("ic"), ConnectionStrings.getCatalog(both));
        assertEquals(Optional.empty(), ConnectionStrings.getCatalog(Map.of()));
        assertEquals(Optional.of("sales"), ConnectionStrings.getSchema(ConnectionStrings.parseMap("CurrentSchema=sales")));
    }
}
