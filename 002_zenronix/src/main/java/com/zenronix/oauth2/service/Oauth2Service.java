/*
 * Talks to the OAuth2 authorization server over HTTP, using credentials and URLs bound from
 * oauth2.* properties. exchangeAccessToken posts the authorization code to the token endpoint and
 * returns the token string. decodeAccessToken decrypts that string with the configured client
 * secret and reads the login account and token value from the JSON inside. sso posts an access
 * token to the sso endpoint to get a code for another client. Failures are reported as
 * ServiceException, carrying the server's message where one is available.
 */
package com.zenronix.oauth2.service;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.json.JSON;
import com.zenronix.oauth2.util.RSAUtils;
import com.zenronix.oauth2.vo.AccessTokenDecodedInfo;
import com.zenronix.oauth2.vo.SsoResponseBean;
import com.zenronix.oauth2.vo.TokenItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.URLConnectionClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthAccessTokenResponse;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class Oauth2Service {
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * These are the client credentials. The secret is sent in the token request, and it is also
     * the key string passed to RSA decryption in decodeAccessToken.
     */
    @Value("${oauth2.client-id}")
    protected String clientId;
    @Value("${oauth2.client-secret}")
    protected String clientSecret;
    @Value("${oauth2.access-token-url}")
    protected String accessTokenUrl;
    /**
     * Sent as redirect_uri. OAuth2 requires it to match the one used when the code was issued.
     */
    @Value("${oauth2.redirect-url}")
    protected String redirectUrl;

    /**
     * 获取accessToken
     * @param code
     * @return
     */
    public String exchangeAccessToken(String code) throws ServiceException {
        try {
            //根据认证码请求accessToken
            OAuthClient oAuthClient = new OAuthClient(new URLConnectionClient());
            // buildQueryMessage places grant_type, client_id, client_secret, code and redirect_uri
            // in the URL query string. The request is then sent with POST.
            OAuthClientRequest accessTokenRequest = OAuthClientRequest.tokenLocation(accessTokenUrl)
                    .setGrantType(GrantType.AUTHORIZATION_CODE)
                    .setClientId(clientId)
                    .setClientSecret(clientSecret)
                    .setCode(code)
                    .setRedirectURI(redirectUrl).buildQueryMessage();

            //获取accessToken
            OAuthAccessTokenResponse oAuthResponse = oAuthClient.accessToken(accessTokenRequest, "POST");
            //获取到服务端返回过来的accessToken
            String accessToken = oAuthResponse.getAccessToken();

            if (logger.isInfoEnabled()) {
                logger.info("接收到accessToken");
            }
            return accessToken;
        } catch (OAuthProblemException e1) {
            logger.error(e1.getMessage());
            // OAuthProblemException carries the server's OAuth error code, such as invalid_grant,
            // and that code is put in the message. Other exceptions, such as connection failures,
            // are wrapped together with their cause.
            throw new ServiceException("获取accessToken失败【" + e1.getError() + "】");
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException("获取accessToken失败", e);
        }
    }

    public AccessTokenDecodedInfo decodeAccessToken(String accessTokenEncoded) {
        try {
            // The decrypted string is JSON and is mapped to TokenItem. The login account comes
            // from its nested user, and the token value from access_token_value.
            String accessToken = RSAUtils.decryptByPrivateKeyStr(accessTokenEncoded, clientSecret);
            TokenItem tokenItem = JSON.parse(accessToken, TokenItem.class);
            if (tokenItem == null) {
                // This exception is caught by the handler below, as is the exception from a
                // missing user in the JSON. Both are rethrown as a new ServiceException with the
                // same message.
                throw new ServiceException("解密accessToken失败");
            }
            return new AccessTokenDecodedInfo(tokenItem.getUser().getLoginAcct(), tokenItem.getAccess_token_value());
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new ServiceException("解密accessToken失败", e);
        }
    }

    /**
     * 调用统一认证sso接口的RestTemplate,4xx/5xx时以响应体内容抛出ServiceException
     */
    protected final RestTemplate ssoRestTemplate = new RestTemplateBuilder().errorHandler(new DefaultResponseErrorHandler(){
        @Override
        public void handleError(ClientHttpResponse response) throws IOException {
            // Turning the error body into the exception message lets sso's caller show the
            // authorization server's own error text. Lines are joined with no separator, so line
            // breaks are dropped. The body is read with the platform default charset.
            if (response.getStatusCode().is4xxClientError() || response.getStatusCode().is5xxServerError()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody()))) {
                    String httpBodyResponse = reader.lines()
                            .collect(Collectors.joining(""));
                    throw new ServiceException(httpBodyResponse);
                }
            }
        }
    }).build();

    /**
     * The empty default means a missing property does not stop startup. sso checks the value at
     * call time instead.
     */
    @Value("${oauth2.sso-url:}")
    private String ssoUrl;

    public SsoResponseBean sso(String accessToken, String targetClientId) throws ServiceException {
        if (!StringUtils.hasText(ssoUrl)) {
            throw new ServiceException("未配置oauth2.sso-url.");
        }
        // Insertion order fixes the query order. For example, target b gives
        // ?target_client_id=b&access_token=...&client_id=... after ssoUrl. build() is called
        // without encoding, so the values go into the URL as given.
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("target_client_id", targetClientId);
        params.add("access_token", accessToken);
        params.add("client_id", clientId);
        UriComponents uriComponents = UriComponentsBuilder.fromHttpUrl(ssoUrl).queryParams(params).build();
        logger.info("sso单点请求url：" + ssoUrl);

        // This is a POST with no body, and the JSON reply is mapped to SsoResponseBean. A 4xx or
        // 5xx reply ends in the ServiceException thrown by ssoRestTemplate's error handler.
        return ssoRestTemplate.postForObject(uriComponents.toString(), null, SsoResponseBean.class);
    }
}
