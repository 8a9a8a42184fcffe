package almero.connector.commons.db;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;

/**
 * Base class for database engine definitions, supported by connectors for Warehouses and SQL based extractors
 * or extractors using SQL queries to interrogate Databases.
 * Each concrete implementation overrides behaviour and constants so that
 * SQL metadata can be used for creating and resolving references.
 */
public abstract class AbstractDbEngine {

    /**
     * The name normalization mode for DBs of this engine.
     */
    private final DbEngineNameNorm norm;

    /**
     * The features available for this DB engine.
     */
    private final Set<DbEngineFeature> features;

    /**
     * The DB engine prefix if available (or List.of()).
     */
    private final List<String> defaultPrefix;

    /**
     * The default port.
     */
    private final int defaultPort;

    /**
     * The default schema for defaultDB.
     */
    private final String defaultSchema;

    /**
     * Main constructor shortcut for not multi_db (no features).
     * @param norm DbEngineNameNorm mode
     * @param defaultPort int default port number
     */
    protected AbstractDbEngine(DbEngineNameNorm norm, int defaultPort) {
        // No default schema and no prefix. Both shortcuts pass an empty list because the full
        // constructor copies the prefix list.
        this(norm, defaultPort, null, List.of());
    }

    /**
     * Main constructor for not multi_db (vararg features).
     * @param norm DbEngineNameNorm mode
     * @param defaultPort int default port number
     * @param feature vararg DbEngineFeature features
     */
    protected AbstractDbEngine(DbEngineNameNorm norm, int defaultPort, DbEngineFeature... feature) {
        this(norm, defaultPort, null, List.of(), feature);
    }

    /**
     * Main constructor for not multi_db (vararg features) and default schema.
     * @param norm DbEngineNameNorm mode
     * @param defaultPort int default port number
     * @param defaultSchema string default schema name
     * @param feature vararg DbEngineFeature features
     */
    protected AbstractDbEngine(DbEngineNameNorm norm, int defaultPort, String defaultSchema, DbEngineFeature... feature) {
        this(norm, defaultPort, defaultSchema, List.of(), feature);
    }

    /**
     * Main constructor (vararg features).
     * @param norm DbEngineNameNorm mode
     * @param defaultPort int default port number
     * @param defaultPrefix List<String> of default prefixes
     * @param feature vararg DbEngineFeature features
     */
    protected AbstractDbEngine(DbEngineNameNorm norm, int defaultPort, List<String> defaultPrefix, DbEngineFeature... feature) {
        // A null prefix list would fail in List.copyOf, as would null elements in it.
        this(norm, defaultPort, null, defaultPrefix, feature);
    }

    /**
     * Converts database pieces to unambiguous {@code ItemIdentifier}.
     *
     * @param catalog name of the db (nullable)
     * @param schema name of the schema (nullable)
     * @param table object name
     * @return the {@code ItemIdentifier}
     */
    public abstract ItemIdentifier itemIdentifier(String catalog, String schema, String table);

    /**
     * Converts the host and port to an unambiguous {@code DataSourceIdentifier}.
     *
     * @param host name
     * @param port maybe null, for the default engine port (null => default)
     * @return the {@code DataSource}
     */
    public abstract DataSourceIdentifier dataSourceIdentifier(String host, String port);

    /**
     * Converts a host assumed legal and an existing table to a field reference.
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @param fieldName field name
     * @return the {@code FieldReference}
     */
    public abstract ItemReference fieldReference(String host, String port,
                                                 String catalog, String schema, String table, @NotNull String fieldName);

    /**
     * Converts a host and existing table to an item reference.
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @return the ItemReference
     */
    public ItemReference itemReference(String host, String port,
                                       String catalog, String schema, String table) {
        return ItemReference.of(itemIdentifier(catalog, schema, table), dataSourceIdentifier(host, port));
    }

    /**
     * Converts a host, table and field name to a field reference or an item reference when field name is empty/null
     *
     * @param host as sought after by {@link #normalizeHost(String)}. Never null
     * @param port non default port or null (host gives default port)
     * @param catalog database name (nullable)
     * @param schema schema name if it exists (nullable), by engine default otherwise
     * @param table name
     * @param fieldName field name (nullable)
     * @return the ItemReference of the field or table (when column is not provided)
     */
    public ItemReference fieldOrItemReference(String host, String port,
                                       String catalog, String schema, String table, String fieldName) {
        // Both a null and an empty field name mean the table itself is referenced.
        if (fieldName == null || fieldName.isEmpty()) {
            return itemReference(host, port, catalog, schema, table);
        } else {
            return fieldReference(host, port, catalog, schema, table, fieldName);
        }
    }

