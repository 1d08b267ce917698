/*
 * JPA entity for the COM_TAG_INFO table that holds one tag record. The mapping annotations sit on
 * the getters, so JPA reads and writes the fields through the getters and setters. ComTagInfoDao
 * maps query rows into this same class. equals and hashCode compare all nine fields.
 */
package com.zenronix.extension.taginfo.entity;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "COM_TAG_INFO")
public class ComTagInfoEntity {
	private String tagCode;
	private String tagName;
	private String tagDesc;
	private String dataSource;
	private String state;
	private Date stateDate;
	private Integer tagSqlId;
	private String isStaticTag;
	private String tagSql;

	/**
	 * TAG_CODE is the primary key, is not null, and holds at most 50 characters; the DAO and the
	 * service look records up by this value.
	 */
	@Id
	@Column(name = "TAG_CODE", nullable = false, length = 50)
	public String getTagCode() {
		return tagCode;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

	@Basic
	@Column(name = "TAG_NAME", nullable = true, length = 50)
	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Basic
	@Column(name = "TAG_DESC", nullable = true, length = 500)
	public String getTagDesc() {
		return tagDesc;
	}

	public void setTagDesc(String tagDesc) {
		this.tagDesc = tagDesc;
	}

	@Basic
	@Column(name = "DATA_SOURCE", nullable = true, length = 50)
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	@Basic
	@Column(name = "STATE", nullable = true, length = 3)
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Basic
	@Column(name = "STATE_DATE", nullable = true)
	public Date getStateDate() {
		return stateDate;
	}

	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}

	/**
	 * A precision of 0 leaves the numeric precision of TAG_SQL_ID to the provider's default.
	 */
	@Basic
	@Column(name = "TAG_SQL_ID", nullable = true, precision = 0)
	public Integer getTagSqlId() {
		return tagSqlId;
	}

	public void setTagSqlId(Integer tagSqlId) {
		this.tagSqlId = tagSqlId;
	}

	@Basic
	@Column(name = "IS_STATIC_TAG", nullable = true, length = 2)
	public String getIsStaticTag() {
		return isStaticTag;
	}

	public void setIsStaticTag(String isStaticTag) {
		this.isStaticTag = isStaticTag;
	}

	/**
	 * TAG_SQL holds up to 4000 characters of the SQL text that TagInfoServiceImpl runs for this
	 * tag.
	 */
	@Basic
	@Column(name = "TAG_SQL", nullable = true, length = 4000)
	public String getTagSql() {
		return tagSql;
	}

	public void setTagSql(String tagSql) {
		this.tagSql = tagSql;
	}

	/**
	 * Every field takes part, mutable ones included, so changing any field of an entity already
	 * stored in a HashSet changes its hash and it can no longer be found there. The getClass()
	 * test means a subclass instance never equals a base instance.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ComTagInfoEntity that = (ComTagInfoEntity) o;
		return Objects.equals(tagCode, that.tagCode) &&
			Objects.equals(tagName, that.tagName) &&
			Objects.equals(tagDesc, that.tagDesc) &&
			Objects.equals(dataSource, that.dataSource) &&
			Objects.equals(state, that.state) &&
			Objects.equals(stateDate, that.stateDate) &&
			Objects.equals(tagSqlId, that.tagSqlId) &&
			Objects.equals(isStaticTag, that.isStaticTag) &&
			Objects.equals(tagSql, that.tagSql);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tagCode, tagName, tagDesc, dataSource, state, stateDate, tagSqlId, isStaticTag, tagSql);
	}
}
