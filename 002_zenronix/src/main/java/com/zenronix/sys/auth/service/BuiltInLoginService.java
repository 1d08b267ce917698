/*
 * Checks a login request in a fixed order and throws a BusinessException with a distinct Code at
 * the first failure. login validates the three required parameters, loads the client and parks it
 * in a thread-local, then verifies the account and its salted password. It then applies the
 * client's access strategy: "FORB" rejects everyone, "AUTH" requires at least one role for the
 * account in that client, and any other value lets the user through. On success it returns the
 * user's id, login account and nickname. oauth2Login runs the same checks without the password,
 * loading the client directly.
 */
package com.zenronix.sys.auth.service;

import com.zenronix.core.util.collection.EnhancedLinkedHashMap;
import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.encrypt.PasswordUtil;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.sys.business.role.service.RoleService;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.service.UserService;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户登录服务
 *
 * @Description 用户登录服务
 */
@Service
public class BuiltInLoginService {

    /**
     * 日志
     */
    private Logger logger = LoggerFactory.getLogger( this.getClass() );

    /**
     * Lookups for clients, users and roles. A null client or user, and a null or empty role list,
     * are turned into error codes below.
     */
    @Autowired
    private ClientService clientService;
    @Autowired
    private UserService userService;
    @Autowired
    private RoleService roleService;

    /**
     * 系统信息缓存
     */
    private ThreadLocal<Client> clientThreadLocal = new ThreadLocal<>();

    /**
     * 用户登录认证
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> login(Map<String, Object> requestParam) throws BusinessException {
        // 参数校验
        validateParam(requestParam);

        // 登录帐号
        String loginAccount = MapUtils.getString(requestParam, "loginAccount" );
        // 用户密码
        String password = MapUtils.getString(requestParam, "password" );
        // 系统标识
        String clientCode = MapUtils.getString(requestParam, "clientCode" );
        // 登录检查, 主要检查用户,密码等信息
        User user = validateLogin(loginAccount, password);

        // Reads the client that validateParam stored on this thread earlier in the same call, so
        // validateParam must run first. The strategy checks come after validateLogin, so a wrong
        // password on a "FORB" client reports AUTH_WRONG_PASSWORD, not AUTH_CLIENT_FORB_DENIED.
        Client client = clientThreadLocal.get();
        // 检查此系统未拒绝访问
        if( "FORB".equals( client.getAccessStrategy() )){
            throw new BusinessException( Code.AUTH_CLIENT_FORB_DENIED );
        }
        // 检查用户是否含有授权角色
        if( "AUTH".equals( client.getAccessStrategy() )){
            // Roles are looked up only for the "AUTH" strategy; a null or empty list means the
            // account has no role in this client.
            List<Role> roleList = roleService.getRolesByLoginAccount(loginAccount, clientCode);
            if (roleList == null || roleList.size() == 0) { // 用户无角色权限
                throw new BusinessException( Code.AUTH_PERMISSION_DENIED );
            }
        }
        EnhancedMap<String, Object> responseMap = new EnhancedLinkedHashMap<>();
        responseMap.put("userId", user.getUserId());
        responseMap.put("loginAccount", user.getLoginAcct());
        responseMap.put("nickName", user.getNickName());
        return responseMap;
    }

    /**
     * 参数校验和获取
     *
     * @param requestParam
     */
    private void validateParam(Map<String, Object> requestParam) {
        // 系统标识非空检查
        if (!Maps.of( requestParam ).reallyHas( "clientCode" )) {
            // The checks run in the order client code, login account, password, so a request
            // missing all three reports VALIDATE_EMPTY_CLIENT_CODE.
            throw new BusinessException( Code.VALIDATE_EMPTY_CLIENT_CODE );
        }
        // 登录帐号非空
        if (!Maps.of( requestParam ).reallyHas( "loginAccount" )) {
            throw new BusinessException( Code.VALIDATE_EMPTY_LOGIN_ACCOUNT );
        }
        // 口令是否为空
        if (!Maps.of( requestParam ).reallyHas( "password" )) {
            throw new BusinessException( Code.VALIDATE_EMPTY_PASSWORD );
        }
        // 未知系统标识
        Client client = null;
        // The client is looked up only after all three parameters pass, so an unknown code sent
        // with an empty password still reports VALIDATE_EMPTY_PASSWORD.
        if ((client = clientService.getClientByClientCode(MapUtils.getString(requestParam, "clientCode" ))) == null) {
            throw new BusinessException( Code.AUTH_UNKNOWN_CLIENT_CODE );
        }
        // The thread-local is the only channel from here to login. It is not removed afterwards,
        // so on a reused thread it holds the last client until the next validateParam overwrites
        // it.
        clientThreadLocal.set(client);
    }

