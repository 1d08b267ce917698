/*
 * Reply shape for one user: the SimpleUser record, privileges as maps of name to any value, and
 * roles as maps of string to string; Lombok supplies accessors.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("userVO")
public class UserVO {
    @ApiModelProperty(value="用户信息",name="userInfo")
    private SimpleUser userInfo;
    @ApiModelProperty(value="资源列表",name="privileges")
    private List<Map<String, Object>> privileges;
    @ApiModelProperty(value="角色列表",name="roles")
    private List<Map<String, String>> roles;
}
