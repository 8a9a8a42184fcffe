package almero.connector.commons.sql.parser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.merge.Merge;
import net.sf.jsqlparser.statement.select.SelectVisitor;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link TablesNamesFinder} that also keeps each {@link Table} it meets, and tells the tables a
 * statement writes from the tables it reads.
 */
public class TableFinder extends TablesNamesFinder {

    /**
     * Each table met, by the name the base finder gives it.
     */
    private final Map<String, Table> tablesByName = new HashMap<>();

    /**
     * Names of the tables the statement writes.
     */
    private final Set<String> targetNames = new HashSet<>();

    /**
     * @param names table names, as given by {@link #getTables(net.sf.jsqlparser.statement.Statement)}
     * @return the tables among the names that the statement writes, in the order of the names
     */
    @NotNull
    public List<Table> getTargets(@NotNull List<String> names) {
        return names.stream().filter(targetNames::contains).map(tablesByName::get).collect(Collectors.toList());
    }

    /**
     * @param names table names, as given by {@link #getTables(net.sf.jsqlparser.statement.Statement)}
     * @return the tables among the names that the statement only reads, in the order of the names
     */
    @NotNull
    public List<Table> getSources(@NotNull List<String> names) {
        // A table that is both written and read, such as t in INSERT INTO t SELECT * FROM t, is
        // given only as a target.
        return names.stream().filter(name -> !targetNames.contains(name)).map(tablesByName::get).collect(Collectors.toList());
    }

    @Override
    public void visit(Table table) {
        // The first Table met under a name is kept and later references to that name don't replace
        // it, so its name parts come from the first reference.
        tablesByName.putIfAbsent(extractTableName(table), table);
        super.visit(table);
    }

    @Override
    public void visit(Insert insert) {
        targetNames.add(extractTableName(insert.getTable()));
        super.visit(insert);
    }

    @Override
    public void visit(Update update) {
        targetNames.add(extractTableName(update.getTable()));
        super.visit(update);
    }

    @Override
    public void visit(Delete delete) {
        targetNames.add(extractTableName(delete.getTable()));
        super.visit(delete);
    }

    @Override
    public void visit(Merge merge) {
        targetNames.add(extractTableName(merge.getTable()));
        super.visit(merge);
    }

    @Override
    public void visit(CreateTable create) {
        targetNames.add(extractTableName(create.getTable()));
        super.visit(create);
    }

    /**
     * The base finder does not support views: the view is the target, and its select the sources.
     */
    @Override
    public void visit(CreateView createView) {
        targetNames.add(extractTableName(createView.getView()));
        // This records the view in tablesByName through visit(Table); without it, getTargets would
        // give null for the view.
        visit(createView.getView());
        // The cast picks the SelectVisitor overload, so the query is walked as a select and its
        // tables become sources.
        createView.getSelect().accept((SelectVisitor) this);
    }
}
