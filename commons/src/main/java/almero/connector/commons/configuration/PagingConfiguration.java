/*
 * Holds the configuration property key for the fetch page size.
 */
package almero.connector.commons.configuration;

public class PagingConfiguration {
    public static final String FETCH_PAGE_SIZE_KEY = "connection.fetch_page_size";
}
