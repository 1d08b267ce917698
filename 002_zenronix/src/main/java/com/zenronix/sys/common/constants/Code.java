/*
 * Lists each business error as an enum constant that pairs a numeric code with a Chinese message,
 * grouped by thousands: 1xxx clients, 2xxx users, 3xxx roles, 4xxx resources, 5xxx authentication
 * and input checks, and 6xxx system-level errors. Callers read the code and text through the
 * getters, or map a bare number back to its text with the static getMessage. That method raises a
 * BusinessException carrying SYS_UNKNOWN_EXCEPTION_CODE when no constant matches.
 */
package com.zenronix.sys.common.constants;

import com.zenronix.sys.common.exceptions.BusinessException;

public enum Code {

    /*System API*/
    CLIENT_ADD_FAILED(1001, "添加系统失败"),
    CLIENT_EDIT_FAILED(1002, "编辑系统失败"),
    CLIENT_DISABLE_FAILED(1003, "注销系统失败"),
    CLIENT_ENABLE_FAILED(1004, "激活系统失败"),
    CLIENT_FETCH_FAILED(1005, "获取系统信息失败"),
    CLIENT_VALIDATE_CLIENT_CODE_FAILED(1006, "校验系统编码重复过程中发生错误"),
    CLIENT_DUPLICATED_CLIENT_CODE(1007, "系统编码已重复"),
    CLIENT_FETCH_LASTEST_DISPLAY_ORDER_FAILED(1008, "获取最新展示顺序失败"),
    /*User API*/
    USER_FETCH_FAILED(2001, "获取用户信息失败"),
    USER_STATE_FETCH_FAILED(2002, "获取用户状态失败"),
    USER_ACCOUNT_VALIDATE_FAILED(2003, "登录账号已重复，请重新输入"),
    USER_PASSWORD_RESET_FAILED(2004, "重置密码失败"),
    USER_BIND_ROLE_FAILED(2005, "用户绑定角色失败"),
    USER_UPDATE_STATE_FAILED(2006, "更新用户状态失败"),
    USER_VALIDATE_LOGIN_ACC_FAILED(2007, "校验用户登录账号失败"),
    USER_EDIT_USER_FAILED(2008, "编辑账号失败"),
    USER_ADD_USER_FAILED(2009, "新增账号失败"),
    USER_UNBIND_ROLE_FAILED(2010, "用户解绑角色失败"),
    USER_FIND_ROLES_FAILED(2011, "根据用户查询角色失败"),
    USER_FIND_RELATED_CLIENTS_FAILED(2012, "查询系统时异常"),
    /*Role API*/
    ROLE_FETCH_FAILED(3001, "查询角色列表失败"),
    ROLE_GET_ROLE_TYPES_FAILED(3002, "查询角色类型失败"),
    ROLE_GET_ROLE_LEVELS_FAILED(3003, "查询角色等级失败"),
    ROLE_GET_AVAILABLE_CLIENTS_FAILED(3004, "查询应用系统失败"),
    ROLE_ADD_ROLE_FAILED(3005, "新增角色失败"),
    ROLE_VALIDATE_ROLE_CODE_FAILED(3006, "校验角色编码失败"),
    ROLE_VALIDATE_ROLE_CODE_USED(3007, "角色编码已存在"),
    ROLE_EDIT_FAILED(3008, "编辑角色失败"),
    ROLE_DELETE_ROLE_FAILED(3009, "删除角色失败"),
    ROLE_BIND_CLIENT_FAILED(3010, "绑定角色与系统失败"),
    ROLE_UNBIND_CLIENT_FAILED(3011, "解绑角色与系统失败"),
    ROLE_BIND_USER_FAILED(3012, "绑定角色与用户失败"),
    ROLE_UNBIND_USER_FAILED(3013, "解绑角色与用户失败"),
    ROLE_EDIT_GET_ROLE_FAILED(3014, "修改时获取角色信息失败"),
    ROLE_FIND_USERS_FAILED(3015, "根据角色ID查询用户失败"),
    ROLE_BIND_RESOURCE_FAILED(3016, "资源授权失败"),
    ROLE_UNBIND_RESOURCE_FAILED(3017, "解除资源权限失败"),
    ROLE_FIND_RESOURCE_FAILED(3018, "获取资源信息失败"),
    /*Resource API*/
    RESOURCE_ADD_FAILED(4001, "添加资源失败"),
    RESOURCE_EDIT_FAILED(4002, "编辑资源失败"),
    RESOURCE_REMOVE_FAILED(4003, "删除资源失败"),
    RESOURCE_REMOVE_FAILED_BY_USAGE_OF_ROLES(4004, "删除资源失败，因为资源或其子资源已被引用"),
    RESOURCE_FETCH_FAILED(4005, "获取资源信息失败"),
    RESOURCE_VALIDATE_PRIVILEGE_CODE_FAILED(4006, "校验权限编码重复过程中发生错误"),
    RESOURCE_DUPLICATED_PRIVILEGE_CODE(4007, "权限编码已重复"),
    RESOURCE_FETCH_LASTEST_DISPLAY_ORDER_FAILED(4008, "获取最新展示顺序失败"),


