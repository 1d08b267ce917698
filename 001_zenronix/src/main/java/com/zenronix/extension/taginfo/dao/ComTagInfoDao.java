/*
 * MyBatis mapper that loads the COM_TAG_INFO row with a given tag code into a ComTagInfoEntity.
 */
package com.zenronix.extension.taginfo.dao;

import com.zenronix.extension.taginfo.entity.ComTagInfoEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface ComTagInfoDao {

	@Select("SELECT * FROM COM_TAG_INFO WHERE TAG_CODE = #{tagCode,jdbcType=VARCHAR}")
	@Results({
		@Result(column = "TAG_CODE", property = "tagCode"),
		@Result(column = "TAG_NAME", property = "tagName"),
		@Result(column = "TAG_DESC", property = "tagDesc"),
		@Result(column = "DATA_SOURCE", property = "dataSource"),
		@Result(column = "STATE", property = "state"),
		@Result(column = "STATE_DATE", property = "stateDate"),
		@Result(column = "TAG_SQL_ID", property = "tagSqlId"),
		@Result(column = "IS_STATIC_TAG", property = "isStaticTag"),
		@Result(column = "TAG_SQL", property = "tagSql")
	})
	ComTagInfoEntity findByTagCode(@Param("tagCode") String tagCode);
}
