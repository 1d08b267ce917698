/*
 * Holds the fields of an add-user request, annotated for Swagger and for bean validation, and
 * turns them into a User through toUser(). loginAcct, nickName, isGuest and accountType carry
 * @NotEmpty, while password has no such check and may arrive empty.
 */
package com.zenronix.sys.business.user.vo;

import com.zenronix.sys.business.user.bean.User;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.beans.BeanUtils;

@ApiModel
public class AddUserVo {

    @ApiModelProperty(value = "账号", name = "loginAcct", required = true, allowableValues = "zhang3")
    @NotEmpty(message = "账号不能为空")
    private String loginAcct;

    /**
     * Not marked required, so addUser may receive a null or empty password to hash.
     */
    @ApiModelProperty(value = "密码", name = "password", allowableValues = "123456")
    private String password;

    @ApiModelProperty(value = "用户名", name = "nickName", required = true, allowableValues = "张三")
    @NotEmpty(message = "用户名不能为空")
    private String nickName;

    @ApiModelProperty(value = "是否游客", name = "isGuest", required = true, allowableValues = "Y")
    @NotEmpty(message = "是否游客不能为空")
    private String isGuest;

    @ApiModelProperty(value = "账号类型", name = "accountType", required = true, allowableValues = "4")
    @NotEmpty(message = "账号类型不能为空")
    private String accountType;

    /**
     * BeanUtils.copyProperties copies by matching property name, so each value reaches the User
     * only if User has a setter of the same name; all other User fields stay at their defaults.
     */
    public User toUser(){
        User target = new User();
        BeanUtils.copyProperties(this,target);
        return target;
    }

    public String getLoginAcct() {
        return loginAcct;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setLoginAcct(String loginAcct) {
        this.loginAcct = loginAcct;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
