/*
 * Contract for running SQL text supplied at call time rather than predeclared statement ids. Each
 * query form comes in three versions: without an id, with a caller-chosen id, and with an id plus
 * an explicit result class. Paged queries take a page number and size like the id-based DAO.
 */
package com.zenronix.web.dao;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface SqlDao {

    <T> T queryForObject(String sqlStatement, Object param);

    <T> T queryForObject(String sqlId, String sqlStatement, Object param);

    <T> T queryForObject(String sqlId, String sqlStatement, Class<T> returnClass, Object param);

    <T> List<T> queryForList(String sqlStatement, Object param);

    <T> List<T> queryForList(String sqlId, String sqlStatement, Object param);

    <T> List<T> queryForList(String sqlId, String sqlStatement, Class<T> returnClass, Object param);

    <T> PageInfo<T> queryForPagedList(String sqlStatement, Integer pageNumber, Integer pageSize, Object param);

    <T> PageInfo<T> queryForPagedList(String sqlId, String sqlStatement, Integer pageNumber, Integer pageSize, Object param);

    <T> PageInfo<T> queryForPagedList(String sqlId, String sqlStatement,Class<T> returnClass, Integer pageNumber, Integer pageSize, Object param);

    /**
     * Write methods take only the SQL text; the statement id is derived from it.
     */
    int update(String sqlStatement, Object param);

    int insert(String sqlStatement, Object param);

    int remove(String sqlStatement, Object param);

}
