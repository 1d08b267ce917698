/*
 * Tests roles and users through the business API. Roles are created with lists of available
 * clients and resources, edited, deleted, and bound to users from either side. Users are added,
 * edited, frozen, reset and cancelled, and logins confirm the effect of each change. Small helpers
 * wrap the common reads: one column of a paged list, the clients flagged as checked for a role,
 * and a full role request body. The injected UserDao reads the stored user row directly, which is
 * how the password hash and salt are checked against PasswordUtil.
 */
package com.zenronix.sys.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenronix.ApiTestSupport;
import com.zenronix.core.util.encrypt.PasswordUtil;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.dao.UserDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

public class RoleUserApiTest extends ApiTestSupport {

    /**
     * Reads the stored user row, including the password hash, salt and state. The HTTP user reads
     * return password and salt as null.
     */
    @Autowired
    private UserDao userDao;


    /**
     * Reads a paged endpoint and collects one key from each row of its list field.
     */
    private List<Object> pageColumn(String path, String key) {
        return column(field(data(get(path)), "list"), key);
    }

    /**
     * Lists the clients the endpoint returns for the role and keeps the ids of those whose checked
     * flag is exactly true, which are the clients bound to the role.
     */
    private List<Object> checkedClients(String roleId) {
        return ((List<Map<String, Object>>) data(get("/business/role/availableClients?roleId=" + roleId))).stream()
                .filter(c -> Boolean.TRUE.equals(c.get("checked"))).map(c -> c.get("clientId")).collect(Collectors.toList());
    }

    /**
     * Builds a full role body with type 2 and level 3. The role name is derived from the code, so
     * a read can be matched back to it. Passing null for resources is how the tests make an add or
     * an edit fail.
     */
    private Map<String, Object> roleBody(String code, String[] clients, String[] resources) {
        return body("roleCode", code, "roleName", "名" + code, "roleType", "2", "roleLevel", 3,
                "roleDesc", "d", "availableClients", clients, "resources", resources);
    }

    @Test
    public void roleIsAddedEditedWithNewBindingsReadAndDeleted() {
        String clientA = newClient("AUTH", "http://ra.local");
        String clientB = newClient("AUTH", "http://rb.local");
        String resource = newResource(clientA, null, unique("r-"));
        String code = unique("ROLE-");
        String roleId = newRole(code, new String[] {clientA}, new String[] {resource});
        // checkedClients reflects the clients given at creation.
        assertEquals(Collections.singletonList(clientA), checkedClients(roleId));

        // The edit replaces both lists: the role becomes bound to clientB only and loses its
        // resources, so the permission tree for clientA shows nothing checked.
        ok(admin(HttpMethod.PUT, "/business/role/edit/" + roleId, roleBody(code, new String[] {clientB}, new String[0])));
        assertEquals(Collections.singletonList(clientB), checkedClients(roleId));
        Map<String, Object> tree = data(get("/business/role/tree?clientId=" + clientA + "&roleId=" + roleId));
        assertEquals(Collections.emptyList(), tree.get("checkedResources"));

        Map<String, Object> role = data(get("/business/role/get/" + roleId));
        assertEquals("名" + code, role.get("roleName"));
        assertEquals(3, role.get("roleLevel"));

        // Delete keeps the role readable, with state 10X, but the paged search by its code no
        // longer lists it.
        ok(admin(HttpMethod.DELETE, "/business/role/delete/" + roleId, null));
        assertEquals("10X", field(data(get("/business/role/get/" + roleId)), "state"));
        assertFalse(pageColumn("/business/role/page?pageSize=50&pageNumber=1&roleCode=" + code, "roleId").contains(roleId));
    }

    @Test
    public void failedRoleAddOrEditLeavesNoPartialBindings() {
        String clientA = newClient("AUTH", "http://fa.local");
        String clientB = newClient("AUTH", "http://fb.local");
        String code = unique("HALF-");
        // A null resources array makes the add fail with the add-failed message, and the page
        // search by code finds no role, so nothing of the failed add is kept.
        assertEquals("新增角色失败", message(admin(HttpMethod.POST, "/business/role/add", roleBody(code, new String[] {clientA}, null))));
        assertEquals(Collections.emptyList(), pageColumn("/business/role/page?pageSize=10&pageNumber=1&roleCode=" + code, "roleId"));

        String roleId = newRole(code, new String[] {clientA}, new String[0]);
        // The same holds for edit: the failed request naming clientB leaves the role bound to
        // clientA only.
        assertEquals("编辑角色失败", message(admin(HttpMethod.PUT, "/business/role/edit/" + roleId, roleBody(code, new String[] {clientB}, null))));
        assertEquals(Collections.singletonList(clientA), checkedClients(roleId));
    }

