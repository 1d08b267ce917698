/*
 * Carries a system code and login account pair, with Lombok generating accessors, equals, hashCode
 * and toString, and Swagger annotations labelling both fields.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("privilegeDTO")
@Data
public class PrivilegeDTO {
    @ApiModelProperty(value="系统编码",name="clientCode")
    private String clientCode;
    @ApiModelProperty(value="登录账号",name="loginAccount")
    private String loginAccount;

    public PrivilegeDTO() {
    }

    /**
     * Sets both fields at once; the no-arg form leaves them null.
     */
    public PrivilegeDTO(String clientCode, String loginAccount){
        this.clientCode = clientCode;
        this.loginAccount = loginAccount;
    }
}
