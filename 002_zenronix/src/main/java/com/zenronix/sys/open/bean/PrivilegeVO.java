/*
 * Pairs a resource list of ResourceDTO items with a role list of RoleDTO items for an API reply;
 * Lombok supplies the accessors.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("privilegeVO")
public class PrivilegeVO {
    @ApiModelProperty(value="权限列表",name="privileges")
    private List<ResourceDTO> privileges;
    @ApiModelProperty(value="角色列表",name="roles")
    private List<RoleDTO> roles;
}
