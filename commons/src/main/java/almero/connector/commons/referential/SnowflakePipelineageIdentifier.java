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
 * Pipelineage identifier of Snowflake pipeline is characterized by a catalog, a schema, and the name of the pipe.
 * It can comprise: 
 * - none of the information
 * - partial information up to all of it.
 *
 * Pipelineage item identifier is composed of pipe_marker, catalog, schema, pipe
 *
 * Pipelineage identifier can be extracted from an ItemIdentifier (see {@link SnowflakePipelineageIdentifier#from(ItemIdentifier)}.
 * Pipelineage identifier can be created from scratch (see {@link SnowflakePipelineageIdentifier#of}).
 * Pipelineage identifier can be partial (null values are ignored) (see {@link SnowflakePipelineageIdentifier#partial}).
 */
public class SnowflakePipelineageIdentifier extends SnowflakeItemIdentifier {

    public static final String PIPE_MARKER_KEY = "pipe_marker";
    /**
     * PIPE_MARKER_VALUE and PIPE_KEY share the text "pipe", but one is stored as a value and the
     * other is used as a key.
     */
    public static final String PIPE_MARKER_VALUE = "pipe";
    public static final String CATALOG_KEY = "catalog";
    public static final String SCHEMA_KEY = "schema";
    public static final String PIPE_KEY = "pipe";

    private SnowflakePipelineageIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private SnowflakePipelineageIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return a SnowflakePipelineageIdentifier
    */
    public static SnowflakePipelineageIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // Nothing is validated here, including the marker value.
        return new SnowflakePipelineageIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
    * @param itemIdentifier the unique identifier of a Snowflake resource
    * @return whether it is valid or not
    */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (Objects.isNull(itemIdentifier)) return false;
        var keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        var validKeys = List.of(
            PIPE_MARKER_KEY,
            CATALOG_KEY,
            SCHEMA_KEY,
            PIPE_KEY
        );
        // Exact key order: pipe_marker, catalog, schema, pipe. There can be no extra or repeated
        // keys.
        if (!keys.equals(validKeys)) 
            return false;
        // The marker's value must also be "pipe". After the key check exactly one marker exists,
        // and a value other than "pipe" fails.
        if (!PIPE_MARKER_VALUE.equals(itemIdentifier.getUniquePropertyValue(PIPE_MARKER_KEY).orElse(null)))
            return false;
        return true;
    }

    public static SnowflakePipelineageIdentifier of(
        @NotNull final String catalog,
        @NotNull final String schema,
        @NotNull final String pipe
    ) {
        // The marker always comes first, matching validate's order.
        return new SnowflakePipelineageIdentifier(
            Stream.of(Stream.of(IdentificationProperty.of(PIPE_MARKER_KEY, PIPE_MARKER_VALUE)),
                Stream.of(IdentificationProperty.of(CATALOG_KEY, catalog)),
                Stream.of(IdentificationProperty.of(SCHEMA_KEY, schema)),
                Stream.of(IdentificationProperty.of(PIPE_KEY, pipe)))
                .flatMap(s -> s)
                .toArray(IdentificationProperty[]::new)
        );
    }

    public static SnowflakePipelineageIdentifier partial(
        @Nullable final String catalog,
        @Nullable final String schema,
        @Nullable final String pipe
    ) {
        // The marker is a non-null, non-empty constant, so it is always kept. Only catalog, schema
        // and pipe are dropped when null or empty. For example, partial("db", null, "p") gives
        // pipe_marker, catalog, pipe, and validate does not accept that.
        return new SnowflakePipelineageIdentifier(
            Stream.of(
                Stream.of(Map.entry(PIPE_MARKER_KEY, Optional.ofNullable(PIPE_MARKER_VALUE))),
                Stream.of(Map.entry(CATALOG_KEY, Optional.ofNullable(catalog))),
                Stream.of(Map.entry(SCHEMA_KEY, Optional.ofNullable(schema))),
                Stream.of(Map.entry(PIPE_KEY, Optional.ofNullable(pipe)))
            )
                    .flatMap(s -> s)
                    .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                    .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                    .collect(Collectors.toList())
                );
    }

    public String getCatalog() {
        // Throws NoSuchElementException when the key is absent, as on a partial identifier.
        return getUniquePropertyValue(CATALOG_KEY).orElseThrow();
    }

    public String getSchema() {
        return getUniquePropertyValue(SCHEMA_KEY).orElseThrow();
    }

    public String getPipe() {
        return getUniquePropertyValue(PIPE_KEY).orElseThrow();
    }
}
