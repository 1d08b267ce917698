/*
 * Defines the API's numeric result codes: 200 for success, 500 for a general failure, and 501 to
 * 509 for login and access errors. It also holds a lookup table that maps each code to its Chinese
 * message, filled once when the class is first loaded.
 */
package com.zenronix.sys.common.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述 API常量类
 */

public class ApiConstants {
    public static final long SUCCESSFUL = 200L;
    public static final long FAILED = 500L;
    public static final long SYS_CODE_NOT_EXISTED = 501L; // 系统编码不存在
    public static final long NOT_PERMITTED = 502L; // 当前登录账号没有系统权限
    public static final long ACCOUNT_NOT_EXISTED = 503L; // 账号不存在
    public static final long INCORRECT_PASSWORD = 504L; // 密码错误
    public static final long ABNORMAL_USER_STATUS = 505L; // 用户状态异常
    public static final long EMPTY_ACCOUNT = 506L; // 登录账号为空
    public static final long EMPTY_PASSWORD = 507L; // 登录密码为空
    public static final long EMPTY_CLIENT_CODE = 508L; // 系统编码为空
    public static final long NO_ACCESS_TO_TARGET_SYSTEM = 509L; //	没有访问目标系统的权限

    /**
     * Keyed by boxed Long, so a lookup must pass a long or a Long. An int argument boxes to
     * Integer, and get then returns null. Each of the eleven codes above has exactly one entry.
     */
    public static final Map<Long, String> WRAPPER = new HashMap<Long, String>();
    static {
        ApiConstants.WRAPPER.put(ApiConstants.SUCCESSFUL, "请求成功");
        ApiConstants.WRAPPER.put(ApiConstants.FAILED, "系统异常");
        ApiConstants.WRAPPER.put(ApiConstants.SYS_CODE_NOT_EXISTED, "系统编码不存在");
        ApiConstants.WRAPPER.put(ApiConstants.NOT_PERMITTED, "当前登录帐号没有系统权限");
        ApiConstants.WRAPPER.put(ApiConstants.ACCOUNT_NOT_EXISTED, "账号不存在");
        ApiConstants.WRAPPER.put(ApiConstants.INCORRECT_PASSWORD, "密码错误");
        ApiConstants.WRAPPER.put(ApiConstants.ABNORMAL_USER_STATUS, "用户状态异常");
        ApiConstants.WRAPPER.put(ApiConstants.EMPTY_ACCOUNT,"登录账号为空");
        ApiConstants.WRAPPER.put(ApiConstants.EMPTY_PASSWORD,"登录密码为空");
        ApiConstants.WRAPPER.put(ApiConstants.EMPTY_CLIENT_CODE,"系统编码为空");
        ApiConstants.WRAPPER.put(ApiConstants.NO_ACCESS_TO_TARGET_SYSTEM,"当前用户没有目标系统的访问权限");
    }
}
