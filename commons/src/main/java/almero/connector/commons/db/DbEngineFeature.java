package almero.connector.commons.db;

/**
 * a possible {@code DbEngine} feature
 */
public enum DbEngineFeature {

    /**
     * This DB engine uses prefixed names, like "prefix/db.schema.table"
     */
    PREFIXED,

    /**
     * This DB engine has an extra database level
     */
    MULTI_DB,

    /**
     * This DB engine has an optional extra database level, which may disappear if it's a regular single catalog setup.
     */
    OPTIONAL_MULTI_DB,

    /**
     * This DB engine may omit the database name
     */
    OPTIONAL_DB,

    /**
     * This DB engine has no host or instance (e.g. S3 buckets)
     */
    NO_HOST,

    /**
     * This DB engine has no db level
     */
    NO_DB,

    /**
     * This DB engine has no schema level below its database.
     */
    NO_SCHEMA,

    /**
     * The default port is an invariant of the DB engine.
     */
    FIXED_PORT,

    /**
     * This engine has a default schema.
     */
    DEFAULT_SCHEMA,

    /**
     * This DB engine may omit the schema name, the default schema is then provided.
     */
    OPTIONAL_SCHEMA
}
