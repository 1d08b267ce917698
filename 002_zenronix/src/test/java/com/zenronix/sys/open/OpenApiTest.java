/*
 * Tests the open endpoints without an admin session. Before each test, setUp builds a client with
 * one resource, a role bound to both, and a user holding that role, and stores their ids and codes
 * in fields. Each test then calls the open API, mostly with form fields, and compares the results
 * with the stored values. Some tests first change data through admin endpoints, such as SSO
 * authorizations, and then check the effect from the open side.
 */
package com.zenronix.sys.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenronix.ApiTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpMethod;

/**
 * The open API as a third-party system calls it: no session.
 */
public class OpenApiTest extends ApiTestSupport {

    /**
     * Filled by setUp before every test. JUnit 4 creates a new instance for each test method, so
     * the values are never carried over between tests.
     */
    private String client;
    private String clientCode;
    private String roleCode;
    private String roleId;
    private String resource;
    private String account;
    private String userId;

    @Before
    public void setUp() {
        client = newClient("AUTH", "http://third.local");
        // The open endpoints take the client code rather than the id, so the code is read back
        // from the client record.
        clientCode = (String) field(data(get("/business/client/" + client)), "clientCode");
        resource = newResource(client, null, unique("open-"));
        roleCode = unique("OPEN-");
        roleId = newRole(roleCode, new String[] {client}, new String[] {resource});
        account = unique("open-");
        // The user is created holding the role, so it has the resource as a privilege from the
        // start.
        userId = newUser(account, "pw1234", roleId);
    }

    /**
     * Submits alternating name and value strings as form fields, passing null as the form helper's
     * second argument.
     */
    private Map<String, Object> open(String path, String... fields) {
        return form(path, null, fields);
    }


    @Test
    public void loginAnswersTheUserOrTheReason() {
        // A correct login returns the user. A wrong password returns the same message as the
        // admin-side login.
        Map<String, Object> user = data(ok(open("/open/login", "loginAccount", account, "password", "pw1234", "clientCode", clientCode)));
        assertEquals(userId, user.get("userId"));
        assertEquals(account, user.get("loginAccount"));
        assertEquals("密码错误", message(open("/open/login", "loginAccount", account, "password", "bad", "clientCode", clientCode)));
    }

    @Test
    public void userByLoginAccountWithPrivilegesAndRoles() {
        // The user view omits the password, and the privilege and role lists hold exactly the
        // resource and the role made in setUp.
        Map<String, Object> vo = data(ok(call(HttpMethod.GET, "/open/user?loginAcct=" + account + "&clientCode=" + clientCode, null, null)));
        assertEquals(userId, field(field(vo, "userInfo"), "userId"));
        assertFalse(((Map<?, ?>) vo.get("userInfo")).containsKey("password"));
        assertEquals(Collections.singletonList(resource), column(vo.get("privileges"), "resourceId"));
        assertEquals(Collections.singletonList(roleCode), column(vo.get("roles"), "roleCode"));
    }

    @Test
    public void clientWithRedirectUrisAndKeys() {
        // SECURITY already exists. Its redirect list holds the same URI twice, and its public key
        // is checked only by the length of the string.
        Map<String, Object> simple = data(ok(call(HttpMethod.GET, "/open/client/SECURITY", null, null)));
        assertEquals("安全中心", simple.get("name"));
        assertEquals(Arrays.asList("http://localhost:8080/login/token", "http://localhost:8080/login/token"), simple.get("redirectUris"));
        assertEquals(216, ((String) simple.get("accessTokenPublicKey")).length());
        // For a client made by newClient, the redirect URIs are its URL and that URL with /out
        // appended.
        assertEquals(Arrays.asList("http://third.local", "http://third.local/out"),
                field(data(call(HttpMethod.GET, "/open/client/" + client, null, null)), "redirectUris"));
    }

