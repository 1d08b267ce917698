/*
 * Target type for the JSON decrypted from an access token.
 */
package com.zenronix.oauth2.vo;

import lombok.Data;

@Data
public class TokenItem {
    private TokenOauthUser user;
    private String sessionid;
    private String access_token_value;
}
