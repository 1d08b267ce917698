/*
 * Serializable bean for one resource row. It holds string ids and texts, a BigDecimal level,
 * display order and children count, a state, and creator and updater names, all read and written
 * through plain getters and setters.
 */
package com.zenronix.sys.business.resource.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 资源(菜单、按钮)
 */
public class Resource implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String resourceId;
    /**
     * Both setpResourceId and setPResourceId write this field, so a copy by either property name
     * lands here.
     */
    private String pResourceId;
    private String clientId;
    private String resourceName;
    private String privilegeCode;
    private String resourceType;
    /**
     * These three numbers are BigDecimal, so they may be null when unset. Compare them with
     * compareTo, because equals also checks scale and treats 1 and 1.0 as different.
     */
    private BigDecimal resourceLevel;
    private BigDecimal dispOrder;
    private String resourcePath;
    private String resourceUrl;
    private String elementType;
    private String resourceDesc;
    /**
     * childrenCount is held as given, and nothing here derives it from other Resource objects.
     */
    private BigDecimal childrenCount;
    private String state;
    private String createBy;
    private String updateBy;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Bean introspection reads getpResourceId with setpResourceId as the property pResourceId.
     * Renaming it getPResourceId would turn it into the property PResourceId instead.
     */
    public String getpResourceId() {
        return pResourceId;
    }

    public void setpResourceId(String pResourceId) {
        this.pResourceId = pResourceId;
    }

    /**
     * BeanUtils matches AddResourceVo's property PResourceId against this setter.
     */
    public void setPResourceId(String pResourceId) {
        this.pResourceId = pResourceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getPrivilegeCode() {
        return privilegeCode;
    }

    public void setPrivilegeCode(String privilegeCode) {
        this.privilegeCode = privilegeCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * May return null, so callers comparing levels need a null check first.
     */
    public BigDecimal getResourceLevel() {
        return resourceLevel;
    }

    public void setResourceLevel(BigDecimal resourceLevel) {
        this.resourceLevel = resourceLevel;
    }

    public BigDecimal getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(BigDecimal dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

    public BigDecimal getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(BigDecimal childrenCount) {
        this.childrenCount = childrenCount;
    }

    /**
     * state is a free string, and no allowed values are enforced here.
     */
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

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }
}
