// Stand-in for the sign-in (accounts) server that the app's sign-in part talks to. It is not the
// real service: one client, a few users, and the OAuth bookkeeping the app relies on (grants,
// access tokens, refresh tokens and client secrets are issued, then checked; unknown, used,
// expired and revoked ones are refused). Plain JDK HTTP server on a loopback port.
package stubs.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class SignInServer {
    /** What an issued grant or token stands for. */
    static final class Grant {
        final String user, clientId, redirectUri, scope;
        final long expiresAt;
        Grant parent; // the refresh grant an access token was issued under
        boolean spent;

        Grant(String user, String clientId, String redirectUri, String scope, long expiresAt) {
            this.user = user;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.scope = scope;
            this.expiresAt = expiresAt;
        }
    }

    public final String clientId;
    public final String redirectUri;
    /** Lifetime of access tokens, in seconds; tests may shorten it. */
    public volatile long accessTokenSeconds = 3600;
    /** The accounts' API domain (data centre) sent with each token; "" leaves the app's URLs as they are. */
    public volatile String apiDomain = "";
    private final Map<String, String[]> users = new LinkedHashMap<>(); // email -> zuid, name
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> clientSecrets = new ConcurrentHashMap<>(); // refresh token -> secret
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SignInServer(String clientId, String redirectUri) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    public synchronized void addUser(String email, String displayName) {
        users.put(email, new String[]{String.valueOf(10000000 + users.size() + 1), displayName});
    }

    /** Starts on the given loopback port (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/v2/auth", this::authorize);
        server.createContext("/oauth/v2/token/revoke", this::revoke);
        server.createContext("/oauth/v2/token", this::token);
        server.createContext("/oauth/user/info", this::userInfo);
        server.createContext("/api/v1/user/self/profile", this::profile);
        server.createContext("/api/v1/user/self/photo", this::photo);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The sign-in page: signs in the named (login_hint, else login_id) or first user and redirects with a grant. */
    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        String state = q.get("state");
        if (!clientId.equals(q.get("client_id")) || !redirectUri.equals(q.get("redirect_uri"))) {
            send(ex, 400, "{\"error\":\"invalid_client\"}");
            return;
        }
        String email;
        synchronized (this) {
            email = q.containsKey("login_hint") ? q.get("login_hint")
                    : q.containsKey("login_id") ? q.get("login_id") : users.keySet().stream().findFirst().orElse(null);
        }
        String target;
        if (email == null || !users.containsKey(email)) {
            target = redirectUri + "?error=access_denied";
        } else {
            String code = newToken("1000.");
            grants.put(code, new Grant(email, clientId, redirectUri, q.get("scope"), System.currentTimeMillis() + 120_000));
            target = redirectUri + "?code=" + enc(code) + "&location=us&accounts-server=" + enc(baseUrl());
        }
        if (state != null) target += "&state=" + enc(state);
        ex.getResponseHeaders().add("Location", target);
        send(ex, 302, "");
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(ex.getRequestMethod()) || !clientId.equals(f.get("client_id"))) {
            send(ex, 400, "{\"error\":\"invalid_client\"}");
            return;
        }
        if ("authorization_code".equals(f.get("grant_type"))) {
            Grant grant = grants.get(String.valueOf(f.get("code")));
            synchronized (this) {
                if (grant == null || grant.spent || grant.expiresAt < System.currentTimeMillis() || !grant.redirectUri.equals(f.get("redirect_uri"))) {
                    send(ex, 400, "{\"error\":\"invalid_code\"}");
                    return;
                }
                grant.spent = true;
            }
            String refresh = newToken("1000.r.");
            refreshTokens.put(refresh, grant);
            String secret = newToken("");
            clientSecrets.put(refresh, secret);
            String access = issueAccess(grant);
            send(ex, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh + "\",\"client_secret\":\"" + secret
                    + "\",\"expires_in\":" + accessTokenSeconds + ",\"api_domain\":\"" + apiDomain + "\",\"token_type\":\"Bearer\"}");
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            String refresh = String.valueOf(f.get("refresh_token"));
            Grant grant = refreshTokens.get(refresh);
            if (grant == null) {
                send(ex, 400, "{\"error\":\"invalid_code\"}");
            } else if (!clientSecrets.get(refresh).equals(f.get("client_secret"))) {
                send(ex, 400, "{\"error\":\"invalid_client_secret\"}");
            } else {
                send(ex, 200, "{\"access_token\":\"" + issueAccess(grant) + "\",\"expires_in\":" + accessTokenSeconds + ",\"api_domain\":\"" + apiDomain + "\"}");
            }
        } else {
            send(ex, 400, "{\"error\":\"unsupported_grant_type\"}");
        }
    }

    /** Revokes a refresh token and every access token issued under it. */
    private void revoke(HttpExchange ex) throws IOException {
        Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Grant grant = refreshTokens.remove(String.valueOf(f.get("token")));
        if (grant == null) {
            send(ex, 400, "{\"error\":\"invalid_token\"}");
            return;
        }
        clientSecrets.remove(f.get("token"));
        accessTokens.values().removeIf(g -> g.parent == grant);
        send(ex, 200, "{\"status\":\"success\"}");
    }

    /** Who owns the access token in the Authorization header. */
    private void userInfo(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Grant grant = auth != null && auth.startsWith("Zoho-oauthtoken ") ? accessTokens.get(auth.substring(16)) : null;
        if (grant == null || grant.expiresAt < System.currentTimeMillis()) {
            send(ex, 401, "{\"error\":\"invalid_oauthtoken\"}");
            return;
        }
        String[] user;
        synchronized (this) {
            user = users.get(grant.user);
        }
        send(ex, 200, "{\"ZUID\":\"" + user[0] + "\",\"Email\":\"" + grant.user + "\",\"Display_Name\":\"" + user[1] + "\"}");
    }

    /** The token owner's profile. */
    private void profile(HttpExchange ex) throws IOException {
        Grant grant = owner(ex);
        if (grant == null) {
            send(ex, 401, "{\"error\":\"invalid_oauthtoken\"}");
            return;
        }
        String[] user;
        synchronized (this) {
            user = users.get(grant.user);
        }
        String[] names = user[1].split(" ", 2);
        send(ex, 200, "{\"profile\":{\"first_name\":\"" + names[0] + "\",\"last_name\":\"" + (names.length > 1 ? names[1] : "")
                + "\",\"gender\":\"\",\"locale\":\"en_US\",\"time_zone\":\"UTC\",\"updated_time\":\"" + user[0]
                + "\",\"photo_updated_time\":\"1\"}}");
    }

    /** The token owner's photo: a square PNG in a colour of its own per user. */
    private void photo(HttpExchange ex) throws IOException {
        Grant grant = owner(ex);
        if (grant == null) {
            send(ex, 401, "{\"error\":\"invalid_oauthtoken\"}");
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(grant.user.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
        ex.close();
    }

    /** The email of the user a live access token stands for, or null (lets another stand-in check the app's token). */
    public String userOf(String accessToken) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        return grant == null || grant.expiresAt < System.currentTimeMillis() ? null : grant.user;
    }

    private Grant owner(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Grant grant = auth != null && auth.startsWith("Zoho-oauthtoken ") ? accessTokens.get(auth.substring(16)) : null;
        return grant == null || grant.expiresAt < System.currentTimeMillis() ? null : grant;
    }

    private String issueAccess(Grant under) {
        String access = newToken("1000.a.");
        Grant token = new Grant(under.user, under.clientId, under.redirectUri, under.scope, System.currentTimeMillis() + accessTokenSeconds * 1000);
        token.parent = under;
        accessTokens.put(access, token);
        return access;
    }

    private String newToken(String prefix) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
