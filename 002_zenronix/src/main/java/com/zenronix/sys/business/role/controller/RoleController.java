/*
 * REST endpoints under /business/role that pass HTTP requests to RoleService and wrap each result
 * in a ResponseBean. Paged endpoints receive every request parameter as a map, read pageSize and
 * pageNumber from it with MapUtils, and pass the whole map on as the filter. Add and edit validate
 * an AddRoleVo and convert it with toRole before calling the service. Delete, get, bind and unbind
 * catch exceptions and return a failure with a fixed message, while the other handlers let
 * exceptions propagate.
 */
package com.zenronix.sys.business.role.controller;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.sys.business.role.service.RoleService;
import com.zenronix.sys.business.role.vo.AddRoleVo;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.validation.Valid;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 角色管理控制器
 *
 */
@Api(value = "角色管理")
@RestController
@RequestMapping(value = "/business/role")
public class RoleController extends BaseController {

    /**
     * Spring injects the service, and every endpoint here delegates to it.
     */
    @Autowired
    private RoleService roleService;

    /**********************************
     * 业务功能方法
     *
     **********************************/

    @ApiOperation(value = "获取相关系统")
    @GetMapping(value = "/relatedClients")
    public ResponseBean getRelatedClients() {
        return ResponseBean.success(roleService.findRelatedClients());
    }

