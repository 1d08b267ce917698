package com.zenronix.oauth2.vo;

import lombok.Data;

/**
 * The SSO server's answer for the target system: a code for it and where to send it.
 */
@Data
public class SsoResponseBean {
    private String code;
    private String redirectUri;
}
