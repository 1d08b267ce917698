/*
 * Serves two GET endpoints under /auth that load the current user's roles or privileged resources
 * for one client code. Each builds a request map from the clientCode query parameter and the login
 * account of the current Shiro principal. It hands that map to BuiltInPrivilegeService, records
 * the result on the same principal and returns it wrapped in ResponseBean.success. The principal
 * is read without a null check, so both endpoints expect a logged-in subject.
 */
package com.zenronix.sys.auth.controller;

import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.plugin.shiro.ShiroUtil;
import com.zenronix.sys.auth.service.BuiltInPrivilegeService;
import com.zenronix.sys.common.entity.ResponseBean;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 权限控制器
 */
@Api(value = "AuthController", description = "AuthController")
@RestController
@RequestMapping("/auth")
public class AuthController {
    /**
     * Set once by the constructor; both endpoints leave all validation and lookups to this
     * service.
     */
    private final BuiltInPrivilegeService privilegeService;

    /**
     * 有参构造, spring-boot将自动注入
     *
     * @param privilegeService
     */
    @Autowired
    public AuthController(BuiltInPrivilegeService privilegeService) {
        this.privilegeService = privilegeService;
    }

    /**
     * 获取用户所有的角色
     *
     * @param clientCode
     * @return
     */
    @ApiOperation( value = "获取用户角色", notes = "根据系统编码获取用户角色" )
    @ApiImplicitParams({
            @ApiImplicitParam( paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String" )
    })
    @GetMapping( "/roles" )
    public ResponseBean roles( String clientCode ) {
        EnhancedMap<String, Object> requestParam = Maps
                .builder()
                .put( "clientCode", clientCode )
                .put( "loginAccount", ShiroUtil.getPrincipal().getLoginAcct() )
                .build();
        // fetchRoles throws BusinessException when either key is missing or the account has no
        // roles for the client, so in that case the next two lines are skipped and the principal
        // keeps what it had.
        List<Map<String, String>> roleList = privilegeService.fetchRoles( Maps.of(requestParam) );
        ShiroUtil.getPrincipal().setRoles( roleList );
        return ResponseBean.success( roleList );
    }

    /**
     * 获取用户权限资源
     *
     * @param clientCode
     * @return
     */
    @ApiOperation( "获取用户资源" )
    @ApiImplicitParam( paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String" )
    @GetMapping( "/privileges" )
    public ResponseBean privileges( String clientCode ) {
        EnhancedMap<String, Object> requestParam = Maps
                .builder()
                .put( "clientCode", clientCode )
                .put( "loginAccount", ShiroUtil.getPrincipal().getLoginAcct() )
                .build();
        // Unlike fetchRoles, fetchPrivileges also rejects a client code that ClientService cannot
        // find. No roleCode is sent, so the resource lookup gets only the client code and the
        // login account.
        List<Map<String, Object>> privileges = privilegeService.fetchPrivileges( Maps.of(requestParam) );
        ShiroUtil.getPrincipal().setPrivilegeResources( privileges );
        return ResponseBean.success( privileges );
    }
}