    /**
     * Apart from the clients conversion below, the whole parameter map, including pageSize and
     * pageNumber, reaches the service unchanged as the filter.
     */
    @ApiOperation(value = "获取角色列表-分页")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "pageSize", value = "分页大小", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pageNumber", value = "页码", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "roleCode", value = "角色编码", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "roleName", value = "角色名称", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "clients", value = "注册系统", required = false, dataType = "String")
    })
    @GetMapping(value = "/page")
    public ResponseBean getRolesByPage(@ApiIgnore @RequestParam Map<String, Object> query) {
        // getString returns null when clients is absent, so the map keeps no clients key.
        // Otherwise the string is replaced by an array, so "c1,c2" becomes {"c1","c2"}, and an
        // empty value becomes an array holding one empty string.
        String clients = MapUtils.getString(query, "clients");
        Optional.ofNullable(clients)
                .ifPresent(value -> query.put("clients", clients.split(",")));
        // Request parameters are Strings that MapUtils parses. A missing or unparsable pageSize or
        // pageNumber becomes 0.
        return ResponseBean.success(roleService.getRolesByPage(MapUtils.getIntValue(query, "pageSize"),
                MapUtils.getIntValue(query, "pageNumber"), query));
    }

    @ApiOperation(value = "获取角色类型")
    @GetMapping(value = "/types")
    public ResponseBean getRoleTypes() {
        return ResponseBean.success(roleService.getRoleTypes());
    }

    @ApiOperation(value = "获取角色等级")
    @GetMapping(value = "/levels")
    public ResponseBean getRoleLevels() {
        return ResponseBean.success(roleService.getRoleLevels());
    }

    /**
     * roleId is optional and reaches the service as null when it is omitted.
     */
    @ApiOperation(value = "获取应用系统")
    @GetMapping(value = "/availableClients")
    public ResponseBean getAvailableClients(@RequestParam(required = false) String roleId) {
        return ResponseBean.success(roleService.getAvailableClients(roleId));
    }

    @ApiOperation(value = "新增角色")
    @PostMapping(value = "/add")
    public ResponseBean add(@RequestBody @Valid AddRoleVo vo, @ApiIgnore Errors errors) {
        if (errors.hasErrors()) {
            // packageErrors runs twice, once to build the log text and once to build the response
            // text.
            logger.error(packageErrors(errors));
            return ResponseBean.failure(packageErrors(errors));
        }
        Role role = vo.toRole();
        // The role code is checked before the insert. If the check returns false, nothing is added
        // and the response carries the ROLE_VALIDATE_ROLE_CODE_USED message.
        if (roleService.validateRoleCode(role)) {
            roleService.addRole(role);
            return ResponseBean.success("新增角色成功");
        }
        return ResponseBean.failure(Code.ROLE_VALIDATE_ROLE_CODE_USED.getMessage());
    }

    /**
     * Unlike add, edit does not check the role code before saving.
     */
    @ApiOperation(value = "更新角色信息")
    @PutMapping(value = "/edit/{roleId}")
    public ResponseBean editClient(@PathVariable String roleId, @RequestBody @Valid AddRoleVo vo, @ApiIgnore Errors errors) {
        // A null roleId throws NullPointerException before validation, and this method does not
        // catch it.
        Objects.requireNonNull(roleId);
        if (errors.hasErrors()) {
            logger.error(packageErrors(errors));
            return ResponseBean.failure(packageErrors(errors));
        }
        Role role = vo.toRole();
        // The id from the path overrides whatever toRole produced from the body.
        role.setRoleId(roleId);
        roleService.editRole(role);
        return ResponseBean.success("编辑角色成功");
    }

    /**
     * This endpoint calls disableRole. Any failure is logged, and the client receives only the
     * fixed message.
     */
    @ApiOperation(value = "删除角色")
    @DeleteMapping(path = "/delete/{roleId}")
    public ResponseBean deleteRole(@PathVariable String roleId) {
        try {
            roleService.disableRole(roleId);
            return ResponseBean.success("删除角色成功");
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return ResponseBean.failure("删除角色失败");
        }
    }

    /**
     * Any failure is logged, and the client receives only the fixed message, not the cause.
     */
    @ApiOperation(value = "获取角色")
    @GetMapping(value = "/get/{roleId}")
    public ResponseBean getRoleByRoleId(@PathVariable String roleId) {
        try {
            return ResponseBean.success(roleService.getRoleByRoleId(roleId));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("获取角色信息失败");
        }
    }

    @ApiOperation(value = "获取用户信息-分页")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "pageSize", value = "分页大小", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pageNumber", value = "页码", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "roleId", value = "roleId", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "loginAcct", value = "登录账号", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "nickName", value = "用户名", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态[有效：10A,无效：10X,冻结：10F]", required = true
                    , dataType = "String", allowableValues = "10A,10X,10F"),
            @ApiImplicitParam(paramType = "query", name = "type", value = "type", required = true
                    , dataType = "String", allowableValues = "exists,notExists")
    })
    @GetMapping(value = "/users/page")
    public ResponseBean findRolesByUserId(@ApiIgnore @RequestParam Map<String, Object> query) {
        // The whole parameter map, including roleId, state and type, is passed on as the filter,
        // and a missing or unparsable page value becomes 0.
        return ResponseBean.success(roleService.findUsersByRoleId(MapUtils.getIntValue(query, "pageSize"),
                MapUtils.getIntValue(query, "pageNumber"), query));
    }

    @ApiOperation(value = "绑定角色与用户")
    @PutMapping(value = "/bindUser/role/{roleId}/user/{userId}")
    public ResponseBean bindUser(@PathVariable String roleId, @PathVariable String userId) {
        // The null checks sit inside the try block, so a NullPointerException falls through to the
        // generic branch and is reported as "系统异常".
        try {
            Objects.requireNonNull(userId);
            Objects.requireNonNull(roleId);
            roleService.bindUser(roleId, userId);
            return ResponseBean.success("绑定成功");
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    @ApiOperation(value = "解绑角色与用户")
    @DeleteMapping(value = "/unbindRole/role/{roleId}/user/{userId}")
    public ResponseBean unbindRole(@PathVariable String roleId, @PathVariable String userId) {
        // Same handling as bindUser: a ServiceException returns its own message, and anything else
        // is logged and reported as "系统异常".
        try {
            Objects.requireNonNull(userId);
            Objects.requireNonNull(roleId);
            roleService.unbindUser(roleId, userId);
            return ResponseBean.success("解绑成功");
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    @ApiOperation(value = "获取资源列表-树结构")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "roleId", value = "roleId", required = false, dataType = "String"),
    })
    @GetMapping(value = "/tree")
    public ResponseBean getDataForTree(@ApiIgnore @RequestParam Map<String, Object> query) {
        // Swagger lists clientId as int, but request parameters arrive in the map as Strings and
        // are passed on without conversion.
        return ResponseBean.success(roleService.getDataForTree(query));
    }

}
