/*
 * Launches a separate server process from stubs/AuthStub.java on the port in STUB_URL, giving it
 * the app's own base URL. The OAuth2 code login, SSO code issuing and remote authorization API are
 * then exercised against it. The process starts before the first test and is destroyed after the
 * class.
 */
package com.zenronix.oauth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.zenronix.ApiTestSupport;
import com.zenronix.core.exception.ServiceException;
import com.zenronix.plugin.shiro.normal.NormalAuthenticationApi;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.http.HttpMethod;

/**
 * OAuth2 login, SSO and the remote authorization API against the stand-in of stubs/, run as its
 * README says.
 */
public class Oauth2StubTest extends ApiTestSupport {

    /**
     * Static so the one process outlives each test instance; startStub returns at once when it is
     * set.
     */
    private static Process stub;

    @LocalServerPort
    private int port;
    @Autowired
    private NormalAuthenticationApi authenticationApi;

    @Before
    public void startStub() throws Exception {
        if (stub != null) {
            return;
        }
        // Running java on a .java file launches it as single-file source. replaceAll(".*:", "")
        // strips everything up to the last colon, so the port argument is 18190. The process runs
        // in the parent folder, and inheritIO shares its output with the test console.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AuthStub.java",
                STUB_URL.replaceAll(".*:", ""), "http://localhost:" + port)
                .directory(new File("..")).inheritIO().start();
        // Tries a socket connection up to 600 times, 100 ms apart (about 60 seconds), and returns
        // on the first success.
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket("localhost", 18190)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        fail("the stand-in did not start");
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    /** A code from the stand-in's /authorize, read from its redirect. */
    private String code(String account) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(STUB_URL + "/authorize?client_id=SECURITY&login_acct=" + account
                + "&redirect_uri=http://localhost:8080/login/token").openConnection();
        // Redirects are not followed, so the 302 and its Location can be read. The code is
        // whatever follows the last code=, e.g. ...?code=abc gives abc.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location").replaceAll(".*code=", "");
    }

    @Test
    public void tokenLoginWithAFreshCodeOpensASession() throws Exception {
        String code = code("admin");
        Map<String, Object> reply = ok(call(HttpMethod.GET, "/login/token?code=" + code, null, null));
        assertNotNull(field(field(data(reply), "user"), "accessToken"));
        // The session token from the code login guards later calls the same way a password login's
        // token does.
        ok(call(HttpMethod.GET, "/auth/roles?clientCode=SECURITY", token(reply), null));

        // Reusing a code fails with the invalid_grant error carried in the message, and an empty
        // code is refused as well.
        assertEquals("token请求失败【获取accessToken失败【invalid_grant】】", message(call(HttpMethod.GET, "/login/token?code=" + code, null, null)));
        assertEquals("code不能为空", message(call(HttpMethod.GET, "/login/token?code=", null, null)));
    }

    @Test
    public void tokenLoginRefusesAFrozenAccount() throws Exception {
        String account = unique("frozen-");
        String userId = newUser(account, "pw1234", newRole(unique("F-"), new String[] {"SECURITY"}, new String[0]));
        ok(admin(HttpMethod.PUT, "/business/user/freeze/" + userId, null));
        // The frozen account still gets a code from /authorize, but the token login refuses it.
        assertEquals("token请求异常", message(call(HttpMethod.GET, "/login/token?code=" + code(account), null, null)));
    }

    @Test
    public void ssoAnswersACodeForAnAuthorizedTargetOnly() throws Exception {
        String token = token(ok(call(HttpMethod.GET, "/login/token?code=" + code("admin"), null, null)));
        String target = newClient("AUTH", "http://sso-target.local");
        // Authorizes SSO from SECURITY to the new target client.
        ok(admin(HttpMethod.PUT, "/business/client/clientAuths?sourceClientId=SECURITY",
                Collections.singletonList(body("sourceClientId", "SECURITY", "targetClientId", target))));

        Map<String, Object> sso = data(ok(call(HttpMethod.GET, "/login/sso?targetClientId=" + target, token, null)));
        assertNotNull(sso.get("code"));
        // The redirect URI is the target client's innerUrl.
        assertEquals("http://sso-target.local", sso.get("redirectUri"));

        String other = newClient("AUTH", "http://other.local");
        // A client without that authorization is refused in a message naming its id.
        assertEquals("sso to client " + other + " is not authorized", message(call(HttpMethod.GET, "/login/sso?targetClientId=" + other, token, null)));
    }

    @Test
    public void remoteAuthorizationApiLogsInAndGivesAuthInfo() {
        // authenticationApi calls the server at authorization.baseUrl, which the base class points
        // at STUB_URL; the account and its data are those that server holds.
        Map<String, Object> user = authenticationApi.login("zhang3", "zhang3pwd", "SECURITY");
        assertEquals("u-zhang3", user.get("userId"));
        assertEquals("张三", user.get("nickName"));
        List<Map<String, Object>> resources = (List<Map<String, Object>>) authenticationApi.getAuthInfo("zhang3", "ADMIN", "SECURITY").get("resources");
        assertEquals("sys:user", resources.get(1).get("privilegeCode"));
        try {
            authenticationApi.login("zhang3", "wrong", "SECURITY");
            fail();
        } catch (ServiceException e) {
            assertEquals("密码错误", e.getMessage());
        }
    }
}
