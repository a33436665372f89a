/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the routing. A request is answered by its
 * path (whatever host it names, doubled slashes collapsed) and its "method" parameter (the
 * .spring APIs) or "s" parameter (the education api.php), through the routing entries of the
 * data files; the answer is put in the envelope that the caller parses.
 *
 * A routing entry (in a data file's "routes" array):
 *   path      "/cfapp/app.spring"               required
 *   method    value of the "method" parameter    or
 *   s         value of the "s" parameter         (neither: any call of the path); an "s" in
 *             ThinkPHP's path form, "Module/action/key/value/...", answers to the route of
 *             "Module/action" when none names it whole, its pairs given as parameters
 *   envelope  "cfapp" | "outer" | "edu" | "raw" | "bare" (the content as it is, e.g. an array)
 *             | "html" (the content, a string, as a web page) | "file" (the content, a string, as
 *             the bytes of a download; a "Range: bytes=a-b" request gets that part, status 206)
 *             | "image" (the content {digits, setCookie}: a PNG of the digits, with that cookie set)
 *             (default: by path, see envelopeFor)
 *   login     true: the userCode/pw parameters must name a record of "users", else the
 *             "not logged in" answer; the record is "$user" below
 *   action    "query" (default) | "save" | "handler"
 *   handler   name of a Java handler (Handlers) for answers put together in code
 *   result    the answer's content, a template (see below)
 *   query fields (action "query"; also in a "$query" object of a template):
 *     collection  records to list
 *     where       {field: value}   fixed filter
 *     match       {source: field}  filter applied when the source has a non-empty value
 *     exact       {source: field}  filter always applied (an empty source matches only empty fields)
 *     search      {source: field}  substring filter when the source is non-empty
 *     sort        "field" or "-field" (numbers compared as numbers)
 *     page        {"no": "pageNo", "size": "pageSize", "first": 1, "default": 10}
 *                 names of the caller's own paging parameters; without "no" (or when the caller
 *                 sends none) the first "size" records, without both all of them
 *     fields      {outName: field} or [field...]  the fields each listed record shows
 *     group       {"by": field, "key": outName, "items": outName}  records grouped by a field
 *   save fields (action "save"): collection, id (field given the next number when missing),
 *     key (field: a record with the same value is updated), fields ({field: source}; default
 *     every parameter but method/s/pw/checkLoginCode/jpushRegId/versionDate), set ({field: template})
 *   A source is a parameter name, or "$user.field".
 *
 * Templates: any JSON; strings "$items" (the listed records), "$item" (the first, or the saved
 * record), "$total" (count before paging), "$count", "$pages", "$nonempty" ("1"/"0"), "$now",
 * "$param.name", "$user", "$user.field" are replaced; an object {"$query": {...}} is replaced by
 * that query's result (its own "result", default "$items").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Router {

    /** An answer: status, content type, bytes. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        /** A Set-Cookie header's value, or null. */
        String setCookie;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(JsonElement e) {
            return new Response(200, "application/json;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An answer put together in code, its fields in order from names and values: a String, Number
     * or Boolean as that JSON value, a JsonElement as it is, null as JSON null.
     */
    static JsonObject object(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            Object v = namesAndValues[i + 1];
            if (v instanceof String) {
                o.addProperty(name, (String) v);
            } else if (v instanceof Number) {
                o.addProperty(name, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(name, (Boolean) v);
            } else {
                o.add(name, (JsonElement) v);
            }
        }
        return o;
    }

    /** The whole answer {stat "1", code "0", errMsg "", content} of the .spring APIs (routes with the "raw" envelope). */
    static JsonObject ok(JsonElement content) {
        return object("stat", "1", "code", "0", "errMsg", "", "content", content);
    }

    /**
     * The page `no` (from 1) of `size` rows as the .spring lists give it, numbers as text:
     * {pagedata, currentPage, totalPage (at least 1), pageSize, totalRecord}.
     */
    static JsonObject page(List<JsonObject> rows, int no, int size) {
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) {
            page.add(rows.get(i));
        }
        return object("pagedata", page, "currentPage", String.valueOf(no),
                "totalPage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)),
                "pageSize", String.valueOf(size), "totalRecord", String.valueOf(rows.size()));
    }

    /** Puts into an answer's object, for each pair of names (out, field), the record's field as text; returns the object. */
    static JsonObject texts(JsonObject to, JsonObject record, String... outAndFields) {
        for (int i = 0; i < outAndFields.length; i += 2) {
            to.addProperty(outAndFields[i], Store.text(record.get(outAndFields[i + 1])));
        }
        return to;
    }

    /** The record found, or the refusal (code, message) when there is none. */
    static JsonObject found(JsonObject record, String code, String message) throws Failure {
        return found(record, new Failure(code, message));
    }

    /** The record found, or the refusal answered whole (e.g. a raw route's own failure answer) when there is none. */
    static JsonObject found(JsonObject record, JsonObject refusal) throws Failure {
        return found(record, new Failure(refusal));
    }

    private static JsonObject found(JsonObject record, Failure refusal) throws Failure {
        if (record == null) {
            throw refusal;
        }
        return record;
    }

    /** A refusal that the envelope reports (e.g. not logged in). */
    static final class Failure extends Exception {
        final String code;
        /** The whole answer of the refusal, or null for the envelope's own. */
        final JsonObject answer;

        Failure(String code, String message) {
            super(message);
            this.code = code;
            this.answer = null;
        }

        Failure(JsonObject answer) {
            super(answer.toString());
            this.code = null;
            this.answer = answer;
        }
    }

    /** One call being answered: the request, its route and the logged-in user (if any). */
    static final class Call {
        final Request request;
        final Store store;
        final JsonObject route;
        JsonObject user;

        Call(Request request, Store store, JsonObject route) {
            this.request = request;
            this.store = store;
            this.route = route;
        }

        /** A source's value: "$user.field" or a request parameter; null when absent. */
        String value(String source) {
            if (source.startsWith("$user.")) {
                return user == null ? null : Store.text(user.get(source.substring(6)));
            }
            return request.param(source);
        }
    }

    private static final Set<String> NOT_STORED = new HashSet<String>(Arrays.asList(
            "method", "s", "pw", "checkLoginCode", "jpushRegId", "versionDate"));

    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    Response handle(Request req) {
        JsonObject route = find(req);
        if (route == null) {
            if (isImage(req.path)) {
                return new Response(200, "image/png", Png.solid(Png.colourFor(req.path), 320, 160));
            }
            System.err.println("[stand-in] no route for " + req.method + " " + req.absoluteUrl()
                    + " params=" + req.params.keySet());
            return new Response(404, "text/plain;charset=UTF-8",
                    ("stand-in backend: no route for " + req.path).getBytes(StandardCharsets.UTF_8));
        }
        String envelope = route.has("envelope") ? route.get("envelope").getAsString() : envelopeFor(req.path);
        Call call = new Call(req, store, route);
        try {
            if (route.has("login") && route.get("login").getAsBoolean()) {
                call.user = loggedIn(req);
                if (call.user == null) {
                    throw new Failure("100", "用户未登录");
                }
            }
            JsonElement content = answer(call);
            if ("html".equals(envelope) || "file".equals(envelope)) {
                return document(req, envelope, content.getAsString().getBytes(StandardCharsets.UTF_8));
            }
            if ("image".equals(envelope)) {
                Response image = new Response(200, "image/png", Png.digits(Store.text(content.getAsJsonObject().get("digits")), 8));
                image.setCookie = Store.text(content.getAsJsonObject().get("setCookie"));
                return image;
            }
            return Response.json("bare".equals(envelope) ? content : wrap(envelope, content));
        } catch (Failure f) {
            if ("html".equals(envelope)) {
                return new Response(404, "text/plain;charset=UTF-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
            }
            return Response.json(f.answer != null ? f.answer : fail(envelope, f));
        }
    }

    /** A web page, or a download answered whole or, for a "Range: bytes=a-b" request, in part. */
    private static Response document(Request req, String envelope, byte[] body) {
        if ("html".equals(envelope)) {
            return new Response(200, "text/html;charset=UTF-8", body);
        }
        String range = req.header("range");
        if (range == null || !range.startsWith("bytes=") || !range.contains("-")) {
            return new Response(200, "application/octet-stream", body);
        }
        String[] ends = range.substring(6).split("-", -1);
        int from = Math.min(body.length, Integer.parseInt(ends[0].trim()));
        int to = ends[1].trim().isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(ends[1].trim()));
        return new Response(206, "application/octet-stream", Arrays.copyOfRange(body, from, Math.max(from, to + 1)));
    }

    private JsonObject find(Request req) {
        String method = req.param("method");
        String s = req.param("s");
        JsonObject any = null;
        JsonObject pathForm = null;
        synchronized (store) {
            for (JsonObject r : store.routes) {
                if (!req.path.equals(r.get("path").getAsString())) {
                    continue;
                }
                if (r.has("method")) {
                    if (r.get("method").getAsString().equals(method)) {
                        return r;
                    }
                } else if (r.has("s")) {
                    if (r.get("s").getAsString().equals(s)) {
                        return r;
                    }
                    if (s != null && s.startsWith(r.get("s").getAsString() + "/") && pathForm == null) {
                        pathForm = r;
                    }
                } else if (any == null) {
                    any = r;
                }
            }
        }
        if (pathForm != null) {
            String[] pairs = s.substring(pathForm.get("s").getAsString().length() + 1).split("/");
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                req.add(pairs[i], pairs[i + 1]);
            }
            return pathForm;
        }
        return any;
    }

    boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".webp") || p.endsWith(".bmp") || store.imagePaths.contains(path);
    }

    /** The envelope a path's callers parse. */
    static String envelopeFor(String path) {
        if (path.startsWith("/cfapp/")) {
            return "cfapp";
        }
        if (path.startsWith("/outer/")) {
            return "outer";
        }
        if (path.endsWith("/api.php")) {
            return "edu";
        }
        return "raw";
    }

    private JsonObject wrap(String envelope, JsonElement content) {
        JsonObject o = new JsonObject();
        if ("cfapp".equals(envelope)) {
            o.addProperty("stat", "0");
            o.addProperty("code", "0");
            o.addProperty("errMsg", "");
            o.add("content", content);
        } else if ("outer".equals(envelope)) {
            o.add("head", head("1", "成功"));
            o.add("body", content);
        } else if ("edu".equals(envelope)) {
            o.addProperty("status", 200);
            o.addProperty("msg", "成功");
            o.add("data", content);
        } else {
            return content.isJsonObject() ? content.getAsJsonObject() : wrapRaw(content);
        }
        return o;
    }

    private static JsonObject wrapRaw(JsonElement content) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    private JsonObject fail(String envelope, Failure f) {
        JsonObject o = new JsonObject();
        if ("outer".equals(envelope)) {
            o.add("head", head("0", f.getMessage()));
        } else if ("edu".equals(envelope)) {
            o.addProperty("status", 400);
            o.addProperty("msg", f.getMessage());
            o.add("data", JsonNull.INSTANCE);
        } else {
            o.addProperty("stat", f.code);
            o.addProperty("code", f.code);
            o.addProperty("errMsg", f.getMessage());
            o.addProperty("content", "");
        }
        return o;
    }

    private JsonObject head(String status, String msg) {
        JsonObject h = new JsonObject();
        h.addProperty("status", status);
        h.addProperty("msg", msg);
        h.addProperty("req_no", String.valueOf(System.currentTimeMillis())); // the server's time, epoch ms
        return h;
    }

    /** The user named by the request's userCode and pw parameters, or null. */
    JsonObject loggedIn(Request req) {
        String code = req.param("userCode");
        String pw = req.param("pw");
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (JsonObject u : store.snapshot("users")) {
            if (code.equals(Store.text(u.get("userCode"))) && Store.text(u.get("passWord")).equals(pw == null ? "" : pw)) {
                return u;
            }
        }
        return null;
    }

    JsonElement answer(Call call) throws Failure {
        JsonObject route = call.route;
        String action = route.has("handler") ? "handler" : route.has("action") ? route.get("action").getAsString() : "query";
        if ("handler".equals(action)) {
            Handlers.Handler h = Handlers.get(route.get("handler").getAsString());
            if (h == null) {
                throw new IllegalStateException("no stand-in handler " + route.get("handler"));
            }
            return h.handle(call);
        }
        if ("save".equals(action)) {
            return save(call, route);
        }
        return query(call, route);
    }

    /** Runs a query (or, without a collection, just its template) and returns its result. */
    JsonElement query(Call call, JsonObject q) throws Failure {
        Listing l = list(call, q);
        JsonElement tpl = q.has("result") ? q.get("result") : new JsonPrimitive("$items");
        return eval(call, tpl, l);
    }

    /** Records of a query, filtered, sorted and paged. */
    static final class Listing {
        List<JsonObject> records = new ArrayList<JsonObject>();
        JsonArray items = new JsonArray();
        int total;
        int pages;
        JsonElement item = JsonNull.INSTANCE;
    }

    Listing list(Call call, JsonObject q) {
        Listing l = new Listing();
        if (!q.has("collection")) {
            return l;
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : call.store.snapshot(q.get("collection").getAsString())) {
            if (keep(call, q, r)) {
                rows.add(r);
            }
        }
        if (q.has("sort")) {
            sort(rows, q.get("sort").getAsString());
        }
        l.total = rows.size();
        l.pages = 1;
        if (q.has("page")) {
            JsonObject p = q.getAsJsonObject("page");
            Integer size = intOf(p.has("size") ? call.value(p.get("size").getAsString()) : null);
            Integer no = intOf(p.has("no") ? call.value(p.get("no").getAsString()) : null);
            int first = p.has("first") ? p.get("first").getAsInt() : 1;
            if (size == null && no != null) {
                size = p.has("default") ? p.get("default").getAsInt() : 10;
            }
            if (size != null) {
                int n = Math.max(0, size);
                int from = no == null ? 0 : Math.max(0, no - first) * n;
                l.pages = n == 0 ? 0 : (rows.size() + n - 1) / n;
                rows = from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + n));
            }
        }
        l.records = rows;
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            shown.add(project(q, r));
        }
        if (q.has("group")) {
            JsonObject g = q.getAsJsonObject("group");
            String by = g.get("by").getAsString();
            String key = g.has("key") ? g.get("key").getAsString() : by;
            String itemsName = g.has("items") ? g.get("items").getAsString() : "items";
            Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
            for (int i = 0; i < rows.size(); i++) {
                String k = Store.text(rows.get(i).get(by));
                JsonArray a = groups.get(k);
                if (a == null) {
                    a = new JsonArray();
                    groups.put(k, a);
                }
                a.add(shown.get(i));
            }
            for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty(key, e.getKey());
                o.add(itemsName, e.getValue());
                l.items.add(o);
            }
        } else {
            for (JsonObject o : shown) {
                l.items.add(o);
            }
        }
        if (l.items.size() > 0) {
            l.item = l.items.get(0);
        }
        return l;
    }

    private static boolean keep(Call call, JsonObject q, JsonObject r) {
        if (q.has("where")) {
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("where").entrySet()) {
                if (!Store.text(e.getValue()).equals(Store.text(r.get(e.getKey())))) {
                    return false;
                }
            }
        }
        if (q.has("match")) {
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("match").entrySet()) {
                String v = call.value(e.getKey());
                if (v != null && !v.isEmpty() && !v.equals(Store.text(r.get(e.getValue().getAsString())))) {
                    return false;
                }
            }
        }
        if (q.has("exact")) {
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("exact").entrySet()) {
                String v = call.value(e.getKey());
                if (!(v == null ? "" : v).equals(Store.text(r.get(e.getValue().getAsString())))) {
                    return false;
                }
            }
        }
        if (q.has("search")) {
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("search").entrySet()) {
                String v = call.value(e.getKey());
                if (v != null && !v.isEmpty() && !Store.text(r.get(e.getValue().getAsString())).contains(v)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void sort(List<JsonObject> rows, String spec) {
        final boolean desc = spec.startsWith("-");
        final String field = desc ? spec.substring(1) : spec;
        Comparator<JsonObject> c = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = Store.text(a.get(field));
                String y = Store.text(b.get(field));
                try {
                    return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    return x.compareTo(y);
                }
            }
        };
        Collections.sort(rows, desc ? Collections.reverseOrder(c) : c);
    }

    private static JsonObject project(JsonObject q, JsonObject r) {
        if (!q.has("fields")) {
            return r;
        }
        JsonObject o = new JsonObject();
        JsonElement f = q.get("fields");
        if (f.isJsonArray()) {
            for (JsonElement name : f.getAsJsonArray()) {
                if (r.has(name.getAsString())) {
                    o.add(name.getAsString(), r.get(name.getAsString()));
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                if (r.has(e.getValue().getAsString())) {
                    o.add(e.getKey(), r.get(e.getValue().getAsString()));
                }
            }
        }
        return o;
    }

    private static Integer intOf(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonElement save(Call call, JsonObject route) throws Failure {
        String collection = route.get("collection").getAsString();
        JsonObject record = new JsonObject();
        if (route.has("fields")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("fields").entrySet()) {
                String v = call.value(e.getValue().getAsString());
                if (v != null) {
                    record.addProperty(e.getKey(), v);
                }
            }
        } else {
            for (Map.Entry<String, List<String>> e : call.request.params.entrySet()) {
                if (!NOT_STORED.contains(e.getKey()) && !e.getValue().isEmpty()) {
                    record.addProperty(e.getKey(), e.getValue().get(0));
                }
            }
        }
        if (route.has("set")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("set").entrySet()) {
                record.add(e.getKey(), eval(call, e.getValue(), new Listing()));
            }
        }
        String key = route.has("key") ? route.get("key").getAsString() : null;
        JsonObject saved;
        synchronized (call.store) {
            if (route.has("id")) {
                String id = route.get("id").getAsString();
                if (Store.text(record.get(id)).isEmpty()) {
                    record.addProperty(id, String.valueOf(call.store.nextId(collection, id)));
                }
            }
            saved = call.store.put(collection, key, record);
        }
        Listing l = new Listing();
        l.records.add(saved);
        l.items.add(saved);
        l.item = saved;
        l.total = 1;
        return eval(call, route.has("result") ? route.get("result") : new JsonPrimitive("$item"), l);
    }

    /** Fills a template (see the file comment). */
    JsonElement eval(Call call, JsonElement tpl, Listing l) throws Failure {
        if (tpl.isJsonPrimitive() && tpl.getAsJsonPrimitive().isString()) {
            String s = tpl.getAsString();
            if (!s.startsWith("$")) {
                return tpl;
            }
            if (s.equals("$items")) {
                return l.items;
            }
            if (s.equals("$item")) {
                return l.item;
            }
            if (s.equals("$total")) {
                return new JsonPrimitive(l.total);
            }
            if (s.equals("$count")) {
                return new JsonPrimitive(l.items.size());
            }
            if (s.equals("$pages")) {
                return new JsonPrimitive(l.pages);
            }
            if (s.equals("$nonempty")) {
                return new JsonPrimitive(l.items.size() > 0 ? "1" : "0");
            }
            if (s.equals("$now")) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            }
            if (s.startsWith("$param.")) {
                String v = call.request.param(s.substring(7));
                return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
            }
            if (s.equals("$user")) {
                return call.user == null ? JsonNull.INSTANCE : call.user;
            }
            if (s.startsWith("$user.")) {
                return call.user == null || !call.user.has(s.substring(6)) ? JsonNull.INSTANCE : call.user.get(s.substring(6));
            }
            return tpl;
        }
        if (tpl.isJsonObject()) {
            JsonObject o = tpl.getAsJsonObject();
            if (o.has("$query")) {
                return query(call, o.getAsJsonObject("$query"));
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                out.add(e.getKey(), eval(call, e.getValue(), l));
            }
            return out;
        }
        if (tpl.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : tpl.getAsJsonArray()) {
                out.add(eval(call, e, l));
            }
            return out;
        }
        return tpl;
    }
}
