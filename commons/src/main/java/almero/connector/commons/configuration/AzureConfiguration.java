/*
 * Configuration property keys under connection.azure for an account name and key, plus a tenant
 * ID, client ID and client secret.
 */
package almero.connector.commons.configuration;

public class AzureConfiguration {

    public static final String AZURE_ACCOUNT_NAME = "connection.azure.account_name";
    public static final String AZURE_ACCOUNT_KEY = "connection.azure.account_key";
    public static final String AZURE_TENANT_ID = "connection.azure.tenant_id";

    public static final String AZURE_CLIENT_ID = "connection.azure.client_id";
    public static final String AZURE_CLIENT_SECRET = "connection.azure.client_secret";
}
