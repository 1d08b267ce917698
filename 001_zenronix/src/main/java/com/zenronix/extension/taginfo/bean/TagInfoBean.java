/*
 * Plain data holder for one tag record. Lombok @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package com.zenronix.extension.taginfo.bean;

import java.util.Date;

import lombok.Data;

/**
 * 标签信息(COM_TAG_INFO 一行)
 */
@Data
public class TagInfoBean {
    private String tagCode;
    private String tagName;
    private String tagDesc;
    private String dataSource;
    private String state;
    private Date stateDate;
    private Integer tagSqlId;
    private String isStaticTag;
    private String tagSql;
}
