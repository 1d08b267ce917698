/*
 * Primary implementation of the authentication service that packs its arguments into request maps
 * and delegates the work. Both logins go to BuiltInLoginService, and getAuthInfo goes to
 * BuiltInPrivilegeService.fetchPrivileges. @Primary makes Spring choose this bean when more than
 * one candidate of the same type can be injected.
 */
package com.zenronix.sys.auth.service;

import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * 默认认证实现类
 */
@Primary
@Service
public class BuiltInAuthServiceImpl implements BuiltInAuthService {

    @Autowired
    private BuiltInLoginService loginService;
    @Autowired
    private BuiltInPrivilegeService privilegeService;

    /**
     * 用户登录认证(系统标识、用户帐号和密码)
     *
     * @param loginAccount
     * @param password
     * @param clientCode
     * @return
     */
    @Override
    public Map<String, Object> login(String loginAccount, String password, String clientCode) {
        // The keys must match the names BuiltInLoginService.login reads back, and any
        // BusinessException it throws passes straight through.
        EnhancedMap<String, Object> requestParam = Maps
                .builder()
                .put( "loginAccount", loginAccount )
                .put( "password", password )
                .put( "clientCode", clientCode )
                .build();
        return loginService.login(requestParam);
    }

    /**
     * 获取用户认证数据(系统标识、用户帐号和角色编号)
     *
     * @param loginAccount
     * @param roleCode
     * @param clientCode
     * @return
     */
    public Map<String, Object> getAuthInfo(String loginAccount, String roleCode, String clientCode) {
        // fetchPrivileges does not check roleCode itself; it only reaches ResourceService because
        // the whole map is passed on.
        EnhancedMap<String, Object> requestParam = Maps
                .builder()
                .put( "loginAccount", loginAccount )
                .put( "roleCode", roleCode )
                .put( "clientCode", clientCode )
                .build();
        // Capacity 1 for the single "resources" entry.
        Map<String, Object> result = new HashMap<>(1);
        result.put( "resources", privilegeService.fetchPrivileges(requestParam) );
        return result;
    }


    /**
     * oauth2.0登录
     *
     * @param loginAccount
     * @param clientCode
     * @return
     */
    public Map<String, Object> oauth2Login( String loginAccount, String clientCode ){
        // No password is checked on this path. BuiltInLoginService.oauth2Login applies only the
        // client, account state and access strategy checks.
        return loginService.oauth2Login(loginAccount, clientCode);
    }

}
