/*
 * Base class for the HTTP API tests. It sends requests with an optional Authorization header
 * holding the session token and reads the reply envelope of meta (success, message) and data. Each
 * fixture helper posts a record under a fresh unique name through the admin endpoints, then looks
 * it up by that name to learn its generated id. The admin token is fetched once and then reused.
 */
package com.zenronix;

import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Runs the whole program on a random port (one context for all API tests) and calls it over HTTP.
 * The outside servers are expected at the stand-in's test port.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "oauth2.access-token-url=" + ApiTestSupport.STUB_URL + "/token",
        "oauth2.sso-url=" + ApiTestSupport.STUB_URL + "/sso",
        "authorization.baseUrl=" + ApiTestSupport.STUB_URL})
public abstract class ApiTestSupport {

    // The three properties above point the app's OAuth2 and authorization calls at this host and
    // port, and subclasses use it to reach that server directly.
    protected static final String STUB_URL = "http://localhost:18190";

    // Static, so the admin login happens once for every test instance and class in this JVM, even
    // though JUnit makes a fresh instance per test.
    private static String adminToken;

    @Autowired
    protected TestRestTemplate rest;

    protected static String unique(String prefix) {
        // Appends the first eight characters of a random UUID, e.g. client- becomes
        // client-3f2a9c1b, so a lookup by that name finds the row just made.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    protected Map<String, Object> login(String account, String password, String clientCode) {
        // No token is sent because /login is anon in the filter chain; the reply carries the
        // session token inside data.
        return form("/login", null, "loginAccount", account, "password", password, "clientCode", clientCode);
    }

    protected String adminToken() {
        if (adminToken == null) {
            adminToken = token(login("admin", "admin123", "SECURITY"));
        }
        return adminToken;
    }

    protected static String token(Map<String, Object> loginReply) {
        // Reads data.sessionToken, so the reply must be a successful login, or the cast or lookup
        // fails.
        return (String) ((Map<?, ?>) loginReply.get("data")).get("sessionToken");
    }

    /** POST of form fields, given as name, value, name, value… */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> form(String path, String token, String... fields) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        // Fields come in name, value pairs, e.g. (a, 1, b, 2) sends a=1 and b=2; an odd count
        // throws ArrayIndexOutOfBoundsException. A MultiValueMap of strings is written as a
        // urlencoded form.
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        return exchange(HttpMethod.POST, path, token, body, Map.class).getBody();
    }

    protected <T> ResponseEntity<T> exchange(HttpMethod method, String path, String token, Object body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        // With a null token no Authorization header is set, so the call carries no session token.
        if (token != null) {
            headers.set("Authorization", token);
        }
        // The path is relative; TestRestTemplate resolves it against the random port.
        return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
    }

    /** A call with the session token (may be null) and a JSON body (may be null); the reply. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> call(HttpMethod method, String path, String token, Object body) {
        return exchange(method, path, token, body, Map.class).getBody();
    }

    /** A guarded call as the seed admin. */
    protected Map<String, Object> admin(HttpMethod method, String path, Object body) {
        return call(method, path, adminToken(), body);
    }

    protected Map<String, Object> get(String path) {
        return admin(HttpMethod.GET, path, null);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T data(Map<String, Object> reply) {
        return (T) reply.get("data");
    }

    protected static String message(Map<String, Object> reply) {
        return (String) ((Map<?, ?>) reply.get("meta")).get("message");
    }

    protected static boolean success(Map<String, Object> reply) {
        // Unboxes meta.success, so a reply without that flag throws NullPointerException instead
        // of counting as a failure.
        return (Boolean) ((Map<?, ?>) reply.get("meta")).get("success");
    }

    protected static Map<String, Object> ok(Map<String, Object> reply) {
        // The whole reply is the assertion message, so a failure shows the server's meta and data.
        assertTrue(String.valueOf(reply), success(reply));
        return reply;
    }

    /** A new client with the given access strategy; its id. */
    protected String newClient(String accessStrategy, String innerUrl) {
        String name = unique("client-");
        // The Map body goes out as JSON; outterUrl is innerUrl plus /out.
        ok(admin(HttpMethod.POST, "/business/client", body(
                "clientName", name, "clientType", "WEB", "accessStrategy", accessStrategy, "innerUrl", innerUrl,
                "outterUrl", innerUrl + "/out", "dispOrder", 5)));
        // Takes the first client the name filter returns.
        List<Map<String, Object>> clients = data(get("/business/client/clients?clientName=" + name));
        return (String) clients.get(0).get("clientId");
    }

    /** A new resource (parentId may be null); its id. */
    protected String newResource(String clientId, String parentId, String privilegeCode) {
        Map<String, Object> reply = ok(admin(HttpMethod.POST, "/business/resource", body(
                "clientId", clientId, "parentResourceId", parentId, "resourceName", privilegeCode,
                "privilegeCode", privilegeCode, "resourceType", "MENU", "dispOrder", 1)));
        // The resource id comes straight from the add reply's data, with no lookup.
        return (String) ((Map<?, ?>) data(reply)).get("resourceId");
    }

    /** A new role bound to the clients and resources; its id. */
    protected String newRole(String roleCode, String[] clients, String[] resources) {
        ok(admin(HttpMethod.POST, "/business/role/add", body("roleCode", roleCode, "roleName", roleCode,
                "roleType", "1", "roleLevel", 1, "availableClients", clients, "resources", resources)));
        // The role page's data is a map whose list entry holds the rows.
        List<Map<String, Object>> roles = field(data(get("/business/role/page?pageSize=10&pageNumber=1&roleCode=" + roleCode)), "list");
        return (String) roles.get(0).get("roleId");
    }

    /** A new user (optionally holding roleId); its id. */
    protected String newUser(String loginAcct, String password, String roleId) {
        ok(admin(HttpMethod.POST, "/business/user/add", body("loginAcct", loginAcct, "password", password,
                "nickName", loginAcct, "isGuest", "N", "accountType", "1")));
        List<Map<String, Object>> users = field(data(get("/business/user/page?pageSize=10&pageNumber=1&loginAcct=" + loginAcct)), "list");
        String userId = (String) users.get(0).get("userId");
        // Binding is skipped when roleId is null, leaving the user with no role.
        if (roleId != null) {
            ok(admin(HttpMethod.PUT, "/business/user/bindRole/user/" + userId + "/role/" + roleId, null));
        }
        return userId;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Map<String, Object> map, String key) {
        return (T) map.get(key);
    }

    /** The values of one key across rows. */
    @SuppressWarnings("unchecked")
    protected static List<Object> column(Object rows, String key) {
        // Maps each row to its value under key, in row order, e.g. rows [{id:1},{id:2}] with key
        // id give [1, 2]; a row lacking the key gives null.
        return ((List<Map<String, Object>>) rows).stream().map(row -> row.get(key)).collect(Collectors.toList());
    }

    protected static Map<String, Object> body(Object... entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs as in form, but values keep their types; insertion order is kept, and a repeated
        // key keeps its last value.
        for (int i = 0; i < entries.length; i += 2) {
            map.put((String) entries[i], entries[i + 1]);
        }
        return map;
    }
}
