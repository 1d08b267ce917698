/*
 * Shiro realm that authenticates a username and password through the injected
 * AuthenticationService and wraps the returned user map in a ShiroPrincipal. It then builds roles
 * and permissions from that principal when Shiro asks for authorization. isPermitted adds a small
 * expression syntax on top of Shiro's string permissions: " or " is split first, then " and ", and
 * a leading "not " negates a single term. Authentication must come first, because authorization
 * reads roles and privilege codes from the principal stored at login.
 */
package com.zenronix.plugin.shiro.normal;

import com.zenronix.plugin.shiro.AdvancedUsernamePasswordToken;
import com.zenronix.plugin.shiro.AuthenticationService;
import com.zenronix.plugin.shiro.ShiroPrincipal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.authc.AccountException;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.beans.factory.annotation.Autowired;

public class NormalAuthRealm extends AuthorizingRealm {

    private static Log log = LogFactory.getLog(NormalAuthRealm.class);

    private static final String OR_OPERATOR = " or ";

    private static final String AND_OPERATOR = " and ";

    private static final String NOT_OPERATOR = "not ";

    @Autowired
    AuthenticationService authenticationService;

    /**
     * 重写判断权限代码
     * @param principals 用户instance
     * @param permission 权限值,支持逻辑符
     * @return
     */
    @Override
    public boolean isPermitted(PrincipalCollection principals, String permission) {
        log.info("----------请求的权限编码-----------" + permission);
        // " or " is checked before " and ", so "and" binds tighter. For "a or b and not c", the
        // parts are "a" and "b and not c", and the second part recurses into the and-branch.
        if (permission.contains(OR_OPERATOR)) {
            String[] permissions = permission.split(OR_OPERATOR);
            for (String orPermission : permissions) {
                // Each part recurses through isPermitted, so it may itself hold " and ". The first
                // part that passes ends the check.
                if (isPermitted(principals, orPermission)) {
                    log.info("----------请求通过-----------");
                    return true;
                }
            }
            return false;
        } else if (permission.contains(AND_OPERATOR)) {
            String[] permissions = permission.split(AND_OPERATOR);
            for (String andPermission : permissions) {
                // Every and-term must pass. Terms are not split further, so a term here can only
                // carry a leading "not ".
                if (!isPermittedWithNotOperator(principals, andPermission)) {
                    return false;
                }
            }
            return true;
        } else {
            return isPermittedWithNotOperator(principals, permission);
        }
    }

    /**
     * 处理带 not 逻辑符的权限
     * @param principals
     * @param permission
     * @return
     */
    private boolean isPermittedWithNotOperator(PrincipalCollection principals, String permission) {
        if (permission.startsWith(NOT_OPERATOR)) {
            // super.isPermitted checks the rest literally with Shiro's own matcher. Only one "not
            // " is stripped, so "not not x" checks the literal "not x" and negates that.
            return !super.isPermitted(principals, permission.substring(NOT_OPERATOR.length()));
        } else {
            return super.isPermitted(principals, permission);
        }
    }

    public NormalAuthRealm(){
        // Any UsernamePasswordToken subclass passes Shiro's supports check, but
        // doGetAuthenticationInfo casts to AdvancedUsernamePasswordToken.
        setAuthenticationTokenClass(UsernamePasswordToken.class);
    }

    /**
     * 分配角色数据权限和功能权限
     * @param principals
     * @return
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // 获取此用户的权限和角色
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // This is the ShiroPrincipal that doGetAuthenticationInfo put into the
        // SimpleAuthenticationInfo.
        ShiroPrincipal subject = (ShiroPrincipal) super.getAvailablePrincipal(principals);

        //存入角色
        List<String> roles = new ArrayList<>();
        for(Map<String,String> role:subject.getRoles()){
            // Only each role map's roleCode becomes a Shiro role name, so hasRole checks compare
            // against role codes.
            roles.add(role.get("roleCode"));
        }
        info.addRoles(roles);

        //存入权限
        for(String privilegeCode:subject.getPrivilegeCodes()){
            // Each privilege code becomes a string permission, which the literal checks in
            // isPermittedWithNotOperator match against.
            info.addStringPermission(privilegeCode);
        }

        log.info("用户【" +  subject.getUserName() +"】授权完成!!!!!!!");

        return info;
    }


    /**
     * 用户认证
     * @param token
     * @return
     * @throws AuthenticationException
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        AdvancedUsernamePasswordToken upToken = (AdvancedUsernamePasswordToken) token;

        String username = upToken.getUsername();

        if (username == null ) {
            log.warn("用户名不能为空");
            throw new AccountException("用户名不能为空");
        }

        String clientCode = upToken.getClientCode();

        // The client code read above is passed on, but NormalAuthenticationApi sends its
        // configured code instead.
        String password = new String(upToken.getPassword());
        Map<String,Object> loginUser;
        try {
            // Any exception from the service becomes UnknownAccountException with the same
            // message, so the remote error text reaches the login caller.
            loginUser = authenticationService.login(username, password, clientCode);
        } catch (Exception ex) {
            log.warn(ex.getMessage());
            throw new UnknownAccountException(ex.getMessage());
        }
        // A null map means the service found no matching account.
        if (loginUser == null) {
            log.warn("用户不存在");
            throw new UnknownAccountException("登录失败，用户名或密码不匹配");
        }

        ShiroPrincipal subject = new ShiroPrincipal();
        try {
            // generatePrincipalInfo fails when loginAccount or nickName is missing, and that
            // failure is turned into an UnknownAccountException.
            generatePrincipalInfo(subject, loginUser);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnknownAccountException("用户信息解析失败");
        }

        log.info("用户【" + username + "】登录成功");

        // The token's own password is stored as the credentials. The remote login call above is
        // what decides whether the password is right.
        return new SimpleAuthenticationInfo(subject, password, getName());
    }


    /**
     * 初始化subject
     * @param subject
     * @param loginUser
     */
    public void  generatePrincipalInfo(ShiroPrincipal subject, Map<String,Object> loginUser){
        // The map must contain loginAccount and nickName, or toString throws NullPointerException.
        // The whole map is kept as the user, and SessionServiceImpl reads userId from it.
        subject.setLoginAcct(loginUser.get("loginAccount").toString());
        subject.setUserName(loginUser.get("nickName").toString());
        subject.setUser(loginUser);
    }

}
