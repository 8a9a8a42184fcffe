package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 *
 * History lineage of a Snowflake query / view is characterized by the query type and unique hash which identify
 * the query / view.
 * It can comprise: 
 * - none of the information
 * - partial information up to both.
 *
 * History lineage item identifier is composed of query_type, hash
 *
 * History lineage identifier can be extracted from an ItemIdentifier (see {@link SnowflakeHistorylineageIdentifier#from(ItemIdentifier)}.
 * History lineage identifier can be created from scratch (see {@link SnowflakeHistorylineageIdentifier#of}).
 * History lineage identifier can be partial (null values are ignored) (see {@link SnowflakeHistorylineageIdentifier#partial}).
 */
public class SnowflakeHistorylineageIdentifier extends SnowflakeItemIdentifier {

    /**
     * Keys and their order define this identifier's shape. validate compares against exactly this
     * sequence, so a change here must be made in every place that builds one.
     */
    public static final String QUERY_TYPE_KEY = "query_type";
    public static final String HASH_KEY = "hash";

    private SnowflakeHistorylineageIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SnowflakeHistorylineageIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return a SnowflakeHistorylineageIdentifier
    */
    public static SnowflakeHistorylineageIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Nothing is validated here and the properties are taken as given.
        // SnowflakeItemIdentifier.from calls validate before reaching this.
        return new SnowflakeHistorylineageIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return whether it is valid or not
    */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        // A null identifier is rejected before it is dereferenced.
        if (Objects.isNull(itemIdentifier)) return false;
        var keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        var validKeys = List.of(
            QUERY_TYPE_KEY,
            HASH_KEY
        );
        // This is ordered list equality: exactly query_type then hash, with no extra or repeated
        // keys. Values are not inspected, and an empty property list fails.
        if (!keys.equals(validKeys)) 
            return false;
        return true;
    }

    public static SnowflakeHistorylineageIdentifier of(
        @NotNull final String queryType,
        @NotNull final String hash
    ) {
        // Properties come out in the same order validate expects.
        return new SnowflakeHistorylineageIdentifier(
            Stream.of(Stream.of(IdentificationProperty.of(QUERY_TYPE_KEY, queryType)),
                Stream.of(IdentificationProperty.of(HASH_KEY, hash)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    public static SnowflakeHistorylineageIdentifier partial(
        @Nullable final String queryType,
        @Nullable final String hash
    ) {
        // Null and empty values are both dropped. For example, partial(null, "abc") yields only a
        // hash property, and validate does not accept that.
        return new SnowflakeHistorylineageIdentifier(
            Stream.of(
                Stream.of(Map.entry(QUERY_TYPE_KEY, Optional.ofNullable(queryType))),
                Stream.of(Map.entry(HASH_KEY, Optional.ofNullable(hash)))
            )
                    .flatMap(s -> s)
                    .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                    .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                    .collect(Collectors.toList())
                );
    }
    
    public String getQueryType() {
        // Throws NoSuchElementException when the key is absent, as on a partial identifier built
        // without a query type.
        return getUniquePropertyValue(QUERY_TYPE_KEY).orElseThrow();
    }

    public String getHash() {
        return getUniquePropertyValue(HASH_KEY).orElseThrow();
    }
}
