/*
 * Generic per-entity CRUD contract keyed by a String primary key, with full and selective insert
 * and update variants.
 */
package com.zenronix.web.dao;

public interface BaseDao<T> {

    T selectByPrimaryKey(String id);

    int deleteByPrimaryKey(String id);

    int insert(T t);

    int insertSelective(T t);

    int update(T t);

    int updateByPrimaryKeySelective(T t);

}
