/*
 * Holds a tag code that selects a stored dynamic SQL entry, plus optional search parameters;
 * Lombok supplies accessors, equality and the no-argument constructor.
 */
package com.zenronix.extension.toolbox.bean;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * @description: 动态SQL请求参数bean
 */
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class DynamicSqlRequestBean {
	/**
	 * 动态SQL编号
	 */
	private String tagCode;
	/**
	 * 动态SQL查询参数
	 */
	private Map<String, Object> searchParam;

	/**
	 * Leaves searchParam null, so callers must handle a request with no parameters.
	 */
	public DynamicSqlRequestBean(String tagCode) {
		this.tagCode = tagCode;
	}

	public DynamicSqlRequestBean(String tagCode, Map<String, Object> searchParam) {
		this.tagCode = tagCode;
		this.searchParam = searchParam;
	}
	
}
