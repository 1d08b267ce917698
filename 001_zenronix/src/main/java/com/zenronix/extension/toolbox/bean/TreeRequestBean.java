package com.zenronix.extension.toolbox.bean;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @description: 树结构请求参数bean
 */
@Data
@ToString
@EqualsAndHashCode
public class TreeRequestBean {
    /**
     * 树结构sql语句
     */
    private String sql;
    /**
     * 树结构查询参数
     */
    private Map<String, Object> searchParam;

}
