/*
 * Serves as the generic engine, with case-sensitive names, port 0 and MULTI_DB. It turns whatever
 * parts it gets into ordered name-and-value property lists, and other engines delegate to it. Each
 * method wraps the values in Optionals, drops null or empty ones and keeps the order catalog,
 * schema, table, then host, port.
 */
package almero.connector.commons.db.engines;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.commons.db.AbstractDbEngine;
import almero.connector.commons.db.DbEngineFeature;
import almero.connector.commons.db.DbEngineNameNorm;

public class UnknownEngine extends AbstractDbEngine {
    /**
     * Shared instance that TdvEngine and TeradataEngine call into.
     */
    public static final UnknownEngine INSTANCE = new UnknownEngine();

    private UnknownEngine() {
        // Port 0 is passed since no default port applies here.
        super(DbEngineNameNorm.SENSITIVE, 0, DbEngineFeature.MULTI_DB);
    }

    @Override
    public ItemIdentifier itemIdentifier(String catalog, String schema, String table) {
        // Keeps only non-empty values in a fixed order; for example catalog null, schema "" and
        // table "orders" give a single property table=orders.
        return ItemIdentifier.of(Stream.of(
                        Stream.of(Map.entry("catalog", Optional.ofNullable(catalog))),
                        Stream.of(Map.entry("schema", Optional.ofNullable(schema))),
                        Stream.of(Map.entry("table", Optional.ofNullable(table)))
                )
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList()));
    }

    @Override
    public DataSourceIdentifier dataSourceIdentifier(String host, String port) {
        // Same filtering: host "db1" with port null yields only host=db1, and both null yield an
        // empty list.
        return DataSourceIdentifier.of(Stream.of(
                        Stream.of(Map.entry("host", Optional.ofNullable(host))),
                        Stream.of(Map.entry("port", Optional.ofNullable(port)))
                )
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList()));
    }

    @Override
    public ItemReference fieldReference(String host, String port, String catalog, String schema, String table, @NotNull String fieldName) {
        // All path parts plus field_key go into one item identifier, and the data source is passed
        // separately rather than built into the path.
        return ItemReference.of(ItemIdentifier.of(Stream.of(
                        Stream.of(Map.entry("catalog", Optional.ofNullable(catalog))),
                        Stream.of(Map.entry("schema", Optional.ofNullable(schema))),
                        Stream.of(Map.entry("table", Optional.ofNullable(table))),
                        Stream.of(Map.entry("field_key", Optional.of(fieldName)))
                )
                .flatMap(s -> s)
                .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                .collect(Collectors.toList())),
                dataSourceIdentifier(host, port));
    }
}
