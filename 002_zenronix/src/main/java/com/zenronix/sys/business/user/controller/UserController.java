/*
 * Exposes REST endpoints under /business/user to create, edit, freeze, unfreeze, cancel and reset
 * users, bind and unbind roles, and query users, each handing its arguments to the injected
 * UserService. Most endpoints return a ResponseBean holding either the service result or a success
 * text. On failure they return the message of a ServiceException, or a generic system error text
 * after logging any other exception. add, the two paged queries, getDefaultPassword and
 * distributeRole have no try block, and getUsers rethrows instead of wrapping. The services arrive
 * through Autowired setters, so the controller works only when Spring builds it.
 */
package com.zenronix.sys.business.user.controller;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.PropertyUtils;
import com.zenronix.extension.taginfo.service.TagInfoService;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.service.UserService;
import com.zenronix.sys.business.user.vo.AddUserVo;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
 * <p>用户管理</p>
 */
@Api(value = "用户管理")
@RestController
@RequestMapping("/business/user")
public class UserController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(UserController.class);

    /**
     * Null until Spring calls setUserService; every endpoint except getDefaultPassword
     * dereferences it.
     */
    private UserService userService;
    private TagInfoService tagInfoService;

    /**
     * 方法描述：注册用户
     *
     * @param vo    vo
     * @param error error
     * @return ResponseBean
     */
    @ApiOperation(value = "注册用户")
    @PostMapping(value = "/add")
    public ResponseBean add(@ApiParam(name = "新增userVo") @Valid @RequestBody AddUserVo vo, @ApiIgnore Errors error) {

        // 非空验证
        if (error.hasErrors()) {
            // Validation failures stop the request before conversion, so toUser and the account
            // check never see a body that broke its constraints. packageErrors builds the text
            // twice, once for the log and once for the response.
            logger.error(packageErrors(error));
            return ResponseBean.failure(packageErrors(error));
        }

        // 转换
        User user = vo.toUser();
        // The converted user is saved only when validateLoginAcct accepts it; otherwise the Code
        // message is logged and returned. No try block surrounds these calls, so a service
        // exception leaves this method, unlike in editUser.
        if (userService.validateLoginAcct(user)) {
            // 新增用户
            userService.addUser(user);
            return ResponseBean.success("新增账号成功");
        }

        logger.error(Code.USER_ACCOUNT_VALIDATE_FAILED.getMessage());

        return ResponseBean.failure(Code.USER_ACCOUNT_VALIDATE_FAILED.getMessage());
    }

    /**
     * 方法描述：编辑用户
     *
     * @param userId    userId
     * @param vo vo
     * @param errors errors
     * @return ResponseBean
     */
    @ApiOperation(value = "更新用户")
    @PutMapping(value = "/edit/{userId}")
    public ResponseBean editUser(@PathVariable String userId, @RequestBody @Valid AddUserVo vo, Errors errors) {
        try {
            // Unlike in add, validation failures are returned without being logged.
            if (errors.hasErrors()) {
                return ResponseBean.failure(packageErrors(errors));
            }
            User user = vo.toUser();
            // The path id is set on the user before validateLoginAcct, so the check receives the
            // id of the user being edited along with the login account. The same id is also passed
            // to editUser as its own argument.
            user.setUserId(userId);
            if (userService.validateLoginAcct(user)) {
                userService.editUser(userId, user);
                return ResponseBean.success("编辑账号成功");
            }
            // A rejected check returns a fixed duplicate-account text here, not the Code message
            // that add uses.
            return ResponseBean.failure("登录账号已重复，请重新输入");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：重置密码
     *
     * @param userId userId
     * @return ResponseBean
     */
    @ApiOperation(value = "重置密码")
    @PutMapping(value = "/reset/{userId}")
    public ResponseBean reset(@PathVariable String userId) {

        try {
            // 重置密码
            userService.resetPassword(userId);
            // The success text embeds the configured authorization.defaultPassword, the same
            // property that getDefaultPassword returns.
            return ResponseBean.success("重置密码成功，初始密码为" + PropertyUtils.getProperty("authorization.defaultPassword"));
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：注销用户
     *
     * @param userId userId
     * @return ResponseBean
     */
    @ApiOperation(value = "注销用户")
    @PutMapping(value = "/cancel/{userId}")
    public ResponseBean cancel(@PathVariable String userId) {

        // The state codes written by cancel, unfreeze and freeze match those documented for the
        // page query: 10X invalid, 10A valid, 10F frozen.
        try {
            // 注销用户
            userService.updateState(userId, "10X");
            return ResponseBean.success("注销用户成功");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：解冻用户
     *
     * @param userId userId
     * @return ResponseBean
     */
    @ApiOperation(value = "解冻用户")
    @PutMapping(value = "/unfreeze/{userId}")
    public ResponseBean unfreeze(@PathVariable String userId) {

        try {
            // 解冻用户
            userService.updateState(userId, "10A");
            return ResponseBean.success("解冻用户成功");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：冻结用户
     *
     * @param userId userId
     * @return ResponseBean
     */
    @ApiOperation(value = "冻结用户")
    @PutMapping(value = "/freeze/{userId}")
    public ResponseBean freeze(@PathVariable String userId) {

        try {
            // 冻结用户
            userService.updateState(userId, "10F");
            return ResponseBean.success("冻结用户成功");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：绑定用户与角色关系
     *
     * @param userId userId
     * @param roleId roleId
     * @return ResponseBean
     */
    @ApiOperation(value = "绑定用户与角色关系")
    @PutMapping(value = "/bindRole/user/{userId}/role/{roleId}")
    public ResponseBean bindRole(@PathVariable String userId, @PathVariable String roleId) {

        try {
            // 非空验证
            Objects.requireNonNull(userId);
            Objects.requireNonNull(roleId);

            // 绑定
            userService.bindRole(userId, roleId);
            return ResponseBean.success("绑定成功");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：解绑用户与角色关系
     *
     * @param userId userId
     * @param roleId roleId
     * @return ResponseBean
     */
    @ApiOperation(value = "解绑用户与角色关系")
    @DeleteMapping(value = "/unbindRole/user/{userId}/role/{roleId}")
    public ResponseBean unbindRole(@PathVariable String userId, @PathVariable String roleId) {

        try {
            // 非空验证
            Objects.requireNonNull(userId);
            // As in bindRole, a null id ends in the generic system error response.
            Objects.requireNonNull(roleId);

            // 解绑
            userService.unbindRole(userId, roleId);
            return ResponseBean.success("解绑成功");
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * 方法描述：获取用户
     *
     * @param userId userId
     * @return users
     */
    @ApiOperation(value = "获取用户")
    @GetMapping(value = "/get/{userId}")
    public ResponseBean getUser(@PathVariable String userId) {

        // The service result goes into the success body as it is, whatever getUserByUserId returns
        // for an id that matches no user.
        try {
            // 获取用户
            return ResponseBean.success(userService.getUserByUserId(userId));
        } catch (ServiceException se) {
            return ResponseBean.failure(se.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ResponseBean.failure("系统异常");
        }
    }

    /**
     * Hidden from Swagger. Returns the bare list rather than a ResponseBean; a failure is rethrown
     * to SysExceptionHandler.
     */
    @ApiIgnore
    @GetMapping(value = "/users")
    public List<User> getUsers(HttpServletRequest request) {

        // The map from the inherited getParameters is passed whole to the single-argument getUsers
        // overload. This differs from /page, which also passes page size and number.
        try {
            // 获取参数部分
            Map<String, Object> requestParam = super.getParameters(request);

            // 用户列表
            return userService.getUsers(requestParam);
        } catch (ServiceException se) {
            // Only exceptions other than ServiceException are logged before the rethrow; a
            // ServiceException passes on without a log entry.
            throw se;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * 方法描述：获取用户列表-分页
     *
     * @param query 查询参数
     * @return ResponseBean
     */
    @ApiOperation(value = "获取用户列表-分页")
    @ApiImplicitParams({
            // These declarations only document the query in Swagger. The method reads a raw map,
            // so the required flags and allowableValues are not enforced by this code.
            @ApiImplicitParam(paramType = "query", name = "pageSize", value = "分页大小", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pageNumber", value = "页码", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "loginAcct", value = "登录账号", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "nickName", value = "用户名", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态[有效：10A,无效：10X,冻结：10F]", required = true, dataType = "String", allowableValues = "10A,10X,10F")
    })
    @GetMapping("/page")
    public ResponseBean getUserByPage(@ApiIgnore @RequestParam Map<String, Object> query) {

        // A missing or unparsable pageSize or pageNumber becomes 0 through getIntValue; page 0 is
        // the first page. The whole query map, paging keys included, is passed on as filters.
        return ResponseBean.success(userService.getUsers(MapUtils.getIntValue(query, "pageSize"), MapUtils.getIntValue(query, "pageNumber"), query));
    }

    /**
     * 方法描述：新增用户页面初始化获取默认密码
     *
     * @return ResponseBean
     */
    @ApiOperation(value = "新增用户页面初始化获取默认密码")
    @GetMapping("/getDefaultPassword")
    public ResponseBean getDefaultPassword() {
        // Returns the configured default password, the same value that reset reports after a
        // reset.
        return ResponseBean.success(PropertyUtils.getProperty("authorization.defaultPassword"));
    }

    /**
     * 方法描述：分配用户-角色-》角色组及角色信息
     * @param userId 用户ID
     * @return ResponseBean
     */
    @GetMapping("/getRelatedClients/{userId}")
    public ResponseBean distributeRole(@PathVariable String userId){
        // Wraps the findRelatedClients result in a success response. Without a try block, a
        // service exception propagates out of this method.
        return ResponseBean.success(userService.findRelatedClients());
    }

    /**
     * 方法描述：获取角色信息-分页
     *
     * @param query 查询参数
     * @return ResponseBean
     */
    @ApiOperation(value = "获取角色信息-分页")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "pageSize", value = "分页大小", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pageNumber", value = "页码", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "userId", value = "userId", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "type", value = "type", required = true, dataType = "String", allowableValues = "exists,notExists"),
            @ApiImplicitParam(paramType = "query", name = "clients", value = "注册系统id", required = false, dataType = "String")
    })
    @GetMapping("/roles/page")
    public ResponseBean findRolesByUserId(@ApiIgnore @RequestParam Map<String, Object> query) {

        // As in /page, getIntValue turns a missing or non-numeric pageSize or pageNumber into 0.
        // The whole map, with userId, type and clients, is forwarded as filters, so the exists or
        // notExists choice for type is not checked here.
        return ResponseBean.success(userService.findRolesByUserId(MapUtils.getIntValue(query, "pageSize"), MapUtils.getIntValue(query, "pageNumber"), query));
    }

    /**
     * Spring calls this after construction; the endpoints assume it has run.
     */
    @Autowired
    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    @Autowired
    public void setTagInfoService(TagInfoService tagInfoService){this.tagInfoService=tagInfoService;}
}
