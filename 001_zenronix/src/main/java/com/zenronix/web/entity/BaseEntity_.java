/*
 * Empty metamodel root for BaseEntity, which maps no attributes of its own.
 */
package com.zenronix.web.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {
}
