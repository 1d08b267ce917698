/*
 * Swagger-described value object with a user's id, login account and nickname; Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("loginUserVO")
public class LoginUserVO {
    @ApiModelProperty(value="用户id",name="userId")
    private String userId;
    @ApiModelProperty(value="登录账号",name="loginAccount")
    private String loginAccount;
    @ApiModelProperty(value="用户名",name="nickName")
    private String nickName;
}
