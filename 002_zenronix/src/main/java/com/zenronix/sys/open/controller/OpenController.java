/*
 * Serves the external-facing `/open` REST endpoints, which cover user lookup, client lookup, SSO
 * authorization checks, third-party login, privilege and role queries, password changes, user
 * editing, freezing and unfreezing, and role binding. Each endpoint delegates to one or more
 * injected services and wraps the outcome in a `ResponseBean`. Most handlers pass a business
 * exception's message straight through as a failure, and log any other exception before answering
 * with a fixed Chinese message. Privilege data comes from `externalService`, and role data comes
 * from `privilegeService.fetchRoles`, keyed by `clientCode` and `loginAccount`. The controller
 * keeps no per-request state of its own.
 */
package com.zenronix.sys.open.controller;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.json.JSON;
import com.zenronix.sys.auth.service.BuiltInPrivilegeService;
import com.zenronix.sys.business.client.bean.ClientAuth;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.service.UserService;
import com.zenronix.sys.business.user.vo.AddUserVo;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.sys.external.service.ExternalService;
import com.zenronix.sys.open.bean.LoginUserVO;
import com.zenronix.sys.open.bean.PrivilegeVO;
import com.zenronix.sys.open.bean.ResourceDTO;
import com.zenronix.sys.open.bean.RoleDTO;
import com.zenronix.sys.open.bean.SSOAuthVO;
import com.zenronix.sys.open.bean.SimpleClient;
import com.zenronix.sys.open.bean.UserInfoVO;
import com.zenronix.sys.open.bean.UserVO;
import com.zenronix.sys.open.service.OpenService;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 开放接口
 */
@Api(value = "开放接口", description = "OpenController")
@RestController
@RequestMapping("/open")
public class OpenController extends BaseController {

    /**
     * Used only by `getUser` and `getClient`, to resolve a user by login account and a client by
     * its id.
     */
    @Autowired
    private OpenService openService;
    /**
     * Used only by the SSO check, which calls `validateClientAuth`.
     */
    @Autowired
    private ClientService clientService;
    /**
     * Supplies roles for `getUser` and `privileges` from a map holding `clientCode` and
     * `loginAccount`.
     */
    @Autowired
    private BuiltInPrivilegeService privilegeService;
    /**
     * Handles most operations here: login, privileges, password reset and change, user info, edit,
     * freeze, unfreeze and role binding.
     */
    @Autowired
    private ExternalService externalService;
    /**
     * Used only in `privileges`, to turn a `userId` into the login account that role lookup needs.
     */
    @Autowired
    private UserService userService;

