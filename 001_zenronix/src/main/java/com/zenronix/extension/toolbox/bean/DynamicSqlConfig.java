package com.zenronix.extension.toolbox.bean;

import java.util.Date;

import lombok.Data;

/**
 * @description: 动态SQL配置bean
 */
@Data
public class DynamicSqlConfig {
    /**
     * 动态SQL编号
     */
    private String tagCode;
    /**
     * 动态SQL名称
     */
    private String tagName;
    /**
     * 动态SQL描述
     */
    private String tagDesc;
    /**
     * 动态SQL数据源
     */
    private String dataSource;
    /**
     * 操作状态
     */
    private String state;
    /**
     * 状态时间
     */
    private Date stateDate;
    /**
     * 动态SQL编号标识
     */
    private String tagSqlId;
    /**
     * 是否固定标识
     */
    private String isStaticFlag;
    /**
     * 动态SQL内容
     */
    private String tagSql;

}
