/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: its in-memory store. Named collections of
 * JSON records, seeded from the data files under stubs/server/data; what a call posts is added
 * here and what a call lists comes from here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class Store {
    /** Keys of a data file that are not collections. */
    static final String ROUTES = "routes";

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    final List<JsonObject> routes = new ArrayList<JsonObject>();
    /** Paths (without host) that the seed data names as images. */
    final Set<String> imagePaths = new LinkedHashSet<String>();
    /** Hosts of the https URLs in the seed data. */
    final Set<String> httpsHosts = new LinkedHashSet<String>();

    private static final Pattern IMAGE_KEY = Pattern.compile("(?i).*(img|pic|icon|image|logo|photo|avatar).*");

    /**
     * Loads every *.json file of each directory, in name order. A file is one JSON object (comments
     * allowed): "routes" holds routing entries, every other key a collection (an array of
     * records); several files may add to one collection.
     */
    void load(List<File> dirs) throws IOException {
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            if (files == null) {
                throw new IOException("no stand-in data directory: " + dir.getAbsolutePath());
            }
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".json")) {
                    loadFile(f);
                }
            }
        }
    }

    private void loadFile(File f) throws IOException {
        JsonElement root;
        Reader reader = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
        try {
            JsonReader jr = new JsonReader(reader);
            jr.setLenient(true); // the files start with a comment
            root = JsonParser.parseReader(jr);
        } catch (RuntimeException e) {
            throw new IOException("stand-in data file " + f + ": " + e.getMessage(), e);
        } finally {
            reader.close();
        }
        if (!root.isJsonObject()) {
            throw new IOException("stand-in data file " + f + " is not a JSON object");
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) {
                throw new IOException("stand-in data file " + f + ": \"" + e.getKey() + "\" is not an array");
            }
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (ROUTES.equals(e.getKey())) {
                    routes.add(item.getAsJsonObject());
                } else {
                    JsonObject record = item.getAsJsonObject();
                    list(e.getKey()).add(record);
                    noteUrls(null, record);
                }
            }
        }
    }

    /** Remembers image paths and https hosts that the seed data names. */
    private void noteUrls(String key, JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                noteUrls(en.getKey(), en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                noteUrls(key, x);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            String lower = s.toLowerCase(Locale.ROOT);
            if (lower.startsWith("https://")) {
                String rest = s.substring(8);
                int end = rest.length();
                for (int i = 0; i < rest.length(); i++) {
                    char c = rest.charAt(i);
                    if (c == '/' || c == ':' || c == '?') {
                        end = i;
                        break;
                    }
                }
                httpsHosts.add(rest.substring(0, end).toLowerCase(Locale.ROOT));
            }
            if (key != null && IMAGE_KEY.matcher(key).matches() && (lower.startsWith("http://") || lower.startsWith("https://") || s.startsWith("/"))) {
                imagePaths.add(pathOf(s));
            }
        }
    }

    /** The path of a URL or path, doubled slashes collapsed, without query. */
    static String pathOf(String url) {
        String p = url;
        int sep = p.indexOf("://");
        if (sep > 0) {
            p = p.substring(sep + 3);
            int slash = p.indexOf('/');
            p = slash >= 0 ? p.substring(slash) : "/";
        }
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        return p.replaceAll("/{2,}", "/");
    }

    /** The live list of a collection (created empty if new). Callers synchronize on the store. */
    synchronized List<JsonObject> list(String collection) {
        List<JsonObject> l = collections.get(collection);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            collections.put(collection, l);
        }
        return l;
    }

    /** A copy of a collection's records, safe to filter and sort. */
    synchronized List<JsonObject> snapshot(String collection) {
        return new ArrayList<JsonObject>(list(collection));
    }

    /** Adds a record, or replaces the one whose keyField has the same value (when keyField is given). */
    synchronized JsonObject put(String collection, String keyField, JsonObject record) {
        List<JsonObject> l = list(collection);
        if (keyField != null && record.has(keyField)) {
            String k = text(record.get(keyField));
            for (int i = 0; i < l.size(); i++) {
                if (k.equals(text(l.get(i).get(keyField)))) {
                    JsonObject merged = l.get(i).deepCopy();
                    for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                        merged.add(e.getKey(), e.getValue());
                    }
                    l.set(i, merged);
                    return merged;
                }
            }
        }
        l.add(record);
        return record;
    }

    /** The next free number of an id field: 1 + the largest numeric value so far. */
    synchronized long nextId(String collection, String idField) {
        long max = 0;
        for (JsonObject r : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(text(r.get(idField))));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part
            }
        }
        return max + 1;
    }

    /**
     * Adds a new record numbered under the store's lock: idField gets the next free number (as
     * text when idAsText, else as a number) and codeField, when given, prefix + that number.
     * Returns the number, for what a caller derives from it.
     */
    synchronized long putNumbered(String collection, JsonObject record, String idField, boolean idAsText,
                                  String codeField, String prefix) {
        long no = nextId(collection, idField);
        if (idAsText) {
            record.addProperty(idField, String.valueOf(no));
        } else {
            record.addProperty(idField, no);
        }
        if (codeField != null) {
            record.addProperty(codeField, prefix + no);
        }
        put(collection, null, record);
        return no;
    }

    /** The first record (the stored one) whose field has the value as text, or null. */
    synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject r : list(collection)) {
            if (text(r.get(field)).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** A JSON value as text: a string as is, a number or boolean printed, null or absent as "". */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject r : records) {
            a.add(r);
        }
        return a;
    }
}