    @Test
    public void roleListsTypesLevelsAndClients() {
        String client = newClient("AUTH", "http://rl.local");
        String roleId = newRole(unique("LIST-"), new String[] {client}, new String[0]);
        // The clients filter finds the role through its available client.
        assertEquals(Collections.singletonList(roleId), pageColumn("/business/role/page?pageSize=10&pageNumber=1&clients=" + client, "roleId"));
        // Role types are exactly 1 and 2 in that order, and five role levels are offered.
        assertEquals(Arrays.asList("1", "2"), column(data(get("/business/role/types")), "value"));
        assertEquals(5, ((List<?>) data(get("/business/role/levels"))).size());
        assertTrue(column(data(get("/business/role/availableClients")), "clientId").contains(client));
        assertTrue(column(data(get("/business/role/relatedClients")), "clientId").contains(client));
        // Once the client is disabled, it drops out of the related-client list for roles and out
        // of the one for users.
        ok(admin(HttpMethod.PUT, "/business/client/" + client + "/disable", null));
        assertFalse(column(data(get("/business/role/relatedClients")), "clientId").contains(client));
        assertFalse(column(data(get("/business/user/getRelatedClients/x")), "clientId").contains(client));
    }

    @Test
    public void usersAreBoundFromTheRoleSideAndPagedByRole() {
        String roleId = newRole(unique("BIND-"), new String[] {"SECURITY"}, new String[0]);
        String account = unique("rb-");
        // A null role means the user starts with no role, so it appears among the role's unbound
        // users.
        String userId = newUser(account, "pw1234", null);
        // type selects bound (exists) or unbound (notExists) users of the role. loginAcct narrows
        // the result to the new account, so each query returns one row or none.
        String users = "/business/role/users/page?pageSize=100&pageNumber=1&roleId=" + roleId + "&loginAcct=" + account + "&type=";
        assertEquals(Collections.singletonList(userId), pageColumn(users + "notExists", "userId"));

        ok(admin(HttpMethod.PUT, "/business/role/bindUser/role/" + roleId + "/user/" + userId, null));
        assertEquals(Collections.singletonList(userId), pageColumn(users + "exists", "userId"));
        assertEquals(Collections.emptyList(), pageColumn(users + "notExists", "userId"));
        // Login to SECURITY succeeds once the user holds the role bound to SECURITY.
        ok(login(account, "pw1234", "SECURITY"));

        // After the unbind call, the user is no longer among the bound users.
        ok(admin(HttpMethod.DELETE, "/business/role/unbindRole/role/" + roleId + "/user/" + userId, null));
        assertEquals(Collections.emptyList(), pageColumn(users + "exists", "userId"));
    }

    @Test
    public void permissionTreeChecksLeavesAndHalfChecksParents() {
        String client = newClient("AUTH", "http://tree.local");
        String parent = newResource(client, null, unique("p-"));
        String child = newResource(client, parent, unique("c-"));
        String leaf = newResource(client, null, unique("l-"));
        // The role checks the parent and the separate leaf, but not the parent's child.
        String roleId = newRole(unique("TREE-"), new String[] {client}, new String[] {parent, leaf});

        // resourceCount covers all three resources. Only the leaf is fully checked. The parent,
        // whose child is not bound, is reported under halfCheckedResources instead.
        Map<String, Object> tree = data(get("/business/role/tree?clientId=" + client + "&roleId=" + roleId));
        assertEquals(3, tree.get("resourceCount"));
        assertEquals(Collections.singletonList(leaf), tree.get("checkedResources"));
        assertEquals(Collections.singletonList(parent), tree.get("halfCheckedResources"));
        List<Map<String, Object>> roots = field(tree, "children");
        // The roots are the parent and then the leaf, and the child is nested under the parent.
        assertEquals(Arrays.asList(parent, leaf), column(roots, "id"));
        assertEquals(Collections.singletonList(child), column(roots.get(0).get("children"), "id"));
        // Without roleId the tree carries no checked lists at all.
        assertFalse(((Map<?, ?>) data(get("/business/role/tree?clientId=" + client))).containsKey("checkedResources"));
    }

    @Test
    public void userIsAddedWithASaltedHashEditedReadAndListed() {
        String account = unique("u-");
        String userId = newUser(account, "secret1", newRole(unique("U-"), new String[] {"SECURITY"}, new String[0]));
        // The stored password differs from the plain text and equals PasswordUtil's hash of it
        // with the stored salt.
        User stored = userDao.selectByLoginAcct(account);
        assertNotEquals("secret1", stored.getPassword());
        assertEquals(PasswordUtil.encryptPassword("secret1", stored.getSalt()), stored.getPassword());
        assertEquals("SECURITY", stored.getRegSource());
        ok(login(account, "secret1", "SECURITY"));

        // The edit body sends a password, yet login with the original password still works
        // afterwards, so the edit leaves the password as it was.
        ok(admin(HttpMethod.PUT, "/business/user/edit/" + userId, body("loginAcct", account, "nickName", "新名",
                "isGuest", "Y", "accountType", "2", "password", "ignored")));
        // An unknown user id gives the generic system-error message. Unknown client and resource
        // reads, by contrast, return a null payload.
        assertEquals("系统异常", message(get("/business/user/get/no-such-user")));
        Map<String, Object> user = data(get("/business/user/get/" + userId));
        assertEquals("新名", user.get("nickName"));
        assertEquals("Y", user.get("isGuest"));
        assertNull(user.get("password"));
        assertNull(user.get("salt"));
        ok(login(account, "secret1", "SECURITY"));

        // This endpoint answers with a plain list, so the raw response body is read as List.class
        // instead of being unwrapped through data.
        List<Map<String, Object>> listed = (List<Map<String, Object>>) exchange(HttpMethod.GET, "/business/user/users?loginAcct=" + account,
                adminToken(), null, List.class).getBody();
        assertEquals(Collections.singletonList(userId), column(listed, "userId"));
        assertNull(listed.get(0).get("password"));
        assertEquals(Collections.singletonList(userId), pageColumn("/business/user/page?pageSize=5&pageNumber=1&state=10A&loginAcct=" + account, "userId"));
    }

