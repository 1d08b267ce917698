package com.zenronix.sys.auth.controller;

import com.zenronix.sys.common.entity.ResponseBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.apache.shiro.SecurityUtils;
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
     * 注销登出
     *
     * @return
     */
    @ApiOperation("注销登录")
    @ApiImplicitParam( paramType = "header", name = "Authorization", value = "token", required = true, dataType = "String" )
    @PostMapping( "/logout2" )
    @ResponseBody
    public ResponseBean logout() {
        // Shiro's logout clears the current subject's principals and stops its session. It also
        // works for a subject that never logged in, so this always reports success.
        SecurityUtils.getSubject().logout();
        return ResponseBean.success("注销成功");
    }
}
