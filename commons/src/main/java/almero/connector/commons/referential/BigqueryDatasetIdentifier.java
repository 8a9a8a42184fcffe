/*
 * Identifies a BigQuery table by project, dataset and table properties, the one item kind that
 * BigqueryItemIdentifier.from resolves. of builds all three in order, partial keeps only the
 * non-empty ones, and validate accepts exactly [project, dataset, table]. fieldRelativeIdentifier
 * builds an identifier holding only a field_key property, and fieldAbsoluteIdentifier appends
 * field_key after the table's own properties.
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
import almero.connector.commons.InvalidScannerArgumentException;

public class BigqueryDatasetIdentifier extends BigqueryItemIdentifier {

	public static final String PROJECT_KEY = "project";
	public static final String DATASET_KEY = "dataset";
	public static final String TABLE_KEY = "table";
	public static final String FIELD_KEY = "field_key";

	private BigqueryDatasetIdentifier(IdentificationProperty... properties) {
		this(List.of(properties));
	}

	private BigqueryDatasetIdentifier(List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Copies the properties as they are; BigqueryItemIdentifier.from calls validate before it gets
	 * here.
	 */
	public static BigqueryDatasetIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		return new BigqueryDatasetIdentifier(itemIdentifier.getIdentificationProperties());
	}

	public static boolean validate(ItemIdentifier itemIdentifier) {
		if (itemIdentifier == null)
			return false;
		// Keys are collected in stored order for an order-sensitive comparison.
		List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		List<String> validKeys =List.of(
				PROJECT_KEY,
				DATASET_KEY,
				TABLE_KEY
		);
		// The match must be exact: [project, table, dataset] fails, and so does a list with
		// field_key appended.
		if (! keys.equals(validKeys))
			return false;
		return true;
	}

	public static BigqueryDatasetIdentifier of(
			@NotNull String project,
			@NotNull String dataset,
			@NotNull String table
	) {
		// Same order as validate expects, so the result passes it.
		return new BigqueryDatasetIdentifier(
				Stream.of(
						Stream.of(IdentificationProperty.of(PROJECT_KEY, project)),
						Stream.of(IdentificationProperty.of(DATASET_KEY, dataset)),
						Stream.of(IdentificationProperty.of(TABLE_KEY, table))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}

	public static BigqueryDatasetIdentifier partial(
			@Nullable String project,
			@Nullable String dataset,
			@Nullable String table
	) {
        // Drops entries whose value is null or empty before building properties: partial("p",
        // null, "") keeps only project=p, and partial(null, null, null) gives an empty list.
        // Unless all three values are kept, the result does not match validate's key list, and the
        // getters for the dropped keys throw.
        return new BigqueryDatasetIdentifier(
                Stream.of(
                        Stream.of(Map.entry(PROJECT_KEY, Optional.ofNullable(project))),
                        Stream.of(Map.entry(DATASET_KEY, Optional.ofNullable(dataset))),
                        Stream.of(Map.entry(TABLE_KEY, Optional.ofNullable(table)))
                ).flatMap(s -> s)
                        .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
                        .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
                        .collect(Collectors.toList())
        );
    }

	/**
	 * Throws via orElseThrow when project is absent, as in some partial results.
	 */
	public String getProject() {
		return getUniquePropertyValue(PROJECT_KEY).orElseThrow();
	}
	public String getDataset() {
		return getUniquePropertyValue(DATASET_KEY).orElseThrow();
	}
	public String getTable() {
		return getUniquePropertyValue(TABLE_KEY).orElseThrow();
	}
	public static ItemIdentifier fieldRelativeIdentifier(
			@NotNull String fieldKey
	) {
		// Holds only field_key, with no project, dataset or table, so it names a field without
		// naming its table.
		return ItemIdentifier.of(
				Stream.of(
					Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
				).flatMap(s -> s).toArray(IdentificationProperty[]::new)
		);
	}

	public BigqueryDatasetIdentifier fieldAbsoluteIdentifier(
			@NotNull String fieldKey
	) {
		// Keeps this identifier's properties and adds field_key last: for project p, dataset d,
		// table t and key k the list is [project=p, dataset=d, table=t, field_key=k]. A new
		// identifier is returned and this one is left as it was.
		return new BigqueryDatasetIdentifier(Stream.concat(
			getIdentificationProperties().stream(),
			Stream.of(
					Stream.of(IdentificationProperty.of(FIELD_KEY, fieldKey))
			).flatMap(s -> s)).collect(Collectors.toList())
		);
	}
}
