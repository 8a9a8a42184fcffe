/*
 * Checks the per-platform identifier families: each typed identifier passes its own validate, and
 * each family's from methods turn plain ItemIdentifier, ItemReference and ItemDesignator values
 * back into the family's typed classes. Wrong shapes and foreign data sources are refused with
 * InvalidScannerArgumentException. The family helper runs the same round-trip and refusal checks
 * for each item kind, and the data-source-only validators are cross-checked so each accepts only
 * its own shape. The remaining tests cover partial identifiers, field identifiers, Matillion DPC
 * job paths and label builders.
 */
package almero.connector.commons.referential;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemDesignator;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.ItemReference;
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

class ReferentialTest {

    /**
     * Like java.util.function.Function but able to throw the checked
     * InvalidScannerArgumentException, so method references such as BigqueryItemIdentifier::from
     * can be passed to family.
     */
    private interface From<A, B> {
        B apply(A value) throws InvalidScannerArgumentException;
    }

    /**
     * A single property named "unknown"; the tests require every family's validate to reject it
     * and every from method to refuse it.
     */
    private static final ItemIdentifier WRONG_SHAPE = ItemIdentifier.of(IdentificationProperty.of("unknown", "x"));
    /**
     * A data source whose type is "other"; each family must refuse it both in references and in
     * designators.
     */
    private static final DataSourceIdentifier OTHER_SOURCE = DataSourceIdentifier.of(IdentificationProperty.of("type", "other"));

    /**
     * Checks one item kind of a family: its {@code of} result validates, and the family's
     * {@code from} methods give the typed classes back; a wrong shape or another source is refused.
     */
    private static void family(ItemIdentifier item, Predicate<ItemIdentifier> validateItem,
                               DataSourceIdentifier dataSource, Predicate<DataSourceIdentifier> validateDataSource,
                               From<ItemIdentifier, ? extends ItemIdentifier> itemFrom,
                               From<ItemReference, ? extends ItemReference> referenceFrom,
                               From<ItemDesignator, ? extends ItemDesignator> designatorFrom) throws Exception {
        // The simple class name is the message of every assertion, so a failure names the item
        // kind that broke.
        final String kind = item.getClass().getSimpleName();
        assertTrue(validateItem.test(item), kind);
        assertTrue(validateDataSource.test(dataSource), kind);
        assertFalse(validateItem.test(WRONG_SHAPE), kind);

        // Rebuilding a plain ItemIdentifier from the same properties drops the typed class, so the
        // check proves that from restores it rather than passing the argument through; the
        // equality check then shows the properties survive unchanged.
        final ItemIdentifier typedItem = itemFrom.apply(ItemIdentifier.of(item.getIdentificationProperties()));
        assertEquals(item.getClass(), typedItem.getClass(), kind);
        assertEquals(item, typedItem, kind);

        // Both parts are plain copies, so from has to retype the item and the data source
        // together.
        final ItemReference reference = referenceFrom.apply(
            ItemReference.of(ItemIdentifier.of(item.getIdentificationProperties()),
                DataSourceIdentifier.of(dataSource.getIdentificationProperties())));
        // The result must be a family subclass, not the plain ItemReference passed in.
        assertNotEquals(ItemReference.class, reference.getClass(), kind);
        assertEquals(item.getClass(), reference.getItemIdentifier().getClass(), kind);
        assertEquals(dataSource.getClass(), reference.getDataSourceIdentifier().orElseThrow().getClass(), kind);
        // Compares with a reference built from the typed parts, so both halves must equal the
        // originals.
        assertEquals(ItemReference.of(item, dataSource), reference, kind);

        // The empty braces create an anonymous subclass, giving a designator of no family's own
        // type for from to convert.
        final ItemDesignator designator = designatorFrom.apply(new ItemDesignator(item, dataSource) { });
        assertEquals(item.getClass(), designator.getItemIdentifier().getClass(), kind);
        assertEquals(dataSource.getClass(), designator.getDataSourceIdentifier().getClass(), kind);

        // Each refusal is checked alone: a wrong-shaped item, a reference with a wrong shape and
        // no data source, a correct item with a foreign source, and a designator with a foreign
        // source.
        assertThrows(InvalidScannerArgumentException.class, () -> itemFrom.apply(WRONG_SHAPE), kind);
        assertThrows(InvalidScannerArgumentException.class, () -> referenceFrom.apply(ItemReference.of(WRONG_SHAPE)), kind);
        assertThrows(InvalidScannerArgumentException.class, () -> referenceFrom.apply(ItemReference.of(item, OTHER_SOURCE)), kind);
        assertThrows(InvalidScannerArgumentException.class, () -> designatorFrom.apply(new ItemDesignator(item, OTHER_SOURCE) { }), kind);
    }

