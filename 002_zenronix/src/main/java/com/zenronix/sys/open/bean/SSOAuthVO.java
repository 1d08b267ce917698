/*
 * Wraps a single boolean flag; Lombok generates isSsoAuth and setSsoAuth, and the no-arg
 * constructor leaves it false.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("SSOAuth实体类")
public class SSOAuthVO {
    @ApiModelProperty(value="SSOAuth",name="ssoAuth")
    private boolean ssoAuth;

    public SSOAuthVO() {
    }
    public SSOAuthVO(boolean ssoAuth) {
        this.ssoAuth = ssoAuth;
    }
}
