/*
 * Holds shared string constants: a line-break tag, three-character record state codes, statement
 * id names, client access strategies and an authentication type.
 */
package com.zenronix.sys.common.constants;

/**
 * @功能描述 业务常量类
 */

public final class BusinessConstants {
    public static final String HTML_BR = "<br/>";
    /**
     * 状态常量定义
     */
    public static final String STATE_ENABLED = "10A";  // 启用
    /**
     * State values are short codes compared as strings: 10A means enabled, 10X cancelled and 10F
     * frozen.
     */
    public static final String STATE_DISABLED = "10X"; // 注销
    public static final String STATE_FROZEN = "10F"; // 冻结

    /**
     * SQL ID标识
     */
    public static final String SQL_SELECT_BY_PRIMARY_KEY = "selectByPrimaryKey";
    /**
     * Statement ids are exact names, and only the selective update uses the full byPrimaryKey
     * form.
     */
    public static final String SQL_INSERT_SELECTIVE = "insertSelective";
    public static final String SQL_DELETE_BY_PRIMARY_KEY = "deleteByPrimaryKey";
    public static final String SQL_INSERT = "insert";
    public static final String SQL_UPDATE = "update";
    public static final String SQL_UPDATE_SELECTIVE = "updateByPrimaryKeySelective";
    public static final String SQL_SELECT_LIST = "selectList";
    public static final String SYSTEM_ERROR_EXCEPTION = "系统异常";


    /**
     * 代表系统访问权限
     */
    public static final String CLIENT_ACCESS_STRATEGY_OPEN = "OPEN";
    /**
     * Access strategy values are OPEN, AUTH and FORB, and any comparison against them must match
     * case exactly.
     */
    public static final String CLIENT_ACCESS_STRATEGY_AUTH = "AUTH";
    public static final String CLIENT_ACCESS_STRATEGY_FORB = "FORB";
    /**
     * 代表系统的认证方式
     */
    public static final String CLIENT_AUTH_TYPE_SSO = "SSO";
}
