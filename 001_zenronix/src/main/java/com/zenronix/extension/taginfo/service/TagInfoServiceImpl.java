/*
 * Looks up a tag record by code, takes its stored SQL, and runs that SQL through SqlDao with the
 * caller's parameters. Each method calls the one before it, so the empty-code check in
 * findByTagCode covers all three. Every public method runs in a transaction from the class-level
 * @Transactional.
 */
package com.zenronix.extension.taginfo.service;

import com.zenronix.core.util.Reflections;
import com.zenronix.core.util.Strings;
import com.zenronix.extension.taginfo.bean.TagInfoBean;
import com.zenronix.extension.taginfo.dao.ComTagInfoDao;
import com.zenronix.extension.taginfo.entity.ComTagInfoEntity;
import com.zenronix.web.dao.SqlDao;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class TagInfoServiceImpl extends BaseServiceImpl implements TagInfoService {
	private SqlDao sqlDao;
	private ComTagInfoDao comTagInfoDao;


	@Override
	public TagInfoBean findByTagCode(String tagCode) {
		if (Strings.isEmpty(tagCode)) {
			throw new IllegalArgumentException("请求参数不正确");
		}

		ComTagInfoEntity tagInfoEntity = this.comTagInfoDao.findByTagCode(tagCode);
		// When no row matches the tag code, the DAO returns a null entity, and that null goes into
		// Reflections.transform.
		return Reflections.transform(tagInfoEntity, TagInfoBean.class);
	}


	@Override
	public String findSqlByTagCode(String tagCode) {
		TagInfoBean tagInfo = this.findByTagCode(tagCode);
		if (tagInfo == null) {
			return null;
		}

		// A missing record and a blank TAG_SQL both return null, so a caller cannot tell them
		// apart.
		if (!Strings.isBlank(tagInfo.getTagSql())) {
			return tagInfo.getTagSql();
		}

		return null;
	}


	@Override
	public List<Map<String, ?>> executeQueryByTagCode(String tagCode, Map<String, Object> parameters) {
		String sql = this.findSqlByTagCode(tagCode);
		// An unknown tag or a tag without SQL throws the same IllegalArgumentException message as
		// an empty tag code.
		if (Strings.isBlank(sql)) {
			throw new IllegalArgumentException("请求参数不正确");
		}
		return this.sqlDao.queryForList(tagCode, sql, parameters);
	}


	@Autowired
	public void setSqlDao(SqlDao sqlDao) {
		this.sqlDao = sqlDao;
	}


	@Autowired
	public void setComTagInfoDao(ComTagInfoDao comTagInfoDao) {
		this.comTagInfoDao = comTagInfoDao;
	}
}