    @Test
    public void userStateAndPasswordReset() {
        String account = unique("s-");
        String userId = newUser(account, "first1", newRole(unique("S-"), new String[] {"SECURITY"}, new String[0]));
        // Freeze makes login fail with the user-state message, and unfreeze makes it work again.
        ok(admin(HttpMethod.PUT, "/business/user/freeze/" + userId, null));
        assertEquals("用户状态异常", message(login(account, "first1", "SECURITY")));
        ok(admin(HttpMethod.PUT, "/business/user/unfreeze/" + userId, null));
        ok(login(account, "first1", "SECURITY"));

        // The default password is returned in the message field, and the reset message repeats it.
        // After the reset the old password is refused and the default password works.
        assertEquals("123456", message(get("/business/user/getDefaultPassword")));
        assertEquals("重置密码成功，初始密码为123456", message(ok(admin(HttpMethod.PUT, "/business/user/reset/" + userId, null))));
        assertEquals("密码错误", message(login(account, "first1", "SECURITY")));
        ok(login(account, "123456", "SECURITY"));

        // Cancel sets the stored state to 10X, which is read through the DAO. Login is then
        // refused with the same message as for a frozen user.
        ok(admin(HttpMethod.PUT, "/business/user/cancel/" + userId, null));
        assertEquals("10X", userDao.selectByLoginAcct(account).getState());
        assertEquals("用户状态异常", message(login(account, "123456", "SECURITY")));
    }

    @Test
    public void rolesAreBoundFromTheUserSideAndPagedByUser() {
        String client = newClient("AUTH", "http://ub.local");
        String roleId = newRole(unique("UB-"), new String[] {client}, new String[0]);
        // The user starts with no role, so the new role is listed among the roles the user does
        // not hold.
        String userId = newUser(unique("ub-"), "pw1234", null);
        String roles = "/business/user/roles/page?pageSize=500&pageNumber=1&userId=" + userId + "&type=";
        assertTrue(pageColumn(roles + "notExists", "roleId").contains(roleId));

        ok(admin(HttpMethod.PUT, "/business/user/bindRole/user/" + userId + "/role/" + roleId, null));
        // The clients filter narrows bound roles by available client: the role is found under its
        // own client but not under SECURITY.
        assertEquals(Collections.singletonList(roleId), pageColumn(roles + "exists&clients=" + client, "roleId"));
        assertEquals(Collections.emptyList(), pageColumn(roles + "exists&clients=SECURITY", "roleId"));
        assertFalse(pageColumn(roles + "notExists", "roleId").contains(roleId));

        ok(admin(HttpMethod.DELETE, "/business/user/unbindRole/user/" + userId + "/role/" + roleId, null));
        assertEquals(Collections.emptyList(), pageColumn(roles + "exists", "roleId"));
        // After the unbind, getRelatedClients for the user still lists the client.
        assertTrue(column(data(get("/business/user/getRelatedClients/" + userId)), "clientId").contains(client));
    }

    @Test
    public void refusedAddsAndBadRequests() {
        String code = unique("DUP-");
        // A role with no clients and no resources is enough to take the code.
        newRole(code, new String[0], new String[0]);
        assertEquals("角色编码已存在", message(admin(HttpMethod.POST, "/business/role/add", roleBody(code, new String[0], new String[0]))));
        assertEquals("角色编码不能为空", message(admin(HttpMethod.POST, "/business/role/add", roleBody(null, new String[0], new String[0]))));

        // admin is an existing account, so the add is refused. After nickName is cleared, the
        // empty-name message is reported instead of the duplicate-account one, so the empty-name
        // check runs before the account check.
        Map<String, Object> user = body("loginAcct", "admin", "password", "x", "nickName", "n", "isGuest", "N", "accountType", "1");
        assertEquals("登录账号已重复，请重新输入", message(admin(HttpMethod.POST, "/business/user/add", user)));
        user.put("nickName", "");
        assertEquals("用户名不能为空", message(admin(HttpMethod.POST, "/business/user/add", user)));

        // A page request without pageNumber still succeeds.
        ok(get("/business/role/page?pageSize=10"));
    }
}
