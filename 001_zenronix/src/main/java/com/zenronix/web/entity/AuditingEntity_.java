/*
 * Typed JPA static metamodel for the auditing fields, so Criteria queries can name the creator,
 * updater and their times without string literals.
 */
package com.zenronix.web.entity;

import java.time.LocalTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(AuditingEntity.class)
public abstract class AuditingEntity_ extends BaseEntity_ {
    /**
     * The persistence provider fills these static fields at startup, so they stay null until then.
     */
    public static volatile SingularAttribute<AuditingEntity,String> createBy;
    public static volatile SingularAttribute<AuditingEntity, LocalTime> createTime;
    public static volatile SingularAttribute<AuditingEntity,String> updateBy;
    public static volatile SingularAttribute<AuditingEntity,LocalTime> updateTime;



}
