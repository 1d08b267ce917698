/*
 * Outward user record filled field by field from a User. Lombok generates accessors and equality,
 * and the fixed serialVersionUID keeps serialized copies readable while the fields stay
 * compatible.
 */
package com.zenronix.sys.open.bean;

import com.zenronix.sys.business.user.bean.User;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 对外的用户信息, 不含密码与盐
 */
@Data
@ApiModel("simpleUser")
public class SimpleUser implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value="用户id",name="userId")
    private String userId;
    @ApiModelProperty(value="登录账号",name="loginAcct")
    private String loginAcct;
    @ApiModelProperty(value="用户名",name="nickName")
    private String nickName;
    @ApiModelProperty(value="状态",name="state")
    private String state;
    @ApiModelProperty(value="账号类型",name="accountType")
    private String accountType;
    @ApiModelProperty(value="是否游客",name="isGuest")
    private String isGuest;
    @ApiModelProperty(value="员工编号",name="hrEmpeeId")
    private String hrEmpeeId;
    @ApiModelProperty(value="注册来源",name="regSource")
    private String regSource;

    public SimpleUser() {
    }

    /**
     * Copies eight fields from the given user; a null user throws NullPointerException, and any
     * User field not listed here is left out.
     */
    public SimpleUser(User user) {
        userId = user.getUserId();
        loginAcct = user.getLoginAcct();
        nickName = user.getNickName();
        state = user.getState();
        accountType = user.getAccountType();
        isGuest = user.getIsGuest();
        hrEmpeeId = user.getHrEmpeeId();
        regSource = user.getRegSource();
    }
}
