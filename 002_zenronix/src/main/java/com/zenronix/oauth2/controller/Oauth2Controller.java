/*
 * Exposes two login endpoints under /login. /token turns an authorization code into a logged-in
 * Shiro session. /sso asks the authorization server for a code for another client system, using
 * the current user's access token. Both hand the network and decoding work to Oauth2Service. /sso
 * reads the access token from the current principal, so it depends on a session that a login
 * created. Service failures come back as failure ResponseBeans rather than as HTTP errors.
 */
package com.zenronix.oauth2.controller;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.Strings;
import com.zenronix.oauth2.service.Oauth2Service;
import com.zenronix.oauth2.vo.AccessTokenDecodedInfo;
import com.zenronix.plugin.shiro.oauth2.Oauth2AuthenticationToken;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.common.entity.ResponseBean;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统一认证登录接口
 */
@RestController
@RequestMapping(value = "/login")
public class Oauth2Controller {
    Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private Oauth2Service oauth2Service;

    /**
     * code兑换accessToken并登录
     * @param code 统一认证系统身份标识
     * @return 登录用户及会话标识
     */
    @GetMapping("/token")
    @ResponseBody
    @ApiOperation(
            value = "jwtToken兑换接口",
            notes = "oauth2协议中code兑换accessToken,然后通过加密算法生成jwtToken",
            tags = { "认证授权-Oauth2.0" }
    )
    @ApiImplicitParams(@ApiImplicitParam(paramType = "query",
            name = "code",
            value = "oauth2系统code",
            required = true,
            dataType = "String"))
    public ResponseBean token(String code) {
        try {
            // An empty or missing code is rejected before any call to the authorization server.
            if (Strings.isEmpty(code)) {
                return ResponseBean.failure("code不能为空");
            }
            // This is done in two steps: the raw token string from the server is decrypted and
            // parsed into the login account and the token value. Either step throws
            // ServiceException on failure.
            String accessTokenEncoded = oauth2Service.exchangeAccessToken(code);
            AccessTokenDecodedInfo decodedInfo = oauth2Service.decodeAccessToken(accessTokenEncoded);

            String loginAccount = decodedInfo.getLoginAccount();
            String accessTokenValue = decodedInfo.getAccessTokenValue();
            // Shiro passes the account and token to the realm that accepts
            // Oauth2AuthenticationToken. A failed login throws Shiro's AuthenticationException,
            // which falls to the generic catch below.
            SecurityUtils.getSubject().login(new Oauth2AuthenticationToken(loginAccount, accessTokenValue));

            // These values are read after the login, so the principal and session id belong to the
            // newly authenticated subject. The capacity of 2 matches the two entries.
            Map<String, Object> data = new HashMap<>(2);
            data.put("user", ShiroUtils.getPrincipal());
            data.put("sessionToken", ShiroUtils.getSessionId());
            return ResponseBean.success(data);
        } catch (ServiceException e) {
            // Service errors carry a readable message, so it is wrapped in the reply. Any other
            // exception is logged and reported with a generic message.
            return ResponseBean.failure("token请求失败【" + e.getMessage() + "】");
        } catch (Exception e) {
            logger.error(e.getMessage());
            return ResponseBean.failure("token请求异常");
        }
    }

    /**
     * 单点登录到目标系统
     * @param targetClientId 目标系统id
     * @return 目标系统的code及重定向地址
     */
    @GetMapping("/sso")
    @ResponseBody
    @ApiOperation(value = "单点登录", notes = "以当前用户的accessToken换取目标系统的code", tags = { "认证授权-Oauth2.0" })
    @ApiImplicitParams(@ApiImplicitParam(paramType = "query", name = "targetClientId", value = "目标系统id", required = true, dataType = "String"))
    public ResponseBean sso(String targetClientId) {
        try {
            // Only ServiceException becomes a failure response. After a 4xx or 5xx reply, its
            // message is the authorization server's error body. Other exceptions propagate to the
            // framework.
            return ResponseBean.success(oauth2Service.sso(ShiroUtils.getPrincipal().getAccessToken(), targetClientId));
        } catch (ServiceException e) {
            return ResponseBean.failure(e.getMessage());
        }
    }
}
