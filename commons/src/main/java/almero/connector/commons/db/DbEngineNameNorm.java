package almero.connector.commons.db;

/**
 * Name normalization mode for the database engine.
 */
public enum DbEngineNameNorm {

    /**
     * Undelimited names are uppercased, delimited names are unchanged (e.g. Oracle).
     */
    UPPERCASE,

    /**
     * Undelimited names are lowercased, delimited names are unchanged (e.g. Postgres).
     */
    LOWERCASE,

    /**
     * Both delimited and undelimited names are lowercased.
     */
    LOWERCASE_ONLY,

    /**
     * Whatever is the format, both delimited and undelimited are unchanged.
     */
    INSENSITIVE,


    /**
     * Both delimited and undelimited names are unchanged.
     */
    SENSITIVE

}
