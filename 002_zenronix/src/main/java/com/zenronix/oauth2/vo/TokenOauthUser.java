package com.zenronix.oauth2.vo;

import lombok.Data;

/**
 * The user carried in a TokenItem.
 */
@Data
public class TokenOauthUser {
    private String loginAcct;
}