    /**
     * Full constructor with default schema (vararg features).
     * @param norm DbEngineNameNorm mode
     * @param defaultPort int default port number
     * @param defaultSchema default schema name
     * @param defaultPrefix List<String> of default prefixes
     * @param feature vararg DbEngineFeature features
     */
    private AbstractDbEngine(DbEngineNameNorm norm, int defaultPort, String defaultSchema, List<String> defaultPrefix, DbEngineFeature... feature) {
        this.norm = norm;
        // Set.of throws on a duplicate or null feature, so each feature must be passed only once.
        this.features = Set.of(feature);
        // The prefix list is copied into an unmodifiable list, so later changes to the caller's
        // list are not seen.
        this.defaultPrefix = List.copyOf(defaultPrefix);
        this.defaultPort = defaultPort;
        this.defaultSchema = defaultSchema;
    }

    /**
     * The name normalization model for this engine.
     *
     * @return DbEngineNameNorm
     */
    public DbEngineNameNorm norm() {
        return norm;
    }

    /**
     * True iff this engine has a feature at its disposal.
     *
     * @param feature DbEngineFeature
     * @return boolean
     */
    public boolean has(DbEngineFeature feature) {
        return features.contains(feature);
    }

    /**
     * The default port for a database of this engine.
     * @return int default port
     */
    public int defaultPort() {
        return defaultPort;
    }

    /**
     * The default prefix where known.
     * @return List<String>
     */
    public List<String> defaultPrefix() {
        return defaultPrefix;
    }

    /**
     * The default {defaultDatabase} schema when the engine has a default schema and the information is missing / nulled.
     * @return String (default schema)
     */
    public String defaultSchema() {
        return defaultSchema;
    }

    /**
     * Normalizes the server host so that it can be found/resolved.
     * Returns null for a null or blank host, converts it to lowercase otherwise (overriden by heirs).
     *
     * @param host the host to normalize (nullable)
     * @return the normalized host
     */
    @Nullable
    public String normalizeHost(@Nullable String host) {
        // Blank hosts map to null, the same as a missing host. Lowercasing uses the root locale so
        // the result does not depend on the machine's locale.
        return host == null || host.isBlank() ? null : host.toLowerCase(Locale.ROOT);
    }

    /**
     * Unescapes name (def. ANSI SQL), collapsing doubled double-quotes,
     * removing quotes, brackets and back ticks if necessary.
     * Normalizes the given identifier according to engine specificities (case sensitivity etc.).
     *
     * @param name the name to unescape.
     * @return the unescaped name
     * @throws IllegalArgumentException exception raised in case of a quoting error
     */
    @Nullable
    public String unescape(@Nullable String name) throws IllegalArgumentException {
        // Null and empty names both return null.
        if(name == null || name.isEmpty()) {
            return null;
        }
        switch (name.charAt(0)) {
            case '"':
                // A lone quote or an unclosed quote is rejected. "\"a\"\"b\"" becomes a"b before
                // normalization.
                if (name.length() == 1 || name.charAt(name.length()-1) != '"') {
                    throw new IllegalArgumentException("sql_parser_invalid_double_quote_identifier: " + name);
                }
                // Quoted content that is empty, as in "\"\"", normalizes to null.
                return normalizeQuoted(name.substring(1, name.length()-1).replace("\"\"", "\""));
            case '[':
                if (name.length() == 1 || name.charAt(name.length()-1) != ']') {
                    throw new IllegalArgumentException("sql_parser_invalid_bracket_quote_identifier: " + name);
                }
                // Brackets and backticks are only stripped; no doubled closing characters are
                // collapsed.
                return normalizeQuoted(name.substring(1, name.length()-1));
            case '`':
                if (name.length() == 1 || name.charAt(name.length()-1) != '`') {
                    throw new IllegalArgumentException("sql_parser_invalid_back_quote_identifier: " + name);
                }
                return normalizeQuoted(name.substring(1, name.length()-1));
            default:
                return normalizeUnquoted(name);
        }
    }

    /**
     * Normalize quoted identifiers (based on norm setting)
     *
     * @param identifier input identifier
     * @return output normalized identifier
     */
    protected String normalizeQuoted(String identifier) {
        if(identifier == null || identifier.isEmpty()) {
            return null;
        }
        // Only the lowercase-only mode changes a delimited name; every other mode keeps it as
        // written.
        if(norm == DbEngineNameNorm.LOWERCASE_ONLY) {
            return identifier.toLowerCase(Locale.ROOT);
        } else {
            return identifier;
        }
    }

    /**
     * Normalize unquoted identifiers (based on norm setting)
     *
     * @param identifier input identifier
     * @return output normalized identifier
     */
    protected String normalizeUnquoted(String identifier) {
        if(identifier == null || identifier.isEmpty()) {
            return null;
        }
        // The insensitive and sensitive modes keep undelimited names unchanged.
        switch(norm) {
            case LOWERCASE:
            case LOWERCASE_ONLY:
                return identifier.toLowerCase(Locale.ROOT);
            case UPPERCASE:
                return identifier.toUpperCase(Locale.ROOT);
            default:
                return identifier;
        }
    }
}
