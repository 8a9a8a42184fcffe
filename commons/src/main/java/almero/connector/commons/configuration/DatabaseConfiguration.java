/*
 * Holds one configuration property key, the multi-catalog enabled flag.
 */
package almero.connector.commons.configuration;

public class DatabaseConfiguration {
    public static final String MULTI_CATALOG_ENABLED = "multi_catalog.enabled";
}
