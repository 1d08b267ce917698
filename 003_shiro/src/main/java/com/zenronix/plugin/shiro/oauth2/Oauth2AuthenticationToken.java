/*
 * A username/password token that carries an OAuth2 access token in place of a password.
 */
package com.zenronix.plugin.shiro.oauth2;

import org.apache.shiro.authc.UsernamePasswordToken;

public class Oauth2AuthenticationToken extends UsernamePasswordToken {

    private String accessToken;

    /**
     * Shiro matches credentials through getCredentials, so the access token is the credential, and
     * getPassword stays null.
     */
    public Object getCredentials() {
        return this.accessToken;
    }

    public Oauth2AuthenticationToken(String loginAccount, String accessToken) {
        setUsername(loginAccount);
        this.accessToken = accessToken;
    }

}
