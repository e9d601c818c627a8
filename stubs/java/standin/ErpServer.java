/*
 * Stand-in for the shop's ERP server, which can't be had here. A small HTTP server on the JDK's
 * HttpServer that answers the calls the app makes (token/operateri for login, POST api/... with a
 * Bearer token), computing every answer from an embedded H2 database created from stubs/erp.sql
 * and from what the app posted before. Each group of screens has its calls in one *Api class.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.ErpServer -Dexec.args=8080
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ErpServer {

    /** One call: gets the posted body, returns the answer (a JSON String as it is, anything else through Gson). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A posted request: its body, parsed, and the operator the token belongs to. */
    public static class Req {
        public final JsonElement body;
        public final String operator;

        Req(JsonElement body, String operator) {
            this.body = body;
            this.operator = operator;
        }

        /** The body's object; the app sends several calls as an array of one object. */
        public JsonObject obj() {
            if (body.isJsonArray()) {
                JsonArray a = body.getAsJsonArray();
                return a.size() == 0 ? new JsonObject() : a.get(0).getAsJsonObject();
            }
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A field of the body's object as text, "" when missing or null. */
        public String s(String key) {
            JsonElement e = obj().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** Thrown by a handler to answer with an HTTP error status. */
    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final AtomicInteger DATABASES = new AtomicInteger();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Connection db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    public ErpServer(String host, int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:erp" + DATABASES.incrementAndGet() + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE");
        try (InputStream in = ErpServer.class.getResourceAsStream("/erp.sql"); Statement st = db.createStatement()) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
                if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
                    st.execute(sql);
                }
            }
        }
        routes.put("token/operateri", this::login);
        StartApi.register(this);
        CustomersApi.register(this);
        ReportsApi.register(this);
        TakingsApi.register(this);
        DeliveriesApi.register(this);
        GoodsApi.register(this);
        LabelsApi.register(this);
        CountsApi.register(this);
        FieldSalesApi.register(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    /** Registers the answer to POST /api/{path}. */
    public void post(String path, Handler handler) {
        routes.put("api/" + path, handler);
    }

    /** Rows of a query, each a map of lower-case column name to value; dates as yyyy-MM-dd, times ISO with zone. */
    public List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> out = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    if (v instanceof Timestamp) {
                        v = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(v);
                    } else if (v instanceof java.sql.Date) {
                        v = v.toString();
                    }
                    row.put(md.getColumnLabel(i).toLowerCase(), v);
                }
                out.add(row);
            }
            return out;
        }
    }

    /** The first row of a query, or null. */
    public Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> r = rows(sql, args);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Runs an INSERT, UPDATE or DELETE; returns the rows changed. */
    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** The answer most writes give: {st_status, st_message}. */
    public static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("st_status", ok);
        m.put("st_message", message);
        return m;
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /** token/operateri: checks user and password, records the device, hands out a token. */
    private Object login(Req req) throws SQLException {
        Map<String, Object> op = row("SELECT * FROM operateri WHERE op_user = ? AND op_lozinka = ?", req.s("username"), req.s("lozinka"));
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean aktiviran = op != null && Integer.valueOf(1).equals(op.get("op_aktiviran"));
        String token = aktiviran ? UUID.randomUUID().toString().replace("-", "") : null;
        answer.put("token", token);
        answer.put("registrovan", op != null);
        answer.put("token_aktiviran", aktiviran ? 1 : 0);
        answer.put("token_magacin", op == null ? null : op.get("op_magacin"));
        answer.put("token_menu", op == null ? null : op.get("op_menu"));
        Map<String, Object> o = new LinkedHashMap<>();
        if (op != null) {
            for (String k : new String[]{"lo_siffil", "sr_sifra", "sr_tim", "sr_centar", "sr_izv"}) {
                o.put(k, op.get(k));
            }
            update("MERGE INTO uredjaji (ur_deviceid, op_user) KEY (ur_deviceid) VALUES (?, ?)", req.s("deviceid"), op.get("op_user"));
        }
        if (token != null) {
            update("INSERT INTO tokeni (tk_token, op_user) VALUES (?, ?)", token, op.get("op_user"));
        }
        answer.put("op", o);
        return answer;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String operator = null;
            if (path.startsWith("api/")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Map<String, Object> t = auth == null || !auth.startsWith("Bearer ") ? null
                        : row("SELECT op_user FROM tokeni WHERE tk_token = ?", auth.substring(7).trim());
                if (t == null) {
                    throw new HttpError(401, "Authorization has been denied for this request.");
                }
                operator = (String) t.get("op_user");
            }
            Handler h = routes.get(path);
            if (h == null) {
                throw new HttpError(404, "no such call: " + path);
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            Object out = h.handle(new Req(json, operator));
            answer = out instanceof String ? (String) out : GSON.toJson(out);
        } catch (HttpError e) {
            status = e.status;
            answer = GSON.toJson(Map.of("Message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = GSON.toJson(Map.of("Message", String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ErpServer s = new ErpServer("127.0.0.1", port);
        System.out.println("ERP stand-in listening on 127.0.0.1:" + s.port());
    }
}
