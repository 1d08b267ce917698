/*
 * Carries the request body for creating a role and turns it into a Role entity by property
 * copying. Four required fields are guarded by Bean Validation constraints, and a description and
 * two string arrays are optional.
 */
package com.zenronix.sys.business.role.vo;

import com.zenronix.sys.business.role.bean.Role;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.beans.BeanUtils;

@ApiModel
public class AddRoleVo {

    /**
     * The ApiModelProperty values, allowableValues included, only describe the field in the
     * Swagger docs. The NotEmpty constraint is what rejects a null or empty code, and only when
     * the object is validated.
     */
    @ApiModelProperty(value = "角色编码", name = "roleCode", required = true, allowableValues = "role1")
    @NotEmpty(message = "角色编码不能为空")
    private String roleCode;
    @ApiModelProperty(value = "角色名称", name = "roleName", required = true, allowableValues = "角色1")
    @NotEmpty(message = "角色名称不能为空")
    private String roleName;
    @ApiModelProperty(value = "角色类型", name = "roleType", required = true, allowableValues = "5")
    @NotEmpty(message = "角色类型不能为空")
    private String roleType;
    /**
     * Uses NotNull rather than NotEmpty because this is a BigDecimal, not a string. The levels 1
     * to 5 are documentation only, so no range is enforced here.
     */
    @ApiModelProperty(value = "角色等级", name = "roleLevel", required = true, allowableValues = "1,2,3,4,5")
    @NotNull(message = "角色等级不能为空")
    private BigDecimal roleLevel;
    @ApiModelProperty(value = "角色描述", name = "roleDesc", allowableValues = "角色描述1")
    private String roleDesc;
    /**
     * No constraint applies, so availableClients and resources may be null or empty.
     */
    @ApiModelProperty(value = "应用系统", name = "availableClients", allowableValues = "系统1,系统2")
    private String[] availableClients;
    @ApiModelProperty(value = "资源授权", name = "resources", allowableValues = "资源1,资源2")
    private String[] resources;

    /**
     * 方法描述：角色类转换
     *
     * @return Role
     */
    public Role toRole() {

        // copyProperties copies each readable property of this object to the Role property with
        // the same name when the types are assignable. Any field Role lacks, or whose type
        // differs, is skipped and left at Role's default.
        Role role = new Role();
        BeanUtils.copyProperties(this, role);
        return role;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public BigDecimal getRoleLevel() {
        return roleLevel;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public String[] getAvailableClients() {
        return availableClients;
    }

    public String[] getResources() {
        return resources;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleLevel(BigDecimal roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public void setAvailableClients(String[] availableClients) {
        this.availableClients = availableClients;
    }

    public void setResources(String[] resources) {
        this.resources = resources;
    }
}
