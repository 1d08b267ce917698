package com.zenronix.extension.toolbox.bean;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @description: 表格请求参数bean
 */
@Data
@ToString
@EqualsAndHashCode
public class TableRequestBean {
    /**
     * 表格数据语句编号
     */
    private String sql;
    /**
     * 页码
     */
    private Integer pageNumber;
    /**
     * 分页大小
     */
    private Integer pageSize;
    /**
     * 表格查询参数
     */
    private Map<String, Object> searchParam;

}
