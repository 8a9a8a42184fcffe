package almero.connector.commons.db;

import java.util.List;

import lombok.Builder;
import lombok.Value;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database table as a connector meets it: its engine, the connection it was reached through, and
 * its names.
 */
@Value
@Accessors(fluent = true)
@Builder(builderMethodName = "", builderClassName = "Builder")
public class DbTable {

    @NotNull
    DbEngine engine;

    /**
     * Whether the connection has multi-catalog handling on, as set by
     * {@link almero.connector.commons.configuration.DatabaseConfiguration#MULTI_CATALOG_ENABLED}.
     */
    boolean multiCatalog;

    /**
     * Name prefixes, for engines with {@link DbEngineFeature#PREFIXED}.
     */
    @NotNull
    @Builder.Default
    List<String> prefix = List.of();

    /**
     * Null for tables parsed from a URL without "//". Reference builders then add no data source
     * identifier.
     */
    @Nullable
    String host;

    /**
     * 0 unless set. parseJdbcUrl sets the engine's default when the URL gives none.
     */
    int port;

    @Nullable
    String database;

    @Nullable
    String schema;

    @Nullable
    String table;

    /**
     * Starts a table of an engine.
     *
     * @param engine       the database engine
     * @param multiCatalog whether multi-catalog handling is on for the connection
     * @return the builder
     */
    public static Builder builder(@NotNull DbEngine engine, boolean multiCatalog) {
        // Lombok generates no other builder() method here, so this is the entry point, and it sets
        // engine and multiCatalog first.
        return new Builder().engine(engine).multiCatalog(multiCatalog);
    }
}