    @Test
    void everyFamilyValidatesAndConvertsItsOwnShape() throws Exception {
        // Families with several item kinds, such as Databricks tables and jobs, pass one shared
        // data-source instance and the same from methods for each kind, so those methods must tell
        // the kinds apart by property shape.
        family(BigqueryDatasetIdentifier.of("p", "d", "t"), BigqueryDatasetIdentifier::validate,
            BigqueryDataSourceIdentifier.of(), BigqueryDataSourceIdentifier::validate,
            BigqueryItemIdentifier::from, BigqueryItemReference::from, BigqueryItemDesignator::from);
        final DatabricksDataSourceIdentifier databricks = DatabricksDataSourceIdentifier.of("h");
        family(DatabricksTableIdentifier.of("c", "s", "t"), DatabricksTableIdentifier::validate,
            databricks, DatabricksDataSourceIdentifier::validate,
            DatabricksItemIdentifier::from, DatabricksItemReference::from, DatabricksItemDesignator::from);
        family(DatabricksJobIdentifier.of("42"), DatabricksJobIdentifier::validate,
            databricks, DatabricksDataSourceIdentifier::validate,
            DatabricksItemIdentifier::from, DatabricksItemReference::from, DatabricksItemDesignator::from);
        family(DatastageProcessIdentifier.of("p", "j"), DatastageProcessIdentifier::validate,
            DatastageDataSourceIdentifier.of("d"), DatastageDataSourceIdentifier::validate,
            DatastageItemIdentifier::from, DatastageItemReference::from, DatastageItemDesignator::from);
        family(Db2TableIdentifier.of("c", "s", "t"), Db2TableIdentifier::validate,
            Db2DataSourceIdentifier.of("h", "50000"), Db2DataSourceIdentifier::validate,
            Db2ItemIdentifier::from, Db2ItemReference::from, Db2ItemDesignator::from);
        family(DbtCloudNodeIdentifier.of("model", "pkg", "n"), DbtCloudNodeIdentifier::validate,
            DbtCloudDataSourceIdentifier.of("h"), DbtCloudDataSourceIdentifier::validate,
            DbtCloudItemIdentifier::from, DbtCloudItemReference::from, DbtCloudItemDesignator::from);
        family(DbtEtlJobIdentifier.of("p", "u"), DbtEtlJobIdentifier::validate,
            DbtEtlDataSourceIdentifier.of(), DbtEtlDataSourceIdentifier::validate,
            DbtEtlItemIdentifier::from, DbtEtlItemReference::from, DbtEtlItemDesignator::from);
        family(JdbcTableIdentifier.of("c", "s", "t"), JdbcTableIdentifier::validate,
            JdbcDataSourceIdentifier.of("h", "1"), JdbcDataSourceIdentifier::validate,
            JdbcItemIdentifier::from, JdbcItemReference::from, JdbcItemDesignator::from);
        family(MariadbTableIdentifier.of("c", "s", "t"), MariadbTableIdentifier::validate,
            MariadbDataSourceIdentifier.of("h", "3306"), MariadbDataSourceIdentifier::validate,
            MariadbItemIdentifier::from, MariadbItemReference::from, MariadbItemDesignator::from);
        // The Matillion DPC job takes a list of path elements plus a job name, unlike the
        // fixed-part identifiers around it.
        family(MatillionDpcDpcjobIdentifier.of(List.of("a", "b"), "j"), MatillionDpcDpcjobIdentifier::validate,
            MatillionDpcDataSourceIdentifier.of(), MatillionDpcDataSourceIdentifier::validate,
            MatillionDpcItemIdentifier::from, MatillionDpcItemReference::from, MatillionDpcItemDesignator::from);
        family(MatillionEtlJobIdentifier.of("g", "p", "j"), MatillionEtlJobIdentifier::validate,
            MatillionEtlDataSourceIdentifier.of("h", "80"), MatillionEtlDataSourceIdentifier::validate,
            MatillionEtlItemIdentifier::from, MatillionEtlItemReference::from, MatillionEtlItemDesignator::from);
        final MsFabricDataSourceIdentifier fabric = MsFabricDataSourceIdentifier.of();
        family(MsFabricSemanticModelIdentifier.of("w", "i", "d"), MsFabricSemanticModelIdentifier::validate,
            fabric, MsFabricDataSourceIdentifier::validate,
            MsFabricItemIdentifier::from, MsFabricItemReference::from, MsFabricItemDesignator::from);
        family(MsFabricWarehouseIdentifier.of("w", "i", "t"), MsFabricWarehouseIdentifier::validate,
            fabric, MsFabricDataSourceIdentifier::validate,
            MsFabricItemIdentifier::from, MsFabricItemReference::from, MsFabricItemDesignator::from);
        family(MsFabricLakehouseIdentifier.of("w", "i", "t"), MsFabricLakehouseIdentifier::validate,
            fabric, MsFabricDataSourceIdentifier::validate,
            MsFabricItemIdentifier::from, MsFabricItemReference::from, MsFabricItemDesignator::from);
        family(MsFabricReportIdentifier.of("w", "i"), MsFabricReportIdentifier::validate,
            fabric, MsFabricDataSourceIdentifier::validate,
            MsFabricItemIdentifier::from, MsFabricItemReference::from, MsFabricItemDesignator::from);
        family(MySqlTableIdentifier.of("c", "s", "t"), MySqlTableIdentifier::validate,
            MySqlDataSourceIdentifier.of("h", "3306"), MySqlDataSourceIdentifier::validate,
            MySqlItemIdentifier::from, MySqlItemReference::from, MySqlItemDesignator::from);
        family(OracleTableIdentifier.of("c", "s", "t"), OracleTableIdentifier::validate,
            OracleDataSourceIdentifier.of("h", "1521"), OracleDataSourceIdentifier::validate,
            OracleItemIdentifier::from, OracleItemReference::from, OracleItemDesignator::from);
        family(PalantirFoundryDatasetIdentifier.of("ri.1"), PalantirFoundryDatasetIdentifier::validate,
            PalantirFoundryDataSourceIdentifier.of("h"), PalantirFoundryDataSourceIdentifier::validate,
            PalantirFoundryItemIdentifier::from, PalantirFoundryItemReference::from, PalantirFoundryItemDesignator::from);
        family(PostgresqlTableIdentifier.of("c", "s", "t"), PostgresqlTableIdentifier::validate,
            PostgresqlDataSourceIdentifier.of("h", "5432"), PostgresqlDataSourceIdentifier::validate,
            PostgresqlItemIdentifier::from, PostgresqlItemReference::from, PostgresqlItemDesignator::from);
        family(RedshiftTableIdentifier.of("c", "s", "t"), RedshiftTableIdentifier::validate,
            RedshiftDataSourceIdentifier.of("h", "5439"), RedshiftDataSourceIdentifier::validate,
            RedshiftItemIdentifier::from, RedshiftItemReference::from, RedshiftItemDesignator::from);
        family(SSISProcessIdentifier.of("1"), SSISProcessIdentifier::validate,
            SSISDataSourceIdentifier.of(), SSISDataSourceIdentifier::validate,
            SSISItemIdentifier::from, SSISItemReference::from, SSISItemDesignator::from);
        final SnowflakeDataSourceIdentifier snowflake = SnowflakeDataSourceIdentifier.of("acct");
        family(SnowflakeTableIdentifier.of("c", "s", "t"), SnowflakeTableIdentifier::validate,
            snowflake, SnowflakeDataSourceIdentifier::validate,
            SnowflakeItemIdentifier::from, SnowflakeItemReference::from, SnowflakeItemDesignator::from);
        family(SnowflakePipelineageIdentifier.of("c", "s", "p"), SnowflakePipelineageIdentifier::validate,
            snowflake, SnowflakeDataSourceIdentifier::validate,
            SnowflakeItemIdentifier::from, SnowflakeItemReference::from, SnowflakeItemDesignator::from);
        // The Snowflake query-history kind is built from two strings and shares the account data
        // source with tables and pipelines.
        family(SnowflakeHistorylineageIdentifier.of("INSERT", "abc"), SnowflakeHistorylineageIdentifier::validate,
            snowflake, SnowflakeDataSourceIdentifier::validate,
            SnowflakeItemIdentifier::from, SnowflakeItemReference::from, SnowflakeItemDesignator::from);
        family(SqlserverTableIdentifier.of("c", "s", "t"), SqlserverTableIdentifier::validate,
            SqlserverDataSourceIdentifier.of("h", "1433"), SqlserverDataSourceIdentifier::validate,
            SqlserverItemIdentifier::from, SqlserverItemReference::from, SqlserverItemDesignator::from);
        final TableauDataSourceIdentifier tableau = TableauDataSourceIdentifier.of("h", "site");
        family(TableauWorkbookIdentifier.of("w1"), TableauWorkbookIdentifier::validate,
            tableau, TableauDataSourceIdentifier::validate,
            TableauItemIdentifier::from, TableauItemReference::from, TableauItemDesignator::from);
        family(TableauPublishedDatasourceIdentifier.of("d1"), TableauPublishedDatasourceIdentifier::validate,
            tableau, TableauDataSourceIdentifier::validate,
            TableauItemIdentifier::from, TableauItemReference::from, TableauItemDesignator::from);
    }

