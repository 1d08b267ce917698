/*
 * AuthStub: a plain stand-in for the outside sign-in servers that the security centre talks to.
 * It is not the real OAuth2/SSO server nor the real remote authorization API; it only lets the
 * centre's own code run on this machine. JDK only, no build step:
 *
 *     java stubs/AuthStub.java <port> <centre-url>      e.g. java stubs/AuthStub.java 18090 http://localhost:8080
 *
 * It serves
 *   GET  /authorize?client_id&redirect_uri&login_acct   one-time code for that account (asks no password), 302 to redirect_uri?code=
 *   POST /token (grant_type, client_id, client_secret, code, redirect_uri)   access token: the TokenItem JSON encrypted
 *        block by block with the client's public key, read from the centre's GET /open/client/{client_id}
 *   POST /sso (target_client_id, access_token, client_id)   a code for the target client when the centre's
 *        GET /open/ssoAuth allows it, with the target's first redirect URI
 *   POST /api/login, /api/getAuthInfo   the remote authorization API, from the accounts in users.txt beside this file
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Runs one localhost HTTP server whose handle method routes each request by path, after merging
 * the query string and form body into one parameter map. Codes issued by authorize and sso wait in
 * CODES until token removes them. Token records each new access token in TOKENS, where sso looks
 * it up. Both maps live only in memory. Remote-API answers come from the accounts loaded from
 * users.txt at startup.
 */
public class AuthStub {

    /** An issued authorization code. */
    record Grant(String account, String clientId, String redirectUri) {}

    static final Map<String, Grant> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, String[]> USERS = new HashMap<>();
    static final HttpClient HTTP = HttpClient.newHttpClient();
    static String centre;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        centre = args[1].replaceAll("/$", "");
        Path users = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/AuthStub.java")).resolveSibling("users.txt");
        for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] user = line.split("\\|", -1);
                USERS.put(user[0], user);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", AuthStub::handle);
        server.start();
        System.out.println("AuthStub listening on " + port + ", centre " + centre);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            switch (exchange.getRequestURI().getPath()) {
                case "/authorize" -> authorize(exchange, params);
                case "/token" -> token(exchange, params);
                case "/sso" -> sso(exchange, params);
                case "/api/login" -> apiLogin(exchange, params);
                case "/api/getAuthInfo" -> apiAuthInfo(exchange, params);
                default -> send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", "stub error: " + e);
        }
    }

    static void authorize(HttpExchange exchange, Map<String, String> p) throws IOException {
        String code = newCode(p.get("login_acct"), p.get("client_id"), p.get("redirect_uri"));
        // Any client_id and redirect_uri are accepted without being compared to the centre's
        // registered client, unlike an OAuth2 authorization server, which checks the redirect URI
        // against the registered ones.
        String target = p.get("redirect_uri") + (p.get("redirect_uri").contains("?") ? "&" : "?") + "code=" + code;
        exchange.getResponseHeaders().add("Location", target);
        send(exchange, 302, "text/plain", target);
    }

    static void token(HttpExchange exchange, Map<String, String> p) throws Exception {
        Grant grant = p.get("code") == null ? null : CODES.remove(p.get("code"));
        // Only the code, client_id and redirect_uri are compared here. client_secret is read from
        // the form but never checked, unlike an OAuth2 token endpoint, which authenticates the
        // client.
        if (grant == null || !grant.clientId().equals(p.get("client_id")) || !grant.redirectUri().equals(p.get("redirect_uri"))) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        String client = get("/open/client/" + enc(grant.clientId()));
        String tokenValue = UUID.randomUUID().toString();
        TOKENS.put(tokenValue, grant.account());
        String item = "{\"user\":{\"loginAcct\":" + quote(grant.account()) + "},\"sessionid\":" + quote(UUID.randomUUID().toString())
                + ",\"access_token_value\":" + quote(tokenValue) + "}";
        String accessToken = encrypt(item, field(client, "accessTokenPublicKey"));
        // expires_in is a fixed 3600, but the token kept in TOKENS is never removed or timed out,
        // so sso keeps accepting it until the process stops.
        send(exchange, 200, "application/json", "{\"access_token\":" + quote(accessToken) + ",\"expires_in\":3600}");
    }

    static void sso(HttpExchange exchange, Map<String, String> p) throws Exception {
        String account = p.get("access_token") == null ? null : TOKENS.get(p.get("access_token"));
        if (account == null) {
            send(exchange, 401, "text/plain", "invalid access_token");
            return;
        }
        String target = p.get("target_client_id");
        String auth = get("/open/ssoAuth?sourceClientId=" + enc(p.get("client_id")) + "&targetClientId=" + enc(target));
        if (!auth.contains("\"ssoAuth\":true")) {
            send(exchange, 403, "text/plain", "sso to client " + target + " is not authorized");
            return;
        }
        Matcher uris = Pattern.compile("\"redirectUris\":\\[\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(get("/open/client/" + enc(target)));
        String redirectUri = uris.find() ? uris.group(1) : null;
        String code = newCode(account, target, redirectUri);
        send(exchange, 200, "application/json", "{\"code\":" + quote(code) + ",\"redirectUri\":" + quote(redirectUri) + "}");
    }

    static void apiLogin(HttpExchange exchange, Map<String, String> p) throws IOException {
        String[] user = USERS.get(p.get("loginAccount"));
        if (user == null) {
            result(exchange, "5003", "账号不存在", null);
        } else if (!user[1].equals(p.get("password"))) {
            result(exchange, "5004", "密码错误", null);
        } else {
            result(exchange, "0000", "成功", "{\"userId\":" + quote(user[2]) + ",\"loginAccount\":" + quote(user[0])
                    + ",\"nickName\":" + quote(user[3]) + "}");
        }
    }

    static void apiAuthInfo(HttpExchange exchange, Map<String, String> p) throws IOException {
        String[] user = USERS.get(p.get("loginAccount"));
        if (user == null) {
            result(exchange, "5003", "账号不存在", null);
            return;
        }
        List<String> resources = new ArrayList<>();
        for (String privilegeCode : user[4].split(",")) {
            if (!privilegeCode.isBlank()) {
                resources.add("{\"privilegeCode\":" + quote(privilegeCode.trim()) + "}");
            }
        }
        result(exchange, "0000", "成功", "{\"resources\":[" + String.join(",", resources) + "]}");
    }

    static String newCode(String account, String clientId, String redirectUri) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, new Grant(account, clientId, redirectUri));
        return code;
    }

    /** RSA/ECB/PKCS1Padding, one block of (key bytes - 11) at a time, Base64 of the joined blocks. */
    static String encrypt(String text, String base64PublicKey) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64PublicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static String get(String path) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(centre + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/") : null;
    }

    static void result(HttpExchange exchange, String code, String desc, String data) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8",
                "{\"resultCode\":" + quote(code) + ",\"resultDesc\":" + quote(desc) + ",\"data\":" + data + "}");
    }

    /** Query string and form body together. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String enc(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
