/*
 * Serializable pair of role code and role name. The no-argument constructor leaves both null for
 * setter-based filling, and the two-argument one sets both at once.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel("roleDTO")
public class RoleDTO implements Serializable {
    @ApiModelProperty(value="角色编码",name="roleCode")
    private String roleCode;
    @ApiModelProperty(value="角色名称",name="roleName")
    private String roleName;

    public RoleDTO() {
    }

    public RoleDTO(String roleCode, String roleName) {
        this.roleCode = roleCode;
        this.roleName = roleName;
    }
}
