/*
 * Checks reading a Snowflake account id from a host, the part of the first label after its hyphen,
 * and that other hosts come back unchanged.
 */
package almero.connector.commons.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SnowflakeUtilsTest {

    @Test
    void extractAccountIdFromHost() {
        assertEquals("acct", SnowflakeUtils.extractAccountIdFromHost("org-acct.eu-west-1.snowflakecomputing.com"));
        assertEquals("acct", SnowflakeUtils.extractAccountIdFromHost("acct.snowflakecomputing.com"));
        assertEquals("db.example.com", SnowflakeUtils.extractAccountIdFromHost("db.example.com"));
    }
}
