package com.zenronix.plugin.shiro;

import java.util.Map;

public interface AuthenticationService {

    /**
     * 登录接口
     * @param loginAccount
     * @param passWord
     * @param clientCode
     * @return
     */
    Map<String,Object> login(String loginAccount, String passWord, String clientCode);

    /**
     * 角色给用户的数据权限
     * @param loginAccount
     * @param roleCode
     * @param clientCode
     * @return
     */
    Map<String,Object> getAuthInfo(String loginAccount, String roleCode, String clientCode);


    default Map<String,Object> oauth2Login(String loginAccount, String clientCode) {
        throw new UnsupportedOperationException();
    }
}