    @Test
    void dataSourceOnlyFamiliesValidateTheirOwnShape() throws Exception {
        // The data sources and validators are listed in the same order, so index i of one list
        // belongs with index i of the other.
        final List<DataSourceIdentifier> dataSources = List.of(
            AthenaDataSourceIdentifier.of("s", "dir", "c", "eu"),
            AzureDataSourceIdentifier.of("l", "csv", ","),
            DenodoDataSourceIdentifier.of("h", "9996", "d"),
            GlueDataSourceIdentifier.of("a", "d", "l", "parquet"),
            InformixDataSourceIdentifier.of("h", "9088", "d"),
            KafkaDataSourceIdentifier.of("h", "avro"),
            LocalFileDataSourceIdentifier.of("/p", "csv"),
            S3DataSourceIdentifier.of("b"));
        final List<Predicate<DataSourceIdentifier>> validators = List.of(
            AthenaDataSourceIdentifier::validate,
            AzureDataSourceIdentifier::validate,
            DenodoDataSourceIdentifier::validate,
            GlueDataSourceIdentifier::validate,
            InformixDataSourceIdentifier::validate,
            KafkaDataSourceIdentifier::validate,
            LocalFileDataSourceIdentifier::validate,
            S3DataSourceIdentifier::validate);
        // Checks all 8 × 8 = 64 pairs: only the diagonal, where i equals j, may validate, so no
        // validator accepts another family's shape; the message names the data source and the
        // validator index.
        for (int i = 0; i < dataSources.size(); i++) {
            for (int j = 0; j < dataSources.size(); j++) {
                assertEquals(i == j, validators.get(j).test(dataSources.get(i)), dataSources.get(i) + " #" + j);
            }
        }
    }