    @Test
    public void ssoAuthTellsWhetherSourceMayReachTarget() {
        String target = newClient("AUTH", "http://target.local");
        // Authorizing the target for the source through the admin endpoint makes ssoAuth true for
        // that pair, while SECURITY, which is not in the list, gives false.
        ok(admin(HttpMethod.PUT, "/business/client/clientAuths?sourceClientId=" + client,
                Collections.singletonList(body("sourceClientId", client, "targetClientId", target))));
        String path = "/open/ssoAuth?sourceClientId=" + client + "&targetClientId=";
        assertEquals(true, field(data(call(HttpMethod.GET, path + target, null, null)), "ssoAuth"));
        assertEquals(false, field(data(call(HttpMethod.GET, path + "SECURITY", null, null)), "ssoAuth"));
    }

    @Test
    public void privilegesOfAUserForAClient() {
        Map<String, Object> vo = data(ok(open("/open/privileges", "userId", userId, "clientCode", clientCode)));
        assertEquals(Collections.singletonList(resource), column(vo.get("privileges"), "resourceId"));
        assertEquals(Collections.singletonList(roleCode), column(vo.get("roles"), "roleCode"));
    }

    @Test
    public void resetAndChangePassword() {
        // Reset sets the default password. changePassword then requires the current password and
        // refuses the one used before the reset.
        ok(open("/open/resetPassword", "userId", userId));
        ok(open("/open/login", "loginAccount", account, "password", "123456", "clientCode", clientCode));
        assertEquals("密码错误", message(open("/open/changePassword", "userId", userId, "oldPassword", "pw1234", "newPassword", "next12")));
        ok(open("/open/changePassword", "userId", userId, "oldPassword", "123456", "newPassword", "next12"));
        ok(open("/open/login", "loginAccount", account, "password", "next12", "clientCode", clientCode));
    }

    @Test
    public void userInfoWithRolesAndPrivileges() {
        Map<String, Object> info = data(ok(open("/open/user/info/" + userId, "clientCode", clientCode)));
        assertEquals(Collections.singletonList(roleCode), column(info.get("roles"), "roleCode"));
        assertEquals(Collections.singletonList(resource), column(info.get("privileges"), "resourceId"));
    }

    @Test
    public void editUserRefusesADuplicateAccount() {
        // An edit through the open API that keeps the user's own account passes, but switching to
        // an existing account is refused with the duplicate-account message.
        Map<String, Object> user = body("loginAcct", account, "nickName", "第三方", "isGuest", "N", "accountType", "3");
        ok(call(HttpMethod.POST, "/open/user/edit/" + userId, null, user));
        assertEquals("第三方", field(data(get("/business/user/get/" + userId)), "nickName"));
        user.put("loginAcct", "admin");
        assertEquals("登录账号已重复，请重新输入", message(call(HttpMethod.POST, "/open/user/edit/" + userId, null, user)));
    }

    @Test
    public void freezeUnfreezeAndBindRole() {
        ok(open("/open/user/freeze/" + userId));
        assertEquals("用户状态异常", message(open("/open/login", "loginAccount", account, "password", "pw1234", "clientCode", clientCode)));
        ok(open("/open/user/unfreeze/" + userId));
        ok(open("/open/login", "loginAccount", account, "password", "pw1234", "clientCode", clientCode));

        // The second role also lists the client, so once it is bound, the user's role count for
        // that client becomes two.
        String other = newRole(unique("OPEN2-"), new String[] {client}, new String[0]);
        ok(open("/open/user/bindRole/user/" + userId + "/role/" + other));
        assertEquals(2, ((List<?>) field(data(ok(open("/open/privileges", "userId", userId, "clientCode", clientCode))), "roles")).size());
    }

    @Test
    public void unknownClientEmptyUserAndFrozenUserAreRefused() {
        // An unknown client code and an empty or blank user id are each refused with their own
        // message, and a frozen user's info cannot be read.
        assertEquals("系统编码不存在", message(open("/open/privileges", "userId", userId, "clientCode", "NO-SUCH")));
        assertEquals("用户ID为空", message(open("/open/privileges", "userId", "", "clientCode", clientCode)));
        assertEquals("用户ID为空", message(open("/open/resetPassword", "userId", " ")));
        ok(open("/open/user/freeze/" + userId));
        assertEquals("用户状态异常", message(open("/open/user/info/" + userId, "clientCode", clientCode)));
    }
}
