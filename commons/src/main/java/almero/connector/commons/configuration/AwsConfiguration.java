/*
 * Configuration property keys under connection.aws for the access key, secret key, region, URL and
 * profile.
 */
package almero.connector.commons.configuration;

public class AwsConfiguration {
    public static final String AWS_ACCESS_KEY = "connection.aws.access_key_id";
    public static final String AWS_SECRET_KEY = "connection.aws.secret_access_key";
    public static final String AWS_REGION = "connection.aws.region";
    public static final String AWS_URL = "connection.aws.url";

    public static final String AWS_PROFILE = "connection.aws.profile";
}