    @Test
    void partialAndFieldIdentifiers() {
        // A partial identifier leaves out a null part: with a null catalog only schema and table
        // remain.
        assertEquals("[schema=s, table=t]",
            PostgresqlTableIdentifier.partial(null, "s", "t").getIdentificationProperties().toString());
        // Empty and null path elements are dropped: ["", "a", null] gives one path property "a"
        // before file_name.
        assertEquals("[path=a, file_name=j]",
            MatillionDpcDpcjobIdentifier.partial(Arrays.asList("", "a", null), "j").getIdentificationProperties().toString());
        // A partial identifier fails the full validate because the catalog is missing.
        assertFalse(PostgresqlTableIdentifier.validate(PostgresqlTableIdentifier.partial(null, "s", "t")));

        // fieldAbsoluteIdentifier appends field_key after the table parts; the result no longer
        // has the table shape, so validate is false and from refuses it.
        final SnowflakeTableIdentifier field = SnowflakeTableIdentifier.of("c", "s", "t").fieldAbsoluteIdentifier("f");
        assertEquals("[catalog=c, schema=s, table=t, field_key=f]", field.getIdentificationProperties().toString());
        assertFalse(SnowflakeTableIdentifier.validate(field));
        assertThrows(InvalidScannerArgumentException.class, () -> SnowflakeItemIdentifier.from(field));
    }

