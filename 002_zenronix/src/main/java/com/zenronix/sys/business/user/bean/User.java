/*
 * Serializable bean for one user account. It holds loginAcct, password and salt strings, nickName,
 * state, regSource, accountType, isGuest, hrEmpeeId, and the creator, updater and update time.
 */
package com.zenronix.sys.business.user.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户
 */
public class User implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String loginAcct;
    /**
     * password and salt are opaque strings here. This class neither hashes nor checks them, so
     * whoever calls setPassword decides their form.
     */
    private String password;
    private String salt;
    private String nickName;
    private String state;
    private String regSource;
    private String accountType;
    /**
     * isGuest is a String, not a boolean, so its getter is getIsGuest and bean tools see the
     * property isGuest. Its allowed values come from callers.
     */
    private String isGuest;
    private String hrEmpeeId;
    private String createBy;
    private String updateBy;
    /**
     * Only the update time is kept here, with no creation time field.
     */
    private Date updateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAcct() {
        return loginAcct;
    }

    public void setLoginAcct(String loginAcct) {
        this.loginAcct = loginAcct;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRegSource() {
        return regSource;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getHrEmpeeId() {
        return hrEmpeeId;
    }

    public void setHrEmpeeId(String hrEmpeeId) {
        this.hrEmpeeId = hrEmpeeId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * The Date is kept by reference, so later changes to the passed object show up here.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
