/*
 * Tests login replies and failure reasons, the session-token guard and logout, and the roles and
 * privileges a login puts on the principal. It also covers permission expressions, SessionService,
 * error replies and pages, and the Swagger groups. Most tests go over HTTP; the expression and
 * session tests build Shiro subjects directly from the injected security manager.
 */
package com.zenronix.sys.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenronix.ApiTestSupport;
import com.zenronix.core.service.SessionService;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.plugin.shiro.AdvancedUsernamePasswordToken;
import com.zenronix.plugin.shiro.ShiroPrincipal;
import com.zenronix.sys.auth.service.BuiltInAuthServiceImpl;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class AuthApiTest extends ApiTestSupport {

    @Autowired
    private DefaultWebSecurityManager securityManager;
    @Autowired
    private SessionService sessionService;
    @Autowired
    private BuiltInAuthServiceImpl authService;

    @Test
    public void loginAnswersThePrincipalAndASessionToken() {
        Map<String, Object> reply = ok(login("admin", "admin123", "SECURITY"));
        Map<String, Object> user = field(data(reply), "user");
        assertEquals("admin", user.get("loginAcct"));
        assertEquals("管理员", user.get("userName"));
        assertNotNull(token(reply));
    }

    @Test
    public void failedLoginsKeepTheirReason() {
        assertEquals("密码错误", message(login("admin", "wrong", "SECURITY")));
        assertEquals("账号不存在", message(login(unique("nobody-"), "x", "SECURITY")));
        assertEquals("系统编码不存在", message(login("admin", "admin123", "NO-SUCH-CLIENT")));
        assertEquals("登录密码为空", message(login("admin", "", "SECURITY")));
        assertEquals("登录账号为空", message(login("", "x", "SECURITY")));
        String account = unique("norole-");
        // A user with no role bound has no rights on SECURITY.
        newUser(account, "pw1234", null);
        assertEquals("当前登录帐号没有系统权限", message(login(account, "pw1234", "SECURITY")));
        String forbidden = newClient("FORB", "http://forb.local");
        // newClient sets no client code, so it is read back from the client's detail before
        // logging in to it.
        String code = (String) field(data(get("/business/client/" + forbidden)), "clientCode");
        assertEquals("当前登录系统禁止访问", message(login("admin", "admin123", code)));
    }

    @Test
    public void guardedCallNeedsTheSessionTokenAndLogoutEndsIt() {
        // Without a token the guard answers 401 with a fixed JSON body; reading bytes keeps that
        // body exactly as sent.
        ResponseEntity<byte[]> denied = exchange(HttpMethod.GET, "/auth/roles?clientCode=SECURITY", null, null, byte[].class);
        assertEquals(401, denied.getStatusCodeValue());
        assertEquals("{\"meta\":{\"code\":5000,\"message\":\"请求超时\"}}", new String(denied.getBody(), StandardCharsets.UTF_8));

        String token = token(login("admin", "admin123", "SECURITY"));
        // /busi/fetch sits under the user filter, so a 200 shows the token opened a session.
        assertEquals(200, exchange(HttpMethod.GET, "/busi/fetch", token, null, Map.class).getStatusCodeValue());
        // form with no fields posts an empty form carrying only the token; after it the same token
        // gets 401.
        assertEquals("注销成功", message(form("/logout2", token)));
        assertEquals(401, exchange(HttpMethod.GET, "/busi/fetch", token, null, byte[].class).getStatusCodeValue());
    }

    @Test
    public void rolesAndPrivilegesOfTheClientGoOnThePrincipal() {
        // Builds a menu on SECURITY, a role holding it and a user holding the role, then logs that
        // user in.
        String menu = newResource("SECURITY", null, unique("menu-"));
        String roleCode = unique("ROLE-");
        String roleId = newRole(roleCode, new String[] {"SECURITY"}, new String[] {menu});
        String account = unique("user-");
        newUser(account, "pw1234", roleId);
        String token = token(ok(login(account, "pw1234", "SECURITY")));

        List<Map<String, Object>> roles = data(call(HttpMethod.GET, "/auth/roles?clientCode=SECURITY", token, null));
        assertEquals(roleCode, roles.get(0).get("roleCode"));
        List<Map<String, Object>> privileges = data(call(HttpMethod.GET, "/auth/privileges?clientCode=SECURITY", token, null));
        assertEquals(menu, privileges.get(0).get("resourceId"));
        // displayOrder comes back as the string 1, although dispOrder was posted as the number 1.
        assertEquals("1", privileges.get(0).get("displayOrder"));

        // /busi/fetch answers the principal itself, not the envelope, so its fields are read at
        // the top level.
        Map<String, Object> principal = call(HttpMethod.GET, "/busi/fetch", token, null);
        assertEquals(account, principal.get("loginAcct"));
        assertEquals(Collections.singletonList(roleCode), column(principal.get("roles"), "roleCode"));
        assertEquals(Collections.singletonList(privileges.get(0).get("privilegeCode")), principal.get("privilegeCodes"));

        // The service gives the same resource when called directly with account, role code and
        // client code.
        Map<String, Object> authInfo = authService.getAuthInfo(account, roleCode, "SECURITY");
        assertEquals(menu, ((List<Map<String, Object>>) authInfo.get("resources")).get(0).get("resourceId"));
    }

    @Test
    public void permissionExpressionsCombineThePrincipalsPrivilegeCodes() {
        ShiroPrincipal principal = new ShiroPrincipal();
        principal.setUserName("tester");
        principal.setPrivilegeResources(Arrays.asList(Maps.of("privilegeCode", "a"), Maps.of("privilegeCode", "b")));
        // The subject wraps a hand-made principal with no login, so only its privilege codes a and
        // b decide the checks.
        Subject subject = new Subject.Builder(securityManager)
                .principals(new SimplePrincipalCollection(principal, "normalAuthRealm")).authenticated(true).buildSubject();
        // Codes combine with or, and and not; e.g. a and not c holds because a is present and c is
        // absent, while c or d fails with neither held.
        assertTrue(subject.isPermitted("a"));
        assertTrue(subject.isPermitted("c or a"));
        assertFalse(subject.isPermitted("c or d"));
        assertTrue(subject.isPermitted("a and b"));
        assertFalse(subject.isPermitted("a and c"));
        assertTrue(subject.isPermitted("not c"));
        assertFalse(subject.isPermitted("not a"));
        assertTrue(subject.isPermitted("a and not c"));
    }

    @Test
    public void sessionServiceTellsTheLoggedInUser() {
        Subject subject = new Subject.Builder(securityManager).buildSubject();
        // A subject built outside any request logs in with a username/password token, which the
        // normal realm takes. The roles set next give getActorIds the code ADMIN.
        subject.login(new AdvancedUsernamePasswordToken("admin", "admin123", "SECURITY"));
        ((ShiroPrincipal) subject.getPrincipal()).setRoles(Collections.singletonList(Maps.of("roleCode", "ADMIN")));
        // execute binds the subject to the thread, so SessionService sees it inside the lambda.
        subject.execute(() -> {
            assertEquals("admin", sessionService.getUserId());
            assertEquals("admin", sessionService.getLoginAccount());
            assertEquals("管理员", sessionService.getUserName());
            assertEquals(Collections.singletonList("ADMIN"), sessionService.getActorIds());
        });
    }

    @Test
    public void errorRepliesAndPages() {
        ResponseEntity<Map> business = exchange(HttpMethod.GET, "/auth/privileges?clientCode=NO-SUCH", adminToken(), null, Map.class);
        // A business error on privileges answers HTTP 500 with meta code 5001 and the reason.
        assertEquals(500, business.getStatusCodeValue());
        assertEquals(5001, ((Map<?, ?>) business.getBody().get("meta")).get("code"));
        assertEquals("系统编码不存在", ((Map<?, ?>) business.getBody().get("meta")).get("message"));
        // The roles endpoint answers the same bad code with a different message.
        assertEquals("当前登录帐号没有系统权限", message(get("/auth/roles?clientCode=NO-SUCH")));

        ResponseEntity<String> notFound = rest.getForEntity("/no/such/page", String.class);
        // An unknown path gets a 404 HTML page, not JSON.
        assertEquals(404, notFound.getStatusCodeValue());
        assertTrue(notFound.getBody().contains("<h1>404</h1>"));
    }

    @Test
    public void swaggerServesTheUiAndTheSixGroups() {
        assertEquals(200, rest.getForEntity("/swagger-ui.html", String.class).getStatusCodeValue());
        // Each of the six groups serves a Swagger 2.0 document, and the login group lists /login.
        for (String group : new String[] {"login", "auth", "business", "external", "open", "oauth2"}) {
            ResponseEntity<Map> docs = rest.getForEntity("/v2/api-docs?group=" + group, Map.class);
            assertEquals(group, 200, docs.getStatusCodeValue());
            assertEquals("2.0", docs.getBody().get("swagger"));
        }
        Map<String, Object> login = rest.getForObject("/v2/api-docs?group=login", Map.class);
        assertTrue(((Map<?, ?>) login.get("paths")).containsKey("/login"));
    }
}
