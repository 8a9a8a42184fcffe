package almero.connector.commons.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.NotNull;

import almero.connector.commons.util.Pair;

/**
 * Database "paragraph" connection string parser: extracts key-value options specified in one string
 * separated with semicolons, according to some regex rules.
 */
public class ConnectionStrings {

    /**
     * The pattern to match against file paths.
     */
    private static final Pattern filePattern = Pattern.compile("^(?:\\w:\\\\|/)");

    /**
     * The pattern to extract key/value pairs.
     */
    private static final Pattern valuesPattern = Pattern.compile("(?:^|(?<=;))\\s*" + // a whole option name: at the start or after a semicolon
            "(driver|server|host|port|data\\s*source(?:\\s*name)?|(?:file)?dsn|database|uid|user\\s*id|initial\\s*catalog|provider|currentschema)" + // catch 1
            "\\s*=\\s*" +                                            // =
            "(\"([^\"]*\"\")*[^\"]*\"|'([^']*'')*[^']*'|[^;]*)\\s*" + // catch 2
            // value may be "double quoted" (with doubled ""), 'single quoted' (with doubled '') or unquoted
            // followed by spaces; every value may be an empty string
            "(?:;|$)", // followed by a semicolon or the end of input
            Pattern.CASE_INSENSITIVE);

    /**
     * The catalog keys to be looked up in the parsed map.
     */
    private static final List<String> CATALOG_KEYS = List.of("database", "initial catalog");

    /**
     * The schema keys to be looked up in the parsed map.
     */
    private static final List<String> SCHEMA_KEYS = List.of("currentschema");

    /**
     * Parse key/pair values and returns a list.
     * @param s {@code String} source.
     * @return {@code List<Pair>} of key/values with quotes un-quoted.
     */
    public static List<Pair<String, String>> parsePairList(String s) {
        final List<Pair<String, String>> result = new ArrayList<>();
        parse(s, (k,v) -> result.add(Pair.of(k, v)));
        return result;
    }

    /**
     * Parse key/pair values and returns a map.
     * @param s {@code String} source.
     * @return {@code Map<String, String>} of key/values with quotes un-quoted.
     */
    public static Map<String, String> parseMap(String s) {
        // Insertion order is kept. A key given twice keeps its position but takes its last value.
        final Map<String, String> result = new LinkedHashMap<>();
        parse(s, result::put);
        return result;
    }

    /**
     * Parses a string, calling consumer for each key/pair found.
     * @param s {@code String} input source.
     * @param consumer {@code BiConsumer<String, String>} consumer of key/value pairs.
     */
    public static void parse(String s, BiConsumer<String, String> consumer) {
        // A leading drive letter with backslash, such as "C:\", or a leading slash makes the whole
        // string one "file" entry with no key parsing.
        if (filePattern.matcher(s).find()) { // the whole string is a file path
            consumer.accept("file", s);
        } else {
            final Matcher matcher = valuesPattern.matcher(s);
            // Only the listed keys are extracted. Unknown key/value pairs in the string are
            // skipped by the search.
            while (matcher.find()) {
                consumer.accept(
                        cleanKey(matcher.group(1)),
                        cleanValue(matcher.group(2))
                );
            }
        }
    }

    /**
     * Trim, downcase and collapse whitespace runs between words. "ALIAS   TEST" becomes "alias test".
     *
     * @param key to clean
     * @return cleaned key
     */
    private static String cleanKey(String key) {
        // For example, "User   ID" becomes "user id", matching the lookup keys such as "initial
        // catalog".
        return key.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    /**
     * Removes enclosing ' or " quotes, double escaped ' or " chars.
     *
     * @param s value to clean
     * @return cleaned value (trimmed) if it hadn't surrounding quotes
     */
    private static String cleanValue(String s) {
        if (s.startsWith("\"")) {
            // Quoted values keep their inner spaces. Doubled quotes collapse, so "'it''s'" gives
            // it's.
            return s.substring(1, s.length() - 1).replace("\"\"", "\"");
        } else if (s.startsWith("'")) {
            return s.substring(1, s.length() - 1).replace("''", "'");
        } else {
            // Unquoted values are trimmed, since the regex lets trailing spaces into the group.
            return s.trim();
        }
    }

    /**
     * Returns first found catalog keys in the map.
     * @param parsedMap {@code Map<String,String>} parsedMap
     * @return the catalog (if exists)
     */
    public static Optional<String> getCatalog(Map<String, String> parsedMap) {
        return getFirst(CATALOG_KEYS, parsedMap);
    }

    /**
     * Returns first found schema keys in the map.
     * @param parsedMap {@code Map<String,String>} parsedMap
     * @return the schema (if exists)
     */
    public static Optional<String> getSchema(Map<String, String> parsedMap) {
        return getFirst(SCHEMA_KEYS, parsedMap);
    }

    /**
     * Returns first non-empty value key in the map.
     * @param keysToExtract {@code List<String>} keys
     * @param parsedMap {@code Map<String,String>} parsedMap
     * @return the first non-empty value for one of the corresponding keys
     */
    @NotNull
    private static Optional<String> getFirst(List<String> keysToExtract,
        final Map<String, String> parsedMap) {
        // Keys are tried in list order: a non-empty "database" wins over "initial catalog".
        return keysToExtract.stream()
                .map(parsedMap::get)
                .filter(ObjectUtils::isNotEmpty)
                .findFirst();
    }

}
