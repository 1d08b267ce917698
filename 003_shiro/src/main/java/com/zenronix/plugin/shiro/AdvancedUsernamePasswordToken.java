/*
 * Shiro username/password token extended with a client code, which is set once in the constructor
 * and only read back through getClientCode.
 */
package com.zenronix.plugin.shiro;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * 带系统编码的用户名密码令牌
 */
public class AdvancedUsernamePasswordToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1L;

    private String clientCode;

    public AdvancedUsernamePasswordToken(String username, String password, String clientCode) {
        super(username, password);
        this.clientCode = clientCode;
    }

    public String getClientCode() {
        return clientCode;
    }
}
