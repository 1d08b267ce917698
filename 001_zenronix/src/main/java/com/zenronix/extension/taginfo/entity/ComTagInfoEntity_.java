/*
 * JPA static metamodel for ComTagInfoEntity: the provider fills each static attribute at startup,
 * so criteria queries can name entity properties with checked types instead of strings.
 */
package com.zenronix.extension.taginfo.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ComTagInfoEntity.class)
public abstract class ComTagInfoEntity_ {
	/**
	 * These fields are volatile and stay null until the persistence unit initialises them.
	 */
	public static volatile SingularAttribute<ComTagInfoEntity, Integer> tagSqlId;
	public static volatile SingularAttribute<ComTagInfoEntity, String> tagCode;
	public static volatile SingularAttribute<ComTagInfoEntity, String> isStaticTag;
	public static volatile SingularAttribute<ComTagInfoEntity, String> state;
	public static volatile SingularAttribute<ComTagInfoEntity, Date> stateDate;
	public static volatile SingularAttribute<ComTagInfoEntity, String> tagName;
	public static volatile SingularAttribute<ComTagInfoEntity, String> dataSource;
	public static volatile SingularAttribute<ComTagInfoEntity, String> tagSql;
	public static volatile SingularAttribute<ComTagInfoEntity, String> tagDesc;
}
