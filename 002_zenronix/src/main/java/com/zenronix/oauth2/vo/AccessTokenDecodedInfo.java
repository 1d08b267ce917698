/*
 * Holds the login account and token value read from a decrypted access token.
 */
package com.zenronix.oauth2.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AccessTokenDecodedInfo {
    private String loginAccount;
    private String accessTokenValue;
}