    /**
     * Builds a `UserVO` in three dependent steps: user info from the login account, then
     * privileges from that user's id, then roles from the login account and client code. If the
     * user lookup yields null, the `getUserId()` call throws a `NullPointerException`, which the
     * generic catch turns into "系统异常".
     */
    @ApiOperation("用户查询")
    @GetMapping("/user")
    @ResponseBody
    public ResponseBean getUser(@RequestParam String loginAcct, @RequestParam String clientCode) {
        try {
            UserVO userVO = new UserVO();
            userVO.setUserInfo(openService.getUserByLoginAcct(loginAcct));
            // Must run after the previous line, because the privilege query reads the user id from
            // the user info just stored.
            userVO.setPrivileges(externalService.privileges(userVO.getUserInfo().getUserId(), clientCode));
            // These key names match the ones `privileges` builds, so both endpoints query roles
            // the same way.
            EnhancedMap<String, Object> requestParam = Maps.<String, Object>builder()
                    .put("clientCode", clientCode)
                    .put("loginAccount", loginAcct)
                    .build();
            userVO.setRoles(privilegeService.fetchRoles(Maps.of(requestParam)));
            return ResponseBean.success(userVO);
        } catch (BusinessException ex) {
            logger.error(ex.getMessage());
            return ResponseBean.failure(ex.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * Returns the client found for the path id; a `BusinessException` message is passed through
     * and any other error becomes "系统异常".
     */
    @ApiOperation("系统查询")
    @GetMapping("/client/{clientId}")
    @ResponseBody
    public ResponseBean<SimpleClient> getClient(@PathVariable String clientId) {
        try {
            return ResponseBean.success(openService.getClientByClientId(clientId));
        } catch (BusinessException ex) {
            logger.error(ex.getMessage());
            return ResponseBean.failure(ex.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("系统异常");
        }
    }

    @GetMapping("/ssoAuth")
    @ApiOperation("校验系统sso权限")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "sourceClientId", value = "源系统id", required = true, dataType = "string"),
            @ApiImplicitParam(paramType = "query", name = "targetClientId", value = "目标系统id", required = true, dataType = "string")
    })
    public ResponseBean<SSOAuthVO> validateClientSSOAuth(@Valid ClientAuth clientAuth) {
        // Overwrites any bound value, so this endpoint only ever checks the SSO authorization
        // type.
        clientAuth.setAuthorizeType("SSO");
        boolean validated = clientService.validateClientAuth(clientAuth);
        SSOAuthVO ssoAuthVO = new SSOAuthVO(validated);
        return ResponseBean.success(ssoAuthVO);
    }

    /**
     * Third-party login: the map returned by `externalService.login` is copied onto a
     * `LoginUserVO`. Business failures pass their message through, and any other failure,
     * including a copy error, becomes "登录异常".
     */
    @ApiOperation(
            value = "登录认证",
            notes = "第三方登录认证"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "loginAccount", value = "登录账号", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "password", value = "密码", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String")
    })
    @PostMapping(value = "/login", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<LoginUserVO> externalLogin(String loginAccount, String password, String clientCode) {
        LoginUserVO loginUserVO = new LoginUserVO();
        try {
            // `BeanUtils.populate` sets each `LoginUserVO` property whose name matches a map key,
            // converting values to the property types.
            BeanUtils.populate(loginUserVO, externalService.login(loginAccount, password, clientCode));
            return ResponseBean.success(loginUserVO);
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("登录异常");
        }
    }

    /**
     * Returns the user's resources and roles for a client. Resources come from `externalService`,
     * and roles come from `privilegeService` after looking up the user's login account by id.
     */
    @ApiOperation(
            value = "用户菜单权限资源",
            notes = "用户菜单权限资源"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "userId", value = "用户id", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String")
    })
    @PostMapping(value = "/privileges", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<PrivilegeVO> privileges(String userId, String clientCode) {
        try {
            // Serializing each element to JSON and parsing it back converts whatever type
            // `externalService` returns into `ResourceDTO`, matching fields by name.
            List<ResourceDTO> list = externalService.privileges(userId, clientCode).stream()
                    .map(item -> JSON.parse(JSON.stringify(item), ResourceDTO.class))
                    .collect(Collectors.toList());
            // `userService.getUser(userId)` is dereferenced directly, so an unknown user id leads
            // to a `NullPointerException` and the fixed failure message "获取用户菜单权限资源失败".
            EnhancedMap<String, Object> requestParam = Maps.<String, Object>builder()
                    .put("clientCode", clientCode)
                    .put("loginAccount", userService.getUser(userId).getLoginAcct())
                    .build();
            // Only `roleCode` and `roleName` are kept from each role map; `MapUtils.getString`
            // yields null for an absent key, so the matching `RoleDTO` field is null.
            List<RoleDTO> roleList = privilegeService.fetchRoles(Maps.of(requestParam)).stream()
                    .map(item -> new RoleDTO(MapUtils.getString(item, "roleCode"), MapUtils.getString(item, "roleName")))
                    .collect(Collectors.toList());
            PrivilegeVO privilegeVO = new PrivilegeVO();
            privilegeVO.setPrivileges(list);
            privilegeVO.setRoles(roleList);
            return ResponseBean.success(privilegeVO);
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("获取用户菜单权限资源失败");
        }
    }

    /**
     * Delegates the reset to `externalService` and reports a fixed success text; a
     * `BusinessException` message is passed through, and other errors become "重置密码异常".
     */
    @ApiOperation(
            value = "重置密码",
            notes = "第三方重置密码"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "userId", value = "用户id", required = true, dataType = "String")
    })
    @PostMapping(value = "/resetPassword", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<String> resetPassword(String userId) {
        try {
            externalService.resetPassword(userId);
            return ResponseBean.success("重置密码成功");
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("重置密码异常");
        }
    }

    /**
     * Passes the old and new passwords to `externalService.changePassword`, which decides whether
     * the change is allowed; its `BusinessException` message becomes the failure text.
     */
    @ApiOperation(
            value = "修改密码",
            notes = "第三方修改密码"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "userId", value = "用户id", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "oldPassword", value = "旧密码", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "newPassword", value = "新密码", required = true, dataType = "String")
    })
    @PostMapping(value = "/changePassword", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<String> changePassword(String userId, String oldPassword, String newPassword) {
        try {
            externalService.changePassword(userId, oldPassword, newPassword);
            return ResponseBean.success("修改密码成功");
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("修改密码异常");
        }
    }

    /**
     * Expects the info map to hold a `privileges` list and a `roles` list, each made of maps. If
     * either key is missing, the cast stream throws a `NullPointerException`, answered with
     * "获取用户信息失败".
     */
    @ApiOperation(
            value = "用户信息",
            notes = "用户信息+资源+角色"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "path", name = "userId", value = "用户id", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = true, dataType = "String")
    })
    @PostMapping(value = "/user/info/{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<UserInfoVO> userInfo(@PathVariable String userId, String clientCode) {
        try {
            Map<String, Object> infoMap = externalService.userInfo(userId, clientCode);
            UserInfoVO userInfoVO = new UserInfoVO();
            // Serves as a mutable failure flag, because the lambda below can only capture
            // effectively final locals. The map itself stays fixed and only its entry changes.
            Map<String, Boolean> ifSuccess = new HashMap<>(1);
            userInfoVO.setPrivileges(((List<Map<String, Object>>) infoMap.get("privileges")).stream()
                    .map(item -> {
                        ResourceDTO resourceDTO = new ResourceDTO();
                        try {
                            // A failed populate does not stop the stream: the partly filled DTO is
                            // still collected, and the flag makes the whole request fail
                            // afterwards.
                            BeanUtils.populate(resourceDTO, item);
                        } catch (Exception ex) {
                            ifSuccess.put("success", false);
                            logger.error(ex.getMessage());
                        }
                        return resourceDTO;
                    }).collect(Collectors.toList()));
            userInfoVO.setRoles(((List<Map<String, Object>>) infoMap.get("roles")).stream()
                    .map(item -> new RoleDTO(MapUtils.getString(item, "roleCode"), MapUtils.getString(item, "roleName")))
                    .collect(Collectors.toList()));
            // Defaults to true when the key is absent, so the response fails only if at least one
            // resource populate threw. For example, 3 resources with 1 failure still fail the
            // whole request.
            if (!MapUtils.getBoolean(ifSuccess, "success", true)) {
                return ResponseBean.failure("获取用户信息失败");
            }
            return ResponseBean.success(userInfoVO);
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("获取用户信息失败");
        }
    }

    /**
     * Edits a user from a validated `AddUserVo` body.
     */
    @ApiOperation(
            value = "编辑用户",
            notes = "编辑用户"
    )
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "path", name = "userId", value = "用户id", required = true, dataType = "String")
    })
    @PostMapping(value = "/user/edit/{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    public ResponseBean<String> editUser(@PathVariable String userId, @RequestBody @Valid AddUserVo vo,
                                         @ApiIgnore Errors errors) {
        try {
            // Because `Errors` is declared, validation failures arrive here rather than as an
            // exception; `packageErrors` from `BaseController` turns them into the failure
            // message.
            if (errors.hasErrors()) {
                return ResponseBean.failure(packageErrors(errors));
            }
            // The path `userId` is set after `toUser()`, so it replaces any id carried in the
            // body.
            User user = vo.toUser();
            user.setUserId(userId);
            externalService.editUser(user);
            return ResponseBean.success("修改用户信息成功");
        } catch (BusinessException e) {
            logger.error(e.getMessage());
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("获取用户信息失败");
        }
    }

    /**
     * Freezes the user through `externalService`. A `ServiceException` returns its message without
     * logging, while any other exception is logged with its stack trace and answered with "系统异常".
     */
    @ApiOperation("冻结用户")
    @PostMapping("/user/freeze/{userId}")
    public ResponseBean<String> freezeUser(@PathVariable String userId) {
        try {
            externalService.freezeUser(userId);
            return ResponseBean.success("冻结用户成功");
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * Mirrors `freezeUser`, with the same exception handling, calling `unfreezeUser` instead.
     */
    @ApiOperation("解冻用户")
    @PostMapping("/user/unfreeze/{userId}")
    public ResponseBean<String> unfreezeUser(@PathVariable String userId) {
        try {
            externalService.unfreezeUser(userId);
            return ResponseBean.success("解冻用户成功");
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * Binds one role to one user, with both ids taken from the path.
     */
    @ApiOperation("绑定用户与角色关系")
    @PostMapping("/user/bindRole/user/{userId}/role/{roleId}")
    public ResponseBean<String> userBindRole(@PathVariable String userId, @PathVariable String roleId) {
        try {
            // A null id throws a `NullPointerException` here, before any service call; the generic
            // catch then logs it and returns "系统异常".
            Objects.requireNonNull(userId);
            Objects.requireNonNull(roleId);
            externalService.userBindRole(userId, roleId);
            return ResponseBean.success("绑定用户与角色关系成功");
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }
}
