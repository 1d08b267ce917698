/*
 * Groups a user's role list and resource list into one Serializable bean with Lombok accessors;
 * both lists stay null until set.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel("userInfoVO")
public class UserInfoVO implements Serializable {
    @ApiModelProperty(value="角色列表",name="roles")
    private List<RoleDTO> roles;
    @ApiModelProperty(value="资源列表",name="privileges")
    private List<ResourceDTO> privileges;

    public UserInfoVO() {
    }
}
