/*
 * Answers SessionService queries about the current user by reading the ShiroPrincipal that
 * ShiroUtil takes from the Shiro subject on each call. With no logged-in principal these calls
 * throw NullPointerException.
 */
package com.zenronix.plugin.shiro;

import com.zenronix.core.service.SessionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 当前用户会话信息
 */
@Service
public class SessionServiceImpl implements SessionService {
    @Override
    public String getUserId() {
        // userId is read from the raw user map that NormalAuthRealm stores on the principal at
        // login.
        return ShiroUtil.getPrincipal().getUser().get("userId").toString();
    }

    @Override
    public String getUserName() {
        return ShiroUtil.getPrincipal().getUserName();
    }

    @Override
    public String getLoginAccount() {
        return ShiroUtil.getPrincipal().getLoginAcct();
    }

    @Override
    public List<String> getActorIds() {
        List<String > group = new ArrayList<>();
        // Each role entry is a map, and only its roleCode is kept, in role order.
        for(Map<String,String> role:ShiroUtil.getPrincipal().getRoles()){
            group.add(role.get("roleCode"));
        }
        return group;
    }

}
