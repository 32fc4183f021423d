/*
 * Stand-in for the app's backend (the real one can't be had here): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the four calls the app makes, computed from data.json.
 * - GET  workerly/v2/who_is_working/filter?temp_filters=<JSON group>&status=<Temp_Status>
 * - GET  workerly/v2/Temps?sort_order=asc|desc&sort_by=<field>
 * - POST workerly/private/json/info/getCurrentTime?appSource=...
 * - GET  workerly/private/json/Temps/downloadPhoto?appSource=...&id=<temp id>
 * Every call needs "Authorization: Zoho-oauthtoken <token>" of a signed-in user; the token is turned
 * into the user's email by the lookup handed in (the sign-in part's). A user without an account gets
 * the error code 4102.
 */
package appserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class AppServer {
  public static final int NO_ACCOUNT = 4102;
  private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

  private final Path dataFile;
  private final Function<String, String> userOfToken;
  private HttpServer server;

  /** userOfToken answers the signed-in user's email for an access token, or null. */
  public AppServer(Path dataFile, Function<String, String> userOfToken) {
    this.dataFile = dataFile;
    this.userOfToken = userOfToken;
  }

  /** Starts on a free loopback port; returns the base URL, ending with a slash. */
  public String start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    if (server != null) server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      Map<String, Object> data = load();
      String path = ex.getRequestURI().getPath();
      String auth = ex.getRequestHeaders().getFirst("Authorization");
      String email = auth != null && auth.startsWith("Zoho-oauthtoken ")
          ? userOfToken.apply(auth.substring("Zoho-oauthtoken ".length())) : null;
      if (email == null) {
        send(ex, 401, Map.of("response", Map.of("error", Map.of("code", 401, "message", "Invalid OAuth token"))));
        return;
      }
      if (!hasAccount(data, email)) {
        send(ex, 200, Map.of("response", Map.of("uri", path,
            "error", Map.of("code", NO_ACCOUNT, "message", "No account for " + email))));
        return;
      }
      if (path.endsWith("/workerly/v2/who_is_working/filter") && ex.getRequestMethod().equals("GET")) {
        Map<?, ?> filters = q.containsKey("temp_filters") ? (Map<?, ?>) JSON.fromJson(q.get("temp_filters")) : null;
        List<Object> rows = new ArrayList<>();
        for (Object o : rows(data, "working")) {
          Map<?, ?> row = (Map<?, ?>) o;
          String status = q.get("status");
          if ((status == null || status.equalsIgnoreCase(str(row, "Temp_Status"))) && matches(filters, row)) rows.add(row);
        }
        send(ex, rows.isEmpty() ? 204 : 200, Map.of("data", rows));
      } else if (path.endsWith("/workerly/v2/Temps") && ex.getRequestMethod().equals("GET")) {
        List<Object> rows = new ArrayList<>(rows(data, "temps"));
        String by = q.getOrDefault("sort_by", "Full_Name");
        Comparator<Object> cmp = Comparator.comparing(r -> str((Map<?, ?>) r, by).toLowerCase(Locale.ROOT));
        rows.sort("desc".equalsIgnoreCase(q.get("sort_order")) ? cmp.reversed() : cmp);
        send(ex, rows.isEmpty() ? 204 : 200, Map.of("data", rows));
      } else if (path.endsWith("/workerly/private/json/info/getCurrentTime") && ex.getRequestMethod().equals("POST")) {
        long offset = ((Number) data.getOrDefault("clockOffsetMinutes", 0)).longValue();
        String now = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US)
            .format(new Date(System.currentTimeMillis() + offset * 60_000));
        send(ex, 200, Map.of("response", Map.of("uri", path,
            "result", Map.of("FL", Map.of("val", "currentTime", "content", now)))));
      } else if (path.endsWith("/Temps/downloadPhoto")) {
        Map<?, ?> temp = null;
        for (Object o : rows(data, "temps")) if (str((Map<?, ?>) o, "id").equals(q.get("id"))) temp = (Map<?, ?>) o;
        if (temp == null || str(temp, "photo").isEmpty()) {
          send(ex, 404, Map.of("response", Map.of("error", Map.of("code", 404, "message", "No photo"))));
          return;
        }
        byte[] png = Files.readAllBytes(dataFile.resolveSibling(str(temp, "photo")));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(png); }
      } else {
        send(ex, 404, Map.of("response", Map.of("error", Map.of("code", 404, "message", "Unknown " + path))));
      }
    } catch (RuntimeException e) {
      send(ex, 500, Map.of("response", Map.of("error", Map.of("code", 500, "message", String.valueOf(e)))));
    }
  }

  /** A temp_filters group: {"group_operator": "AND"|"OR", "group": [{comparator, field: {api_name}, value}]}. */
  private static boolean matches(Map<?, ?> filters, Map<?, ?> row) {
    if (filters == null || !(filters.get("group") instanceof List)) return true;
    boolean and = "AND".equalsIgnoreCase(String.valueOf(filters.get("group_operator")));
    List<?> group = (List<?>) filters.get("group");
    if (group.isEmpty()) return true;
    for (Object o : group) {
      Map<?, ?> c = (Map<?, ?>) o;
      String field = str((Map<?, ?>) c.get("field"), "api_name");
      String have = str(row, field).toLowerCase(Locale.ROOT);
      String want = String.valueOf(c.get("value")).toLowerCase(Locale.ROOT);
      boolean hit;
      switch (String.valueOf(c.get("comparator"))) {
        case "contains": hit = have.contains(want); break;
        case "starts_with": hit = have.startsWith(want); break;
        case "equal": hit = have.equals(want); break;
        case "not_equal": hit = !have.equals(want); break;
        default: throw new IllegalArgumentException("comparator " + c.get("comparator"));
      }
      if (hit != and) return hit;
    }
    return and;
  }

  private static boolean hasAccount(Map<String, Object> data, String email) {
    for (Object o : rows(data, "users")) {
      Map<?, ?> u = (Map<?, ?>) o;
      if (email.equalsIgnoreCase(str(u, "email"))) return Boolean.TRUE.equals(u.get("account"));
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> load() throws IOException {
    return (Map<String, Object>) JSON.fromJson(Files.readString(dataFile));
  }

  private static List<?> rows(Map<String, Object> data, String name) {
    Object rows = data.get(name);
    return rows instanceof List ? (List<?>) rows : List.of();
  }

  private static String str(Map<?, ?> m, String key) {
    Object v = m == null ? null : m.get(key);
    return v == null ? "" : String.valueOf(v);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw == null) return q;
    for (String p : raw.split("&")) {
      int i = p.indexOf('=');
      q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
          i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
    }
    return q;
  }

  private static void send(HttpExchange ex, int code, Object body) throws IOException {
    byte[] bytes = code == 204 ? new byte[0] : JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
    ex.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
  }
}
