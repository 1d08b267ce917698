package com.zenronix.extension.taginfo.service;

import com.zenronix.extension.taginfo.bean.TagInfoBean;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * Looks up tags by tag code and returns the tag row, its SQL, or the result of running that SQL.
 */
public interface TagInfoService extends BaseService {


	/**
	 * 获取TagInfoBean
	 *
	 * 将入参传递至数据库并进行查询返回一个TagInfoBean对象
	 * @param tagCode tagCode
	 * @return TagInfoBean对象
	 */
	TagInfoBean findByTagCode(String tagCode);


	/**
	 * 获取标签SQL
	 *
	 * 通过标签编码获取对应的执行SQL
	 * @param tagCode 标签编码
	 * @return 标签SQL
	 */
	String findSqlByTagCode(String tagCode);


	/**
	 * 根据标签编码获取对应的标签SQL并执行
	 *
	 * 将标签编码传递至数据库层并进行解析，获取解析后的SQL执行
	 * 获取执行结果并返回一个 List
	 * @param tagCode 标签编码
	 * @param parameters 执行参数
	 * @return List
	 */
	List<Map<String, ?>> executeQueryByTagCode(String tagCode, Map<String, Object> parameters);
}
