/*
 * Tests the client and resource endpoints of the business API through the HTTP helpers inherited
 * from ApiTestSupport. Each test creates its own clients, resources and roles with unique codes,
 * writes through the admin endpoints, and then reads the data back through GET endpoints to check
 * what was stored. Clients are added, edited, disabled and enabled. Resources are built as parent
 * and child pairs so that the tree, listing, display-order and delete rules can be checked. The
 * RSA keys endpoint is tested by encrypting with one half of the pair and decrypting with the
 * other, and a last test collects the refusal messages for duplicate codes, missing fields and
 * unknown ids.
 */
package com.zenronix.sys.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenronix.ApiTestSupport;
import com.zenronix.oauth2.util.RSAUtils;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class ClientResourceApiTest extends ApiTestSupport {

    /**
     * Reads one client by id and unwraps the response payload. It is used after each write, so the
     * assertions check what the server stored rather than what the write returned.
     */
    private Map<String, Object> client(String clientId) {
        return data(get("/business/client/" + clientId));
    }


    @Test
    public void clientIsAddedEditedReadAndSwitchedOffAndOn() {
        // The edit below sends no innerUrl, so the later innerUrl assertion shows that an edit
        // keeps fields that are absent from its body.
        String clientId = newClient("AUTH", "http://crm.local");
        Map<String, Object> added = client(clientId);
        // At creation the returned id is also the client code, so the edit body can send
        // clientCode equal to clientId without being refused as a duplicate code.
        assertEquals(clientId, added.get("clientCode"));
        assertEquals("10A", added.get("state"));

        ok(admin(HttpMethod.PUT, "/business/client/" + clientId, body("clientName", "CRM", "clientType", "APP",
                "accessStrategy", "OPEN", "clientCode", clientId)));
        Map<String, Object> edited = client(clientId);
        assertEquals("CRM", edited.get("clientName"));
        assertEquals("OPEN", edited.get("accessStrategy"));
        assertEquals("http://crm.local", edited.get("innerUrl"));

        // Disable and enable take no body. The state is read after each call to check that enable
        // brings back the state code the client had when it was added.
        ok(admin(HttpMethod.PUT, "/business/client/" + clientId + "/disable", null));
        assertEquals("10X", client(clientId).get("state"));
        ok(admin(HttpMethod.PUT, "/business/client/" + clientId + "/enable", null));
        assertEquals("10A", client(clientId).get("state"));
    }

    @Test
    public void clientListsPagesTreeAndDisplayOrder() {
        String clientId = newClient("AUTH", "http://erp.local");
        // Builds a two-level chain: the inner call creates a root (null parent), and its id
        // becomes the parent of the outer resource, so the client has two resources in all.
        newResource(clientId, newResource(clientId, null, unique("erp-")), unique("erp-"));

        // clientId takes a comma-separated list. SECURITY already exists before the test, so two
        // clients come back, and the first carries display names for its access strategy and
        // client type.
        List<Map<String, Object>> all = data(get("/business/client/clients?clientId=SECURITY," + clientId));
        assertEquals(2, all.size());
        assertEquals("授权访问", all.get(0).get("accessStrategyName"));
        assertEquals("WEB应用", all.get(0).get("clientTypeName"));

        // With pageSize 1 and pageNumber 2 over the same two clients, total stays 2 while the list
        // holds only the second entry, the newly created client.
        Map<String, Object> page = data(get("/business/client/page?pageSize=1&pageNumber=2&clientId=SECURITY," + clientId));
        assertEquals(2, page.get("total"));
        assertEquals(Collections.singletonList(clientId), column(field(page, "list"), "clientId"));

        List<Map<String, Object>> tree = data(get("/business/client/tree?clientId=" + clientId));
        // resourceCount counts both resources of the chain built above, including the nested
        // child.
        assertEquals(2, tree.get(0).get("resourceCount"));
        assertTrue((Integer) data(get("/business/client/order")) >= 5);
    }

    @Test
    public void keysAreAWorkingRsaPair() throws Exception {
        // The public key is decoded from Base64 as an X.509 key spec and used for RSA encryption
        // with PKCS#1 padding. RSAUtils must then recover the plaintext from the Base64 ciphertext
        // using the private key string, which shows the two strings are one pair.
        Map<String, Object> keys = data(get("/business/client/keys"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode((String) keys.get("publicKey")))));
        String secret = Base64.getEncoder().encodeToString(cipher.doFinal("token".getBytes("UTF-8")));
        assertEquals("token", RSAUtils.decryptByPrivateKeyStr(secret, (String) keys.get("privateKey")));
    }

    @Test
    public void ssoAuthorizationsReplaceTheSourcesListAndRelatedRolesAreListed() {
        // One source client and two targets, so that the second PUT can replace the first target.
        String source = newClient("AUTH", "http://a.local");
        String first = newClient("AUTH", "http://b.local");
        String second = newClient("AUTH", "http://c.local");
        String path = "/business/client/clientAuths?sourceClientId=" + source;
        // Each PUT sends the whole authorization list for the source. After the second PUT only
        // the second target remains, which shows the list is replaced rather than appended to.
        ok(admin(HttpMethod.PUT, path, Collections.singletonList(body("sourceClientId", source, "targetClientId", first))));
        ok(admin(HttpMethod.PUT, path, Collections.singletonList(body("sourceClientId", source, "targetClientId", second))));
        List<Map<String, Object>> auths = data(get(path));
        assertEquals(Collections.singletonList(second), column(auths, "targetClientId"));
        // The server fills in authorizeType and createBy itself. createBy records the requesting
        // account, here admin.
        assertEquals("SSO", auths.get(0).get("authorizeType"));
        assertEquals("admin", auths.get(0).get("createBy"));

        String roleCode = unique("REL-");
        // A role whose available clients include the source makes that role appear under
        // relatedRoles for the source. The empty array gives the role no resources.
        newRole(roleCode, new String[] {source}, new String[0]);
        assertEquals(Collections.singletonList(roleCode), column(data(get("/business/client/relatedRoles?clientId=" + source)), "roleCode"));
    }

    @Test
    public void resourceKeepsItsParentAndIsEditedReadAndListed() {
        String clientId = newClient("AUTH", "http://res.local");
        String parent = newResource(clientId, null, unique("parent-"));
        String child = newResource(clientId, parent, unique("child-"));

        // On read, pResourceId is the parent that was given at creation.
        Map<String, Object> read = data(get("/business/resource/" + child));
        assertEquals(parent, read.get("pResourceId"));
        // The edit body carries no parent id, yet both the returned resource and a fresh read
        // still point at the parent, so an edit keeps the parent. privilegeCode is sent back as it
        // was read.
        Map<String, Object> edited = data(ok(admin(HttpMethod.PUT, "/business/resource/" + child, body("clientId", clientId,
                "resourceName", "改名", "privilegeCode", read.get("privilegeCode"), "resourceType", "BUTTON", "dispOrder", 3))));
        assertEquals(parent, edited.get("pResourceId"));
        assertEquals("改名", field(data(get("/business/resource/" + child)), "resourceName"));

        // pResourceId filters the list to direct children, while clientId returns every resource
        // of the client at any depth, here two.
        assertEquals(Collections.singletonList(child), column(data(get("/business/resources?pResourceId=" + parent)), "resourceId"));
        assertEquals(2, ((List<?>) data(get("/business/resources?clientId=" + clientId))).size());
        // Without pResourceId the tree endpoint returns only roots, each with a count of its
        // direct children. With pResourceId it returns that node's children.
        List<Map<String, Object>> roots = data(get("/business/resource/tree?clientId=" + clientId));
        assertEquals(Collections.singletonList(parent), column(roots, "resourceId"));
        assertEquals(1, roots.get(0).get("childrenCount"));
        assertEquals(Collections.singletonList(child), column(data(get("/business/resource/tree?clientId=" + clientId + "&pResourceId=" + parent)), "resourceId"));
        // The order query for the parent's level returns 3, matching the dispOrder given to the
        // child in the edit above. The root level, which holds only the parent, returns 1.
        assertEquals(3, (int) data(get("/business/resource/order?clientId=" + clientId + "&pResourceId=" + parent)));
        assertEquals(1, (int) data(get("/business/resource/order?clientId=" + clientId)));
    }

    @Test
    public void resourceDeleteIsRefusedWhileItOrAChildIsBoundToARole() {
        String clientId = newClient("AUTH", "http://del.local");
        String parent = newResource(clientId, null, unique("del-"));
        String child = newResource(clientId, parent, unique("del-"));
        // The role is bound to the child only, yet deleting the parent is refused too, because a
        // descendant is referenced.
        String roleId = newRole(unique("DEL-"), new String[] {clientId}, new String[] {child});

        assertEquals("删除资源失败，因为资源或其子资源已被引用", message(admin(HttpMethod.DELETE, "/business/resource/" + parent, null)));
        assertEquals("删除资源失败，因为资源或其子资源已被引用", message(admin(HttpMethod.DELETE, "/business/resource/" + child, null)));

        // Editing the role with an empty resources array drops the binding. Deleting the parent
        // then succeeds and removes the child with it, leaving the client with no resources.
        ok(admin(HttpMethod.PUT, "/business/role/edit/" + roleId, body("roleCode", unique("DEL-"), "roleName", "r",
                "roleType", "1", "roleLevel", 1, "availableClients", new String[] {clientId}, "resources", new String[0])));
        ok(admin(HttpMethod.DELETE, "/business/resource/" + parent, null));
        assertTrue(((List<?>) data(get("/business/resources?clientId=" + clientId))).isEmpty());
    }

    @Test
    public void refusedEditsAndValidationMessages() {
        String first = newClient("AUTH", "http://x.local");
        String second = newClient("AUTH", "http://y.local");
        // The second client tries to take the first client's code. The request is refused with the
        // duplicate-code message, and the stored code stays unchanged.
        assertEquals("系统编码已重复", message(admin(HttpMethod.PUT, "/business/client/" + second, body("clientName", "n",
                "clientType", "WEB", "accessStrategy", "AUTH", "clientCode", first))));
        assertEquals(second, client(second).get("clientCode"));
        // Adding a client without clientName fails validation with the empty-name message.
        assertEquals("系统名称不能为空", message(admin(HttpMethod.POST, "/business/client", body("clientType", "WEB", "accessStrategy", "AUTH"))));

        String code = unique("dup-");
        newResource(first, null, code);
        // Reusing a privilegeCode within the same client is refused, and the response's success
        // flag is false.
        Map<String, Object> duplicate = admin(HttpMethod.POST, "/business/resource", body("clientId", first,
                "resourceName", "n", "privilegeCode", code, "resourceType", "MENU"));
        assertEquals("权限编码已重复", message(duplicate));
        assertFalse(success(duplicate));
        assertEquals("权限编码不能为空", message(admin(HttpMethod.POST, "/business/resource", body("clientId", first,
                "resourceName", "n", "resourceType", "MENU"))));

        // Unknown client and resource ids return a null payload rather than an error message.
        assertNull(data(get("/business/client/no-such-id")));
        assertNull(data(get("/business/resource/no-such-id")));
    }
}
