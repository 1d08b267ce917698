/*
 * Serializable holder for a signed-in user: login account, display name, a raw user map, role
 * maps, privilege-resource maps and an access token, each set and read through plain accessors.
 * getPrivilegeCodes derives its list from the resource maps on every call instead of storing it.
 */
package com.zenronix.plugin.shiro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 登录用户(Shiro 主体)
 */
public class ShiroPrincipal implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginAcct;
    private String userName;
    private Map<String, Object> user;
    /**
     * Both lists start empty so getRoles and getPrivilegeCodes work before any setter runs;
     * passing null to a setter removes that default.
     */
    private List<Map<String, String>> roles = new ArrayList<>();
    private List<Map<String, Object>> privilegeResources = new ArrayList<>();
    private String accessToken;

    public String getLoginAcct() {
        return loginAcct;
    }

    public void setLoginAcct(String loginAcct) {
        this.loginAcct = loginAcct;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Map<String, Object> getUser() {
        return user;
    }

    public void setUser(Map<String, Object> user) {
        this.user = user;
    }

    public List<Map<String, String>> getRoles() {
        return roles;
    }

    public void setRoles(List<Map<String, String>> roles) {
        this.roles = roles;
    }

    public List<Map<String, Object>> getPrivilegeResources() {
        return privilegeResources;
    }

    public void setPrivilegeResources(List<Map<String, Object>> privilegeResources) {
        this.privilegeResources = privilegeResources;
    }

    /** 各权限资源的 privilegeCode */
    public List<String> getPrivilegeCodes() {
        // Each resource's privilegeCode goes through String.valueOf, in list order, so a missing
        // key gives the text "null"; e.g. resources {privilegeCode: "A"} and {} yield ["A",
        // "null"].
        return privilegeResources.stream()
                .map(resource -> String.valueOf(resource.get("privilegeCode")))
                .collect(Collectors.toList());
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
