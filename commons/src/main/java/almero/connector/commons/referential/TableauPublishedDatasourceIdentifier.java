/*
 * Identifies a Tableau published data source by two ordered properties, an id and a
 * datasource_type fixed to publisheddatasource, and builds the related label and field
 * identifiers. Static factories are the only way in: of builds the full form, partial drops a
 * blank id, and from adopts a generic identifier's properties as given. validate tells this kind
 * apart from a workbook, which has the same keys but another type value, and the selection in
 * TableauItemIdentifier relies on that. Labels use their own key set of type, project name and
 * name.
 */
package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

public class TableauPublishedDatasourceIdentifier extends TableauItemIdentifier {

    /**
     * Keys and value of the identifier proper; of emits id before datasource_type, the order
     * validate requires.
     */
    public static final String ID_KEY = "id";
    public static final String DATASOURCE_TYPE_KEY = "datasource_type";
    public static final String DATASOURCE_TYPE_VALUE = "publisheddatasource";
    public static final String FIELD_KEY = "field_key";
    /**
     * Label keys are separate from the identifier keys: a label carries type, project_name and
     * name.
     */
    public static final String LABEL_TYPE_KEY = "type";
    public static final String LABEL_TYPE_VALUE = "publisheddatasource";
    public static final String LABEL_PROJECT_NAME_KEY = "project_name";
    public static final String LABEL_NAME_KEY = "name";

    private TableauPublishedDatasourceIdentifier(IdentificationProperty ... properties) {
        this(List.of(properties));
    }

    private TableauPublishedDatasourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /**
     * Takes the properties without checking them; TableauItemIdentifier.from calls validate before
     * reaching this.
     */
    public static TableauPublishedDatasourceIdentifier from(ItemIdentifier itemIdentifier)
            throws InvalidScannerArgumentException {
        return new TableauPublishedDatasourceIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /**
     * Requires keys exactly id then datasource_type, and the type value publisheddatasource; a
     * workbook identifier has the same keys but fails the value check.
     */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }
        List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
        List<String> validKeys = List.of("id", "datasource_type");
        if (!keys.equals(validKeys)) {
            return false;
        }
        if (!DATASOURCE_TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(DATASOURCE_TYPE_KEY).orElse(null))) {
            return false;
        }
        return true;
    }

    public static TableauPublishedDatasourceIdentifier of(@NotNull String id) {
        return new TableauPublishedDatasourceIdentifier(
            Stream.of(
                Stream.of(IdentificationProperty.of(ID_KEY, id))
                ,Stream.of(IdentificationProperty.of(DATASOURCE_TYPE_KEY, DATASOURCE_TYPE_VALUE))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * The type value is a non-empty constant, so only the id can be dropped: partial(null) or
     * partial("") keeps just datasource_type, and getId on that result throws
     * NoSuchElementException.
     */
    public static TableauPublishedDatasourceIdentifier partial(
            @Nullable String id
        ) {
        return new TableauPublishedDatasourceIdentifier(
            Stream.of(
                Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id)))
                ,Stream.of(Map.entry(DATASOURCE_TYPE_KEY, Optional.ofNullable(DATASOURCE_TYPE_VALUE)))
            )
            .flatMap(s -> s)
            .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
            .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
            .collect(Collectors.toList()));
    }

    public String getId() {
        return getUniquePropertyValue(ID_KEY).orElseThrow();
    }

    /**
     * Builds a label in type, project_name, name order, with type fixed to publisheddatasource.
     */
    public static LabelIdentifier publishedDatasourceLabel(@NotNull String projectName, @NotNull String name) {
        return LabelIdentifier.of(
            Stream.of(
                Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE))
                ,Stream.of(IdentificationProperty.of(LABEL_PROJECT_NAME_KEY, projectName))
                ,Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Holds only the field key, with no reference to any data source.
     */
    public static ItemIdentifier fieldRelativeIdentifier(@NotNull String fieldKey) {
        return ItemIdentifier.of(
            Stream.of(
                Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
            ).flatMap(s -> s).toArray(IdentificationProperty[]::new));
    }

    /**
     * Copies this identifier's properties and appends field_key last, giving id, datasource_type,
     * field_key for a full identifier; this object is only read.
     */
    public TableauPublishedDatasourceIdentifier fieldAbsoluteIdentifier(@NotNull String fieldKey) {
        return new TableauPublishedDatasourceIdentifier(
            Stream.concat(getIdentificationProperties().stream(),
                    Stream.of(
                        Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
                    ).flatMap(s -> s)
            ).collect(Collectors.toList()));
    }

}
