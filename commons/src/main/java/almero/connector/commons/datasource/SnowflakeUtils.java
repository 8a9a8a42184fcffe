/*
 * Derives an account identifier from a Snowflake host: it keeps the first label before
 * snowflakecomputing.com and drops everything up to that label's first dash; other hosts come back
 * unchanged.
 */
package almero.connector.commons.datasource;

public class SnowflakeUtils {
    private SnowflakeUtils() {
    }

    public static String extractAccountIdFromHost(String host) {
        if (host.endsWith(".snowflakecomputing.com")) {
            // For example, org-acct.region.snowflakecomputing.com gives the first segment
            // org-acct, which is returned as acct.
            var firstSegment = host.replaceAll("\\.snowflakecomputing\\.com$", "").split("\\.")[0];
            var dashIndex = firstSegment.indexOf('-');
            if(dashIndex >= 0){
                return firstSegment.substring(dashIndex+1);
            }
            return firstSegment;
        } else {
            return host;
        }
    }
}
