/*
 * Serializable bean for one role. It holds its id, code, name and type, a BigDecimal level, a
 * description and a state, audit names with Date timestamps, and the two string arrays
 * availableClients and resources.
 */
package com.zenronix.sys.business.role.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 角色
 */
public class Role implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String roleId;
    private String roleCode;
    private String roleName;
    private String roleType;
    /**
     * roleLevel may be null. Compare values with compareTo, since equals also checks scale.
     */
    private BigDecimal roleLevel;
    private String roleDesc;
    /**
     * The arrays are stored and returned by reference, so changing an element after
     * setAvailableClients or getResources also changes this Role.
     */
    private String[] availableClients;
    private String[] resources;
    /**
     * state is a plain string, and its value is not checked here.
     */
    private String state;
    private String createBy;
    /**
     * java.util.Date is mutable and kept by reference, just like the arrays.
     */
    private Date createTime;
    private String updateBy;
    private Date updateTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public BigDecimal getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(BigDecimal roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public String[] getAvailableClients() {
        return availableClients;
    }

    /**
     * Null is accepted and stored, so getAvailableClients may return null rather than an empty
     * array.
     */
    public void setAvailableClients(String[] availableClients) {
        this.availableClients = availableClients;
    }

    public String[] getResources() {
        return resources;
    }

    public void setResources(String[] resources) {
        this.resources = resources;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
