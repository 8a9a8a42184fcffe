package almero.connector.commons.sql.parser;

import lombok.Builder;
import lombok.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.db.DbEngine;
import almero.connector.commons.db.DbTable;

/**
 * Representation of a SQL table.
 */
@Value
@Builder
public class SqlTable {

    /**
     * SQL engine.
     */
    @NotNull
    DbEngine engine;

    /**
     * Table name.
     */
    @NotNull
    String table;

    /**
     * Table schema.
     */
    @Nullable
    String schema;

    /**
     * Table database.
     */
    @Nullable
    String database;

    /**
     * Create a {@link SqlTable} with an engine, a database, a schema and a table name.
     */
    public static SqlTable of(@NotNull DbEngine engine, @Nullable String database, @Nullable String schema, @NotNull String name) {
        return SqlTable.builder()
                .engine(engine)
                .table(name)
                .schema((schema == null || schema.isEmpty()) ? null : schema)
                .database((database == null || database.isEmpty()) ? null : database)
                .build();
    }

    /**
     * Create a {@link SqlTable} with an engine, a schema and a table name.
     */
    public static SqlTable of(@NotNull DbEngine engine, @Nullable String schema, @NotNull String name) {
        return of(engine, null, schema, name);
    }

    /**
     * Create a {@link SqlTable} with an engine and a table name.
     */
    public static SqlTable of(@NotNull DbEngine engine, @NotNull String name) {
        return of(engine, null, null, name);
    }

    /**
     * Returns a representation of this element as a {@link DbTable.Builder}.
     * @return pre-filled table builder
     */
    public DbTable.Builder toDbTable(@NotNull DbEngine engine) {
        return DbTable.builder(engine, false)
                .table(getTable())
                .schema(getSchema())
                .database(getDatabase());
    }

}
