/*
 * Configuration property keys under connection.google_cloud for a JSON key and project ID.
 */
package almero.connector.commons.configuration;

public class GcpConfiguration {
    public static final String GCP_JSON_KEY = "connection.google_cloud.json_key";
    public static final String GCP_PROJECT_ID = "connection.google_cloud.project_id";
}
