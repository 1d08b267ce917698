/*
 * Logs a user in through Shiro and logs the current subject out. /login wraps the account,
 * password and client code in an AdvancedUsernamePasswordToken and passes it to the subject's
 * login. An AuthenticationException becomes a failure response carrying its message; otherwise the
 * response holds the principal under "user" and the session id under "sessionToken". /logout2
 * calls the subject's logout.
 */
package com.zenronix.sys.auth.controller;

import com.zenronix.plugin.shiro.AdvancedUsernamePasswordToken;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.common.entity.ResponseBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 登录认证控制器
 *
 * @Description 用户登录、认证
 */
@Api(value = "LoginController", description = "LoginController")
@RestController
public class LoginController {

    /**
     * 用户登录
     *
     * @return 登录用户及会话标识
     */
    @ApiOperation("用户登录")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "loginAccount", value = "登录账号", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "password", value = "密码", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String")
    })
    @PostMapping( "/login" )
    @ResponseBody
    public ResponseBean login(String loginAccount, String password, String clientCode) {
        try {
            // Shiro hands the token to the configured realm. Only AuthenticationException is
            // caught below, so any other exception leaves this method.
            SecurityUtils.getSubject().login(new AdvancedUsernamePasswordToken(loginAccount, password, clientCode));
        } catch (AuthenticationException e) {
            return ResponseBean.failure(e.getMessage());
        }
        // Sized for the two entries put below.
        Map<String, Object> data = new HashMap<>(2);
        data.put("user", ShiroUtils.getPrincipal());
        // Read after login succeeds, so this is the id of the session bound to the now
        // authenticated subject.
        data.put("sessionToken", ShiroUtils.getSessionId());
        return ResponseBean.success(data);
    }

    /**
     * 注销登出
     *
     * @return
     */
    @ApiOperation("注销登录")
    @ApiImplicitParam( paramType = "header", name = "Authorization", value = "token", required = true, dataType = "String" )
    @PostMapping( "/logout2" )
    @ResponseBody
    public ResponseBean logout() {
        // Shiro's logout clears the subject's identity and invalidates its session, so the
        // sessionToken handed out by login stops referring to a live session.
        SecurityUtils.getSubject().logout();
        return ResponseBean.success("注销成功");
    }
}