    /**
     * 验证登录信息(用户, 密码)
     *
     * @param loginAccount
     */
    private User validateLogin(String loginAccount, String password) {
        // The password is checked only after the account and its state, so an unknown or
        // non-active account never reaches the hash comparison.
        User user = userService.getUserByLoginAcct(loginAccount);
        // 未知帐号
        if (user == null) {
            throw new BusinessException( Code.AUTH_UNKNOWN_ACCOUNT );
        }
        // 帐号锁定和冻结状态
        if( !"10A".equals(user.getState()) ){
            // Only the state "10A" passes; any other value, including null, is rejected as a
            // locked or frozen account.
            throw new BusinessException( Code.AUTH_WRONG_USER_STATE );
        }
        // 密码校验
        String encryptedPassword = PasswordUtil.encryptPassword( password, user.getSalt());
        if( !Objects.equals( encryptedPassword, user.getPassword() ) ){
            throw new BusinessException( Code.AUTH_WRONG_PASSWORD );
        }
        // 通过认证
        return user;
    }


    /**
     * 针对Oauth2.0协议的登录认证
     *
     * @param loginAccount
     * @param clientCode
     * @return
     * @throws BusinessException
     */
    public Map<String, Object> oauth2Login( String loginAccount, String clientCode ) throws BusinessException {
        // 未知系统标识
        Client client = null;
        // Uses the same client, account state and access strategy rules as login, but the client is
        // looked up here directly and no password is involved.
        if ((client = clientService.getClientByClientCode( clientCode )) == null) {
            // Unlike login, nothing checks that the account or client code is non-empty; a null
            // code goes straight to the lookup.
            throw new BusinessException( Code.AUTH_UNKNOWN_CLIENT_CODE );
        }
        // 查询用户
        User user = userService.getUserByLoginAcct( loginAccount );
        // 未知帐号
        if (user == null) {
            throw new BusinessException( Code.AUTH_UNKNOWN_ACCOUNT );
        }
        // 帐号锁定和冻结状态
        if( !"10A".equals(user.getState()) ){
            throw new BusinessException( Code.AUTH_WRONG_USER_STATE );
        }
        // 检查此系统未拒绝访问
        if( "FORB".equals( client.getAccessStrategy() )){
            // Same strategy rules as login, checked after the account state instead of after a
            // password.
            throw new BusinessException( Code.AUTH_CLIENT_FORB_DENIED );
        }
        // 检查用户是否含有授权角色
        if( "AUTH".equals( client.getAccessStrategy() )){
            List<Role> roleList = roleService.getRolesByLoginAccount(loginAccount, clientCode);
            if (roleList == null || roleList.size() == 0) { // 用户无角色权限
                throw new BusinessException( Code.AUTH_PERMISSION_DENIED );
            }
        }
        EnhancedMap<String, Object> responseMap = new EnhancedLinkedHashMap<>();
        responseMap.put("userId", user.getUserId());
        responseMap.put("loginAccount", user.getLoginAcct());
        responseMap.put("nickName", user.getNickName());
        return responseMap;
    }

}
