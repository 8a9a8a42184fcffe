/*
 * Represents an S3 data source as the ordered property list type=s3, bucket. from accepts a
 * generic DataSourceIdentifier only when validate finds exactly these keys in this order with the
 * type value s3, and then rewraps its properties. of builds a conforming list from a bucket name,
 * and getBucket reads it back.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

public class S3DataSourceIdentifier extends DataSourceIdentifier {
    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "s3";
    public static final String BUCKET_KEY = "bucket";

    private S3DataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private S3DataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Wraps the properties once validate accepts them; otherwise throws InvalidScannerArgumentException.
     */
    public static S3DataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        if (!validate(dataSourceIdentifier)) {
            throw new InvalidScannerArgumentException();
        }
        return new S3DataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        if (dataSourceIdentifier == null) {
            return false;
        }

        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        // Exact ordered match: [type, bucket] passes, while [bucket, type] or any extra key fails.
        List<String> validKeys = List.of("type", "bucket");
        if (!keys.equals(validKeys)) {
            return false;
        }
        // Rejects a matching key layout whose type names another source, such as type=redshift
        // next to a bucket key.
        if (!S3DataSourceIdentifier.TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(S3DataSourceIdentifier.TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }
    
    public static S3DataSourceIdentifier of (@NotNull String bucket) {
        // Produces type and then bucket, the order validate requires.
        return new S3DataSourceIdentifier(Stream
        .of(Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)), Stream.of(IdentificationProperty.of(BUCKET_KEY, bucket)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }
    
    public String getBucket() {
        // Fails through orElseThrow when no unique bucket value exists.
        return getUniquePropertyValue(BUCKET_KEY).orElseThrow();
    }
}