    /* Auth*/
    AUTH_CLIENT_FORB_DENIED(5011, "当前登录系统禁止访问"),
    AUTH_PERMISSION_DENIED(5002, "当前登录帐号没有系统权限"),
    AUTH_UNKNOWN_CLIENT_CODE(5001, "系统编码不存在"),
    AUTH_UNKNOWN_ACCOUNT(5003, "账号不存在"),
    AUTH_WRONG_PASSWORD(5004, "密码错误"),
    AUTH_WRONG_USER_STATE(5005, "用户状态异常"),
    AUTH_SESSION_EXPIRED(5000, "用户会话超时，请重新登录"),

    AUTH_ADD_CLIENT_AUTH_FAILED(5013, "添加系统鉴权失败!"),
    AUTH_GET_CLIENT_AUTH_FAILED(5014, "获取系统鉴权失败!"),
    /* Validate Auth Info*/
    VALIDATE_EMPTY_LOGIN_ACCOUNT(5006, "登录账号为空"),
    VALIDATE_EMPTY_PASSWORD(5007, "登录密码为空"),
    VALIDATE_EMPTY_CLIENT_CODE(5008, "系统编码不合法[至少6位]"),
    VALIDATE_EMPTY_USER_ID(5021, "用户ID为空"),
    VALIDATE_EMPTY_NEW_PASSWORD(5022, "新密码不合法[至少6位]"),
    VALIDATE_EMPTY_TWO_PASSWORD_NOT_MATCH(5023, "密码,确认登录密码不匹配"),
    /*系统级别异常*/
    SYS_FAILED(6000, "系统异常"),
    SYS_UNKNOWN_EXCEPTION_CODE(6001, "未知异常码");


    private long code;

    private String message;

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Enum constructors are implicitly private, and the two fields are set only here and never
     * changed afterwards within this enum.
     */
    private Code(long code, String message) {
        this.code = code;
        this.message = message;
    }


    /**
     * Scans every constant linearly without stopping at a match, so if two constants ever shared a
     * code the one declared last would win. For example, 5004 yields the wrong-password message,
     * while 999 matches nothing and throws.
     */
    public static String getMessage(long code) {
        String message = "";
        for (int i = 0; i < Code.values().length; i++) {
            Code value = Code.values()[i];
            if (value.getCode() == code) {
                message = value.getMessage();
            }
        }
        // An empty string signals that no constant matched; since every declared message is
        // non-empty, a match always leaves it non-empty.
        if (message.isEmpty()) {
            throw new BusinessException(SYS_UNKNOWN_EXCEPTION_CODE);
        }

        return message;
    }
}
