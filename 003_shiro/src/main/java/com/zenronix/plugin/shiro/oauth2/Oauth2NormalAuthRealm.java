/*
 * Realm for OAuth2 logins. It keeps NormalAuthRealm's expression-based permission checks and its
 * role and permission building, but authenticates without a password. It asks the
 * AuthenticationService's oauth2Login for the account using the configured oauth2.client-id. The
 * inherited generatePrincipalInfo turns the returned map into a ShiroPrincipal. The token's access
 * token is saved on that principal and used as the stored credentials.
 */
package com.zenronix.plugin.shiro.oauth2;

import com.zenronix.plugin.shiro.AuthenticationService;
import com.zenronix.plugin.shiro.ShiroPrincipal;
import com.zenronix.plugin.shiro.normal.NormalAuthRealm;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.authc.AccountException;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class Oauth2NormalAuthRealm extends NormalAuthRealm {

    /**
     * Messages are logged under NormalAuthRealm's category.
     */
    private static Log log = LogFactory.getLog(NormalAuthRealm.class);

    @Value("${oauth2.client-id}")
    protected String clientId;

    @Autowired
    private AuthenticationService authenticationService;

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        // Tokens must be Oauth2AuthenticationToken. The inherited supports check alone would also
        // let plain UsernamePasswordToken through to this cast.
        Oauth2AuthenticationToken upToken = (Oauth2AuthenticationToken) token;

        String loginAccount = upToken.getUsername();

        if (loginAccount == null ) {
            log.warn("工号不能为空");
            throw new AccountException("工号不能为空");
        }

        Map<String,Object> loginUser;
        try {
            loginUser = authenticationService.oauth2Login(loginAccount,clientId);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            throw new UnknownAccountException(ex.getMessage());
        }
        if (loginUser == null) {
            log.warn("用户不存在");
            throw new UnknownAccountException("登录失败，用户名或密码不匹配");
        }

        ShiroPrincipal subject = new ShiroPrincipal();
        try {
            generatePrincipalInfo(subject, loginUser);
            // String.valueOf turns a null access token into the text "null" rather than failing.
            String accessToken = String.valueOf(upToken.getCredentials());
            subject.setAccessToken(accessToken);
            log.info("用户【" + loginAccount + "】登录成功");
            return new SimpleAuthenticationInfo(subject, accessToken, getName());
        } catch (Exception e) {
            // Missing loginAccount or nickName keys surface here as "用户信息解析失败".
            e.printStackTrace();
            throw new UnknownAccountException("用户信息解析失败");
        }
    }
}
