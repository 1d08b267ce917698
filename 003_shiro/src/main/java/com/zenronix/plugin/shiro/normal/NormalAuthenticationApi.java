/*
 * Performs login and authorization lookups by POSTing to a remote service set up through
 * authorization.* properties. Both public calls build a parameter map and hand it to
 * callSysService. That method posts it to baseUrl plus a suffix, parses the JSON reply, and
 * returns the reply's data object only when resultCode is "0000". Every request sends the
 * configured client code, never the clientCode argument.
 */
package com.zenronix.plugin.shiro.normal;

import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.json.JSON;
import com.zenronix.core.util.network.RestClient;
import com.zenronix.plugin.shiro.AuthenticationService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class NormalAuthenticationApi implements AuthenticationService {

    @Value("${authorization.baseUrl}")
    private String baseUrl;

    @Value("${authorization.loginSuffix}")
    private String loginSuffix;

    @Value("${authorization.getAuthInfoSuffix}")
    private String getAuthInfoSuffix;

    /**
     * This is sent as clientCode in every request body.
     */
    @Value("${authorization.clientCode}")
    private String targetClientCode;

    private static String INTERFACE_RS_SUCCESS  = "0000";

    private static String INTERFACE_KEY_RESULT_CODE  = "resultCode";

    private static String INTERFACE_KEY_RESULT_DESC  = "resultDesc";

    private static String INTERFACE_KEY_DATA  = "data";


    @Override
    public Map<String,Object> login(String loginAccount, String passWord, String clientCode){
        // The password goes in the request body under the key "password".
        Map<String,Object> param = Maps.builder().put("clientCode", targetClientCode).put("loginAccount",loginAccount).put("password",passWord).build();
        return callSysService(param, loginSuffix);
    }

    @Override
    public Map<String,Object> getAuthInfo(String loginAccount, String roleCode, String clientCode){
        Map<String,Object> param = Maps.builder().put("clientCode", targetClientCode).put("loginAccount",loginAccount).put("roleCode",roleCode).build();
        return callSysService(param, getAuthInfoSuffix);
    }

    public Map<String,Object> callSysService(Map<String,Object> param, String urlSuffix) throws ServiceException {
        ResponseEntity result=null;
        try {
            result = RestClient.newClient()
                    .url(baseUrl + urlSuffix) //接口地址
                    .accept(MediaType.ALL)
                    .addData(param)
                    .post(String.class);
        }catch (Exception e){
            // Any failure while calling, such as a connection error, becomes the same fixed
            // ServiceException message, and the cause is not attached.
            throw new ServiceException("接口网络异常");
        }
        // A non-2xx status gets the same message as a network failure.
        if(!result.getStatusCode().is2xxSuccessful()){
            throw new ServiceException("接口网络异常");
        }
        Map resultData = JSON.parse(result.getBody().toString(),Map.class);

        // Comparison is by String.equals, so a numeric 0 or a missing resultCode counts as
        // failure. For example, {"resultCode":"1001","resultDesc":"x"} throws
        // ServiceException("x").
        if (!INTERFACE_RS_SUCCESS.equals(resultData.get(INTERFACE_KEY_RESULT_CODE))) {
            throw new ServiceException(resultData.get(INTERFACE_KEY_RESULT_DESC).toString());
        }

        // {"resultCode":"0000","data":{...}} returns the inner map. A reply with no data returns
        // null, which NormalAuthRealm treats as an unknown account.
        return (Map<String,Object>) resultData.get(INTERFACE_KEY_DATA);

    }
}