    @Test
    void matillionDpcJobPath() throws Exception {
        // Repeated "path" properties are expected to be collected in order into getPath, with
        // file_name becoming getFileName.
        final ItemIdentifier job = ItemIdentifier.of(
            IdentificationProperty.of("path", "a"), IdentificationProperty.of("path", "b"), IdentificationProperty.of("file_name", "j"));
        final MatillionDpcDpcjobIdentifier typed = (MatillionDpcDpcjobIdentifier) MatillionDpcItemIdentifier.from(job);
        assertEquals(List.of("a", "b"), typed.getPath());
        assertEquals("j", typed.getFileName());
        // A file_name without any path property fails validate.
        assertFalse(MatillionDpcDpcjobIdentifier.validate(ItemIdentifier.of(IdentificationProperty.of("file_name", "j"))));
    }

    @Test
    void labelBuilders() {
        // Each label builder fixes its own property order: Tableau puts type first, Microsoft
        // Fabric puts workspace_name before type, and Palantir Foundry repeats prefix once for
        // each list element.
        assertAll(
            () -> assertLabel("[type=workbook, project_name=p, name=n]", TableauWorkbookIdentifier.workbookLabel("p", "n")),
            () -> assertLabel("[type=publisheddatasource, project_name=p, name=n]",
                TableauPublishedDatasourceIdentifier.publishedDatasourceLabel("p", "n")),
            () -> assertLabel("[workspace_name=w, type=report, name=n]", MsFabricReportIdentifier.reportLabel("w", "n")),
            () -> assertLabel("[workspace_name=w, type=lakehouse, lakehouse=l, name=n]",
                MsFabricLakehouseIdentifier.lakehouseLabel("w", "l", "n")),
            () -> assertLabel("[prefix=a, prefix=b, name=n]", PalantirFoundryDatasetIdentifier.datasetLabel(List.of("a", "b"), "n")));
    }

    /**
     * Compares the label's properties as text, so order and repeated names both count.
     */
    private static void assertLabel(String expected, LabelIdentifier label) {
        assertEquals(expected, label.getIdentificationProperties().toString());
    }
}
