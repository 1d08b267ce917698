/*
 * Request body for adding a resource. It carries the new resource's fields with Swagger
 * descriptions, and Hibernate Validator's NotEmpty marks clientId, resourceName, privilegeCode and
 * resourceType as required. toResource copies the values into a Resource through Spring BeanUtils,
 * which matches properties by name and assignable type.
 */
package com.zenronix.sys.business.resource.vo;

import com.zenronix.sys.business.resource.bean.Resource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.beans.BeanUtils;

/**
 * 资源信息Vo
 *
 */
@ApiModel
public class AddResourceVo {

    /**
     * This field has no Swagger annotation and no validation, and it may be null.
     */
    private String parentResourceId;
    @ApiModelProperty(value = "父资源", name = "pResourceId")
    private String pResourceId;
    @ApiModelProperty(value = "归属系统", name = "clientId", required = true)
    @NotEmpty(message = "归属系统不能为空")
    private String clientId;
    @ApiModelProperty(value = "归属系统名称", name = "clientName")
    private String clientName;
    @ApiModelProperty(value = "资源名称", name = "resourceName", required = true)
    @NotEmpty(message = "资源名称不能为空")
    private String resourceName;
    /**
     * Only presence is checked here. ResourceService.validatePrivilegeCode reports whether the
     * code is already in use.
     */
    @ApiModelProperty(value = "权限编码", name = "privilegeCode", required = true)
    @NotEmpty(message = "权限编码不能为空")
    private String privilegeCode;
    @ApiModelProperty(value = "资源类型", name = "resourceType", required = true)
    @NotEmpty(message = "资源类型不能为空")
    private String resourceType;
    /**
     * Neither BigDecimal field is validated, so both may be null.
     */
    @ApiModelProperty(value = "resourceLevel", name = "resourceLevel")
    private BigDecimal resourceLevel;
    /**
     * ResourceService.getLastestDisplayOrder gives the current maximum order for a client and
     * parent, which a caller can use to fill this field.
     */
    @ApiModelProperty(value = "显示顺序", name = "dispOrder")
    private BigDecimal dispOrder;
    @ApiModelProperty(value = "访问路径", name = "resourcePath")
    private String resourcePath;
    @ApiModelProperty(value = "访问Url", name = "resourceUrl")
    private String resourceUrl;
    @ApiModelProperty(value = "元素类型", name = "elementType")
    private String elementType;

    /**
     * Convert
     * To Resource
     *
     * @return Resource
     */
    public Resource toResource() {
        // A new Resource is built on each call, so changes to the result do not affect this
        // object.
        Resource target = new Resource();
        // Properties with no match in Resource are skipped. Resource properties with no match here
        // keep their default values, such as resourceId, which ResourceServiceImpl.addResource
        // assigns.
        BeanUtils.copyProperties(this, target);
        return target;
    }

    /********************************** Getters and Setters **********************************/

    public String getParentResourceId() {
        return parentResourceId;
    }

    public String getPResourceId() {
        return pResourceId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getPrivilegeCode() {
        return privilegeCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public BigDecimal getResourceLevel() {
        return resourceLevel;
    }

    public BigDecimal getDispOrder() {
        return dispOrder;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getElementType() {
        return elementType;
    }

    public void setParentResourceId(String parentResourceId) {
        this.parentResourceId = parentResourceId;
    }

    public void setPResourceId(String pResourceId) {
        this.pResourceId = pResourceId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setPrivilegeCode(String privilegeCode) {
        this.privilegeCode = privilegeCode;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceLevel(BigDecimal resourceLevel) {
        this.resourceLevel = resourceLevel;
    }

    public void setDispOrder(BigDecimal dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

}
