// Stand-in for the app's backend server (http://app-server.example, REST API under /api/v7), used
// for runs and tests. It reads its records and rules from one JSON file (stubs/backend/data.json,
// or the file named by the system property backend.data), computes every answer from the request,
// keeps changes in memory for the run and serves the document files from the "docs" folder beside
// that file. Clients reach it through the JVM proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), so request targets arrive in absolute form;
// relative targets work too.
//
// Routes (prefix from "api_prefix", suffix ".json" optional):
//   GET    <prefix>/<plural>.json?scope=S&query[p]=v&offset=N&limit=M   query (a list, or a count)
//   GET    <prefix>/<plural>/<id>.json      one record (404 when missing)
//   POST   <prefix>/<plural>.json           create from the JSON body, a new id is assigned (201)
//   PUT    <prefix>/<plural>/<id>.json      update with the fields of the JSON body (200)
//   DELETE <prefix>/<plural>/<id>.json      delete (204)
//   nested: <prefix>/<parent>/<pid>/<child>[/<id>].json limits the child records to those whose
//   foreign key ("nested" in the data file, default <singular parent>_id) equals pid.
//   auth "login_path" (POST form fields or GET query, or Basic auth): user JSON with roles and a
//   session cookie, 401 on a wrong password; "logout_path" ends the session. Collections listed
//   in auth.protected answer 401 without a session or valid Basic credentials.
//   GET <docs.url_path><file>: the file from the docs folder with its Content-Type and length.
//
// Scopes: built in "all", "exact_match" (every query param equals the record field of that name),
// "count", "count_exact_match" (the count as a bare number); named scopes are rules in the data
// file under scopes.<plural>.<name>, with the keys
//   filter: {field: value | [values]}   fixed field values (an array means any of them)
//   params: {param: field}              request param equals field (param absent: no condition)
//   params_match: "all" | "any"         how the params conditions combine (default all)
//   exact: true                         every request param equals the field of the same name
//   search: [fields] | true             param "search": case-insensitive substring of any field
//                                       (true: every text field)
//   order: field | [fields]             sort, "-field" descending, nulls last
//   distinct: field                     first record per value of field, empty values dropped
//   count: true                         answer the count instead of the records
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final String DEFAULT_DATA = "stubs/backend/data.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> RESERVED = new HashSet<String>(java.util.Arrays.asList("scope", "offset", "limit", "format"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final JsonObject records;
    private final Path docsDir;
    private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port, Path dataFile) throws IOException {
        Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        records = data.getAsJsonObject("records");
        Path parent = dataFile.toAbsolutePath().getParent();
        docsDir = parent.resolve(str(obj(data, "docs"), "dir", "docs")).normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at port (0: any free port) with the records of the data file. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(System.getProperty("backend.data", DEFAULT_DATA)));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in on 127.0.0.1:" + s.port() + " (data "
                + Paths.get(System.getProperty("backend.data", DEFAULT_DATA)).toAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject auth = obj(data, "auth");
            String docsPath = str(obj(data, "docs"), "url_path", "/docs/");
            String prefix = str(data, "api_prefix", "/api/v7");
            if (path.startsWith(docsPath)) {
                status = serveDoc(ex, path.substring(docsPath.length()));
            } else if (stripSuffix(path).equals(str(auth, "login_path", prefix + "/login"))) {
                status = login(ex);
            } else if (stripSuffix(path).equals(str(auth, "logout_path", prefix + "/logout"))) {
                status = logout(ex);
            } else if (path.startsWith(prefix + "/")) {
                status = api(ex, stripSuffix(path.substring(prefix.length() + 1)));
            } else {
                status = sendError(ex, 404, "No route for " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = sendError(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
        System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }

    private static String stripSuffix(String path) {
        return path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
    }

    private int api(HttpExchange ex, String rest) throws IOException {
        String[] seg = rest.split("/", -1);
        int n = seg.length;
        if (n % 2 == 0 && seg[n - 1].isEmpty()) {
            n--; // "books/" is the collection
        }
        String coll = seg[(n - 1) / 2 * 2];
        String id = n % 2 == 0 ? seg[n - 1] : null;
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        synchronized (this) {
            for (int i = 0; i + 1 < n; i += 2) {
                if (!records.has(seg[i])) {
                    return sendError(ex, 404, "Unknown resource " + seg[i]);
                }
                if (isProtected(seg[i]) && currentUser(ex) == null) {
                    return sendError(ex, 401, "Not authorized.");
                }
            }
            if (!records.has(coll)) {
                return sendError(ex, 404, "Unknown resource " + coll);
            }
            if (isProtected(coll) && currentUser(ex) == null) {
                return sendError(ex, 401, "Not authorized.");
            }
            // Parent constraint of a nested route: each parent must exist, the nearest one limits the records.
            String fk = null;
            String parentId = null;
            for (int i = 0; i + 2 < n; i += 2) {
                if (!seg[i + 1].isEmpty() && find(seg[i], seg[i + 1]) == null) {
                    return sendError(ex, 404, "No " + seg[i] + " with id " + seg[i + 1]);
                }
                if (i + 2 == (n - 1) / 2 * 2 && !seg[i + 1].isEmpty()) {
                    fk = foreignKey(coll, seg[i]);
                    parentId = seg[i + 1];
                }
            }
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonElement e : records.getAsJsonArray(coll)) {
                if (fk == null || matches(e.getAsJsonObject().get(fk), parentId)) {
                    all.add(e.getAsJsonObject());
                }
            }
            if (id == null) {
                if ("GET".equals(method)) {
                    return query(ex, coll, all);
                } else if ("POST".equals(method)) {
                    return create(ex, coll, fk, parentId);
                }
                return sendError(ex, 405, method + " not allowed on " + coll);
            }
            JsonObject record = null;
            for (JsonObject r : all) {
                if (normId(r.get("id")).equals(normId(new JsonPrimitive(id)))) {
                    record = r;
                }
            }
            if (record == null) {
                return sendError(ex, 404, "No " + coll + " with id " + id);
            }
            if ("GET".equals(method)) {
                return sendJson(ex, 200, visible(coll, record));
            } else if ("PUT".equals(method) || "PATCH".equals(method)) {
                JsonObject body = body(ex, coll);
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("id")) {
                        record.add(e.getKey(), e.getValue());
                    }
                }
                return sendJson(ex, 200, visible(coll, record));
            } else if ("DELETE".equals(method)) {
                JsonArray list = records.getAsJsonArray(coll);
                for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
                    if (it.next() == record) {
                        it.remove();
                    }
                }
                ex.sendResponseHeaders(204, -1);
                return 204;
            }
            return sendError(ex, 405, method + " not allowed on " + coll + "/" + id);
        }
    }

    // ---------------------------------------------------------------- queries

    private int query(HttpExchange ex, String coll, List<JsonObject> list) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : query.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("query[") && k.endsWith("]")) {
                params.put(k.substring(6, k.length() - 1), e.getValue());
            } else if (!RESERVED.contains(k)) {
                params.put(k, e.getValue());
            }
        }
        String scope = query.get("scope");
        if (scope == null || scope.isEmpty()) {
            scope = "all";
        }
        JsonObject rule = obj(obj(data, "scopes"), coll).getAsJsonObject(scope);
        if (rule == null) {
            rule = builtinScope(scope);
        }
        if (rule == null) {
            return sendError(ex, 400, "Unknown scope " + scope + " for " + coll);
        }
        List<JsonObject> result = applyRule(rule, list, params);
        if (rule.has("count") && rule.get("count").getAsBoolean()) {
            return send(ex, 200, "application/json; charset=utf-8", String.valueOf(result.size()).getBytes(StandardCharsets.UTF_8));
        }
        int offset = parseInt(query.get("offset"), 0);
        int limit = parseInt(query.get("limit"), -1);
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < result.size() && (limit < 0 || out.size() < limit); i++) {
            out.add(visible(coll, result.get(i)));
        }
        return sendJson(ex, 200, out);
    }

    private static JsonObject builtinScope(String scope) {
        String rule = null;
        if ("all".equals(scope)) {
            rule = "{}";
        } else if ("exact_match".equals(scope)) {
            rule = "{\"exact\": true}";
        } else if ("count".equals(scope)) {
            rule = "{\"count\": true}";
        } else if ("count_exact_match".equals(scope)) {
            rule = "{\"exact\": true, \"count\": true}";
        }
        return rule == null ? null : JsonParser.parseString(rule).getAsJsonObject();
    }

    private static List<JsonObject> applyRule(JsonObject rule, List<JsonObject> list, Map<String, String> params) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        boolean exact = rule.has("exact") && rule.get("exact").getAsBoolean();
        boolean any = "any".equals(str(rule, "params_match", "all"));
        String search = params.get("search");
        for (JsonObject r : list) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> f : obj(rule, "filter").entrySet()) {
                JsonElement want = f.getValue();
                boolean one = false;
                for (JsonElement w : want.isJsonArray() ? want.getAsJsonArray() : single(want)) {
                    one |= matches(r.get(f.getKey()), w.isJsonNull() ? null : w.getAsString());
                }
                ok &= one;
            }
            Boolean byParams = null;
            for (Map.Entry<String, JsonElement> p : obj(rule, "params").entrySet()) {
                if (params.containsKey(p.getKey())) {
                    boolean m = matches(r.get(p.getValue().getAsString()), params.get(p.getKey()));
                    byParams = byParams == null ? m : any ? byParams || m : byParams && m;
                }
            }
            ok &= byParams == null || byParams;
            if (exact) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    ok &= matches(r.get(p.getKey()), p.getValue());
                }
            }
            if (rule.has("search") && search != null && !search.isEmpty()) {
                boolean found = false;
                String needle = search.toLowerCase(Locale.ROOT);
                for (String field : searchFields(rule.get("search"), r)) {
                    JsonElement v = r.get(field);
                    found |= v != null && v.isJsonPrimitive() && v.getAsString().toLowerCase(Locale.ROOT).contains(needle);
                }
                ok &= found;
            }
            if (ok) {
                result.add(r);
            }
        }
        if (rule.has("order")) {
            JsonElement order = rule.get("order");
            Comparator<JsonObject> cmp = null;
            for (JsonElement o : order.isJsonArray() ? order.getAsJsonArray() : single(order)) {
                Comparator<JsonObject> c = fieldOrder(o.getAsString());
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            result.sort(cmp);
        }
        if (rule.has("distinct")) {
            String field = rule.get("distinct").getAsString();
            Set<String> seen = new HashSet<String>();
            for (Iterator<JsonObject> it = result.iterator(); it.hasNext();) {
                JsonElement v = it.next().get(field);
                if (v == null || v.isJsonNull() || v.getAsString().isEmpty() || !seen.add(v.getAsString())) {
                    it.remove();
                }
            }
        }
        return result;
    }

    private static List<String> searchFields(JsonElement spec, JsonObject record) {
        List<String> fields = new ArrayList<String>();
        if (spec.isJsonArray()) {
            for (JsonElement e : spec.getAsJsonArray()) {
                fields.add(e.getAsString());
            }
        } else if (spec.getAsBoolean()) {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString() && !e.getKey().endsWith("url")) {
                    fields.add(e.getKey());
                }
            }
        }
        return fields;
    }

    private static Comparator<JsonObject> fieldOrder(String spec) {
        final boolean desc = spec.startsWith("-");
        final String field = desc ? spec.substring(1) : spec;
        return (a, b) -> {
            JsonElement x = a.get(field);
            JsonElement y = b.get(field);
            boolean nx = x == null || x.isJsonNull();
            boolean ny = y == null || y.isJsonNull();
            if (nx || ny) {
                return nx == ny ? 0 : nx ? 1 : -1;
            }
            int c;
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.isJsonPrimitive() && y.getAsJsonPrimitive().isNumber()) {
                c = x.getAsBigDecimal().compareTo(y.getAsBigDecimal());
            } else {
                c = x.getAsString().compareToIgnoreCase(y.getAsString());
            }
            return desc ? -c : c;
        };
    }

    /** A record value equals a request value given as text: numbers numerically, booleans by name, null only the empty text. */
    private static boolean matches(JsonElement value, String wanted) {
        if (value == null || value.isJsonNull()) {
            return wanted == null || wanted.isEmpty();
        }
        if (wanted == null || !value.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return wanted.equalsIgnoreCase(String.valueOf(p.getAsBoolean()));
        }
        if (p.isNumber()) {
            try {
                return p.getAsBigDecimal().compareTo(new BigDecimal(wanted.trim())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return p.getAsString().equals(wanted);
    }

    // ---------------------------------------------------------------- records

    private int create(HttpExchange ex, String coll, String fk, String parentId) throws IOException {
        JsonObject body = body(ex, coll);
        JsonArray list = records.getAsJsonArray(coll);
        String given = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : "";
        if (!given.isEmpty()) {
            if (find(coll, given) != null) {
                return sendError(ex, 422, coll + " with id " + given + " exists already");
            }
            body.add("id", idValue(normId(new JsonPrimitive(given))));
        } else {
            long max = 0;
            for (JsonElement e : list) {
                try {
                    max = Math.max(max, Long.parseLong(normId(e.getAsJsonObject().get("id"))));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id takes no part in numbering
                }
            }
            body.addProperty("id", max + 1);
        }
        if (fk != null) {
            body.add(fk, idValue(parentId));
        }
        list.add(body);
        return sendJson(ex, 201, visible(coll, body));
    }

    private JsonObject find(String coll, String id) {
        for (JsonElement e : records.getAsJsonArray(coll)) {
            if (normId(e.getAsJsonObject().get("id")).equals(normId(new JsonPrimitive(id)))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The request body as a JSON object; a body wrapped in the singular resource name is unwrapped. */
    private static JsonObject body(HttpExchange ex, String coll) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String singular = coll.endsWith("s") ? coll.substring(0, coll.length() - 1) : coll;
        if (body.size() == 1 && body.has(singular) && body.get(singular).isJsonObject()) {
            body = body.getAsJsonObject(singular);
        }
        return body;
    }

    private String foreignKey(String child, String parent) {
        JsonObject nested = obj(obj(data, "nested"), child);
        if (nested.has(parent)) {
            return nested.get(parent).getAsString();
        }
        return (parent.endsWith("s") ? parent.substring(0, parent.length() - 1) : parent) + "_id";
    }

    private static String normId(JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return "";
        }
        String s = id.getAsString();
        try {
            BigDecimal d = new BigDecimal(s.trim());
            if (d.stripTrailingZeros().scale() <= 0) {
                return d.toBigInteger().toString();
            }
        } catch (NumberFormatException ignored) {
            // not a number: compared as text
        }
        return s;
    }

    private static JsonElement idValue(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(id);
        }
    }

    /** A copy of the record without its hidden fields; the users' role names become role objects. */
    private JsonObject visible(String coll, JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (JsonElement h : arr(obj(data, "hidden_fields"), coll)) {
            copy.remove(h.getAsString());
        }
        JsonObject auth = obj(data, "auth");
        String rolesField = str(auth, "roles_field", "roles");
        if (coll.equals(str(auth, "users", "users")) && copy.has(rolesField) && copy.get(rolesField).isJsonArray()) {
            JsonObject roles = new JsonObject();
            for (JsonElement name : copy.getAsJsonArray(rolesField)) {
                JsonObject role = new JsonObject();
                role.addProperty("name", name.getAsString());
                JsonObject def = obj(obj(data, "roles"), name.getAsString());
                for (String perm : new String[] {"canRead", "canCreate", "canUpdate", "canDelete"}) {
                    role.addProperty(perm, def.has(perm) && def.get(perm).getAsBoolean());
                }
                roles.add(name.getAsString(), role);
            }
            copy.add(rolesField, roles);
        }
        return copy;
    }

    // ---------------------------------------------------------------- auth

    private int login(HttpExchange ex) throws IOException {
        JsonObject auth = obj(data, "auth");
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                form.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else {
            form.putAll(parseForm(text));
        }
        String user = first(form, arr(auth, "username_params"));
        String pass = first(form, arr(auth, "password_params"));
        if (user == null && pass == null) {
            String[] basic = basicCredentials(ex);
            if (basic != null) {
                user = basic[0];
                pass = basic[1];
            }
        }
        JsonObject found;
        synchronized (this) {
            found = checkUser(user, pass);
            if (found == null) {
                return sendError(ex, 401, "Invalid username or password.");
            }
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            sessions.put(token, found);
            ex.getResponseHeaders().add("Set-Cookie", str(auth, "session_cookie", "_backend_session") + "=" + token + "; Path=/; HttpOnly");
            return sendJson(ex, 200, visible(str(auth, "users", "users"), found));
        }
    }

    private int logout(HttpExchange ex) throws IOException {
        String cookie = str(obj(data, "auth"), "session_cookie", "_backend_session");
        String token = sessionToken(ex);
        synchronized (this) {
            if (token != null) {
                sessions.remove(token);
            }
        }
        ex.getResponseHeaders().add("Set-Cookie", cookie + "=; Path=/; Max-Age=0");
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return sendJson(ex, 200, out);
    }

    private JsonObject checkUser(String user, String pass) {
        JsonObject auth = obj(data, "auth");
        if (user == null || pass == null) {
            return null;
        }
        for (JsonElement e : arr(records, str(auth, "users", "users"))) {
            JsonObject u = e.getAsJsonObject();
            boolean named = false;
            for (JsonElement f : arr(auth, "username_fields")) {
                named |= matches(u.get(f.getAsString()), user);
            }
            JsonElement pw = u.get(str(auth, "password_field", "password"));
            if (named && pw != null && !pw.isJsonNull() && pw.getAsString().equals(pass)) {
                return u;
            }
        }
        return null;
    }

    /** The user of the request's session cookie, or of valid Basic credentials; null otherwise. */
    private JsonObject currentUser(HttpExchange ex) {
        String token = sessionToken(ex);
        if (token != null && sessions.containsKey(token)) {
            return sessions.get(token);
        }
        String[] basic = basicCredentials(ex);
        return basic == null ? null : checkUser(basic[0], basic[1]);
    }

    private String sessionToken(HttpExchange ex) {
        String name = str(obj(data, "auth"), "session_cookie", "_backend_session");
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static String[] basicCredentials(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private boolean isProtected(String coll) {
        for (JsonElement e : arr(obj(data, "auth"), "protected")) {
            if (e.getAsString().equals(coll)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- documents

    private int serveDoc(HttpExchange ex, String name) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        Path file = docsDir.resolve(name).normalize();
        if (!file.startsWith(docsDir) || !Files.isRegularFile(file)) {
            return sendError(ex, 404, "No document " + name);
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return sendError(ex, 405, method + " not allowed on documents");
        }
        String lower = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".html") || lower.endsWith(".htm") ? "text/html; charset=utf-8"
                : lower.endsWith(".svg") ? "image/svg+xml"
                : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return 200;
        }
        return send(ex, 200, type, bytes);
    }

    // ---------------------------------------------------------------- helpers

    private static int sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        return send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static int sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("error", message);
        return sendJson(ex, status, err);
    }

    private static int send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** Form or query text ("a=1&b=x%20y") to a map, names and values URL-decoded; a missing value is empty. */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    private static String first(Map<String, String> form, JsonArray names) {
        for (JsonElement n : names) {
            if (form.get(n.getAsString()) != null) {
                return form.get(n.getAsString());
            }
        }
        return null;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key, String dflt) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : dflt;
    }
}
