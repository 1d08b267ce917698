/*
 * Runs MyBatis statements that already exist in the configuration, addressed by statement id, for
 * single-row, list, paged, update, insert and delete calls.
 */
package com.zenronix.web.dao;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface DefaultDao {

    <T> T queryForObject(String sqlId, Object param);

    <T> List<T> queryForList(String sqlId, Object param);

    <T> PageInfo<T> queryForPagedList(String sqlId, Integer pageNumber, Integer pageSize, Object param);

    /**
     * Write methods return the count reported by the session for the statement.
     */
    int update(String sqlId, Object param);

    int insert(String sqlId, Object param);

    int remove(String sqlId, Object param);

}
