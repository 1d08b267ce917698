/*
 * Runs SQL text supplied at run time by first registering it through SQLMapper as a mapped
 * statement on the session's configuration, then executing it by id. Callers either pass an id or
 * let one be derived from the trimmed text with a fixed prefix. Rows come back as LinkedHashMap
 * unless a result class is given. Query methods register the statement as SELECT, while write
 * methods register it as UPDATE, INSERT or DELETE, so the command type follows the method called
 * rather than the SQL text. Every public method registers before it executes.
 */
package com.zenronix.web.dao;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.zenronix.core.util.collection.Lists;
import com.zenronix.plugin.mybatis.SQLMapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.ibatis.mapping.SqlCommandType;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Service;

@Service
public class SqlDaoImpl implements SqlDao {

    /**
     * Prefix for ids derived from SQL text: "select * from t " becomes "dynamic.select * from t",
     * so the same text always yields the same id.
     */
    private static final String PREFIX = "dynamic.";

    @Resource(name = "sqlSessionTemplate")
    private SqlSessionTemplate session;

    @Override
    public <T> T queryForObject(String sqlStatement, Object param) {
        Objects.requireNonNull(sqlStatement);
        // register returns the derived id, which is then used for the actual select.
        String sqlId = register(sqlStatement, SqlCommandType.SELECT);
        return session.selectOne(sqlId, param);
    }

    @Override
    public <T> T queryForObject(String sqlId, String sqlStatement, Object param) {
        Lists.of(sqlId, sqlStatement).forEach(Objects::requireNonNull);
        // The caller's id is used as given; register returns it unchanged, so its result is
        // ignored here.
        register(sqlId, sqlStatement, SqlCommandType.SELECT);
        return session.selectOne(sqlId, param);
    }

    @Override
    public <T> T queryForObject(String sqlId, String sqlStatement, Class<T> returnClass, Object param) {
        Lists.of(sqlId, sqlStatement, returnClass).forEach(Objects::requireNonNull);
        // The result class sets the row type of the registered statement in place of the default
        // LinkedHashMap.
        register(sqlId, sqlStatement, SqlCommandType.SELECT, returnClass);
        return session.selectOne(sqlId, param);
    }

    @Override
    public <T> List<T> queryForList(String sqlStatement, Object param) {
        Objects.requireNonNull(sqlStatement);
        String sqlId = register(sqlStatement, SqlCommandType.SELECT);
        return session.selectList(sqlId, param);
    }

    @Override
    public <T> List<T> queryForList(String sqlId, String sqlStatement, Object param) {
        Lists.of(sqlId, sqlStatement).forEach(Objects::requireNonNull);
        register(sqlId, sqlStatement, SqlCommandType.SELECT);
        return session.selectList(sqlId, param);
    }

    @Override
    public <T> List<T> queryForList(String sqlId, String sqlStatement, Class<T> returnClass, Object param) {
        Lists.of(sqlId, sqlStatement, returnClass).forEach(Objects::requireNonNull);
        register(sqlId, sqlStatement, SqlCommandType.SELECT, returnClass);
        return session.selectList(sqlId, param);
    }

    @Override
    public <T> PageInfo<T> queryForPagedList(String sqlStatement, Integer pageNumber, Integer pageSize, Object param) {
        Lists.of(sqlStatement, pageNumber, pageSize).forEach(Objects::requireNonNull);
        // startPage comes before register and the select so the page applies to the select that
        // follows; the total count is requested as well.
        PageHelper.startPage(pageNumber, pageSize, true);
        String key = register(sqlStatement, SqlCommandType.SELECT);
        List<T> resultList = session.selectList(key, param);
        return new PageInfo<>(resultList);
    }

    @Override
    public <T> PageInfo<T> queryForPagedList(String sqlId, String sqlStatement, Integer pageNumber, Integer pageSize, Object param) {
        Lists.of(sqlId, sqlStatement, pageNumber, pageSize).forEach(Objects::requireNonNull);
        PageHelper.startPage(pageNumber, pageSize, true);
        register(sqlId, sqlStatement, SqlCommandType.SELECT);
        List<T> resultList = session.selectList(sqlId, param);
        return new PageInfo<>(resultList);
    }

    @Override
    public <T> PageInfo<T> queryForPagedList(String sqlId, String sqlStatement, Class<T> returnClass, Integer pageNumber, Integer pageSize, Object param) {
        Lists.of(sqlId, sqlStatement, returnClass, pageNumber, pageSize).forEach(Objects::requireNonNull);
        PageHelper.startPage(pageNumber, pageSize, true);
        register(sqlId, sqlStatement, SqlCommandType.SELECT, returnClass);
        List<T> resultList = session.selectList(sqlId, param);
        return new PageInfo<>(resultList);
    }

    @Override
    public int update(String sqlStatement, Object param) {
        Objects.requireNonNull(sqlStatement);
        // Registered as an UPDATE; the session returns the affected row count.
        String key = register(sqlStatement, SqlCommandType.UPDATE);
        return session.update(key, param);
    }

    @Override
    public int insert(String sqlStatement, Object param) {
        Objects.requireNonNull(sqlStatement);
        String key = register(sqlStatement, SqlCommandType.INSERT);
        return session.insert(key, param);
    }

    @Override
    public int remove(String sqlStatement, Object param) {
        Objects.requireNonNull(sqlStatement);
        String key = register(sqlStatement, SqlCommandType.DELETE);
        return session.delete(key, param);
    }

    private String register(String sqlStatement, SqlCommandType sqlCommandType) {
        // Only the id uses the trimmed text; the registered SQL keeps the caller's original text,
        // whitespace included.
        String sqlId = PREFIX + sqlStatement.trim();
        return register(sqlId, sqlStatement, sqlCommandType);
    }

    private String register(String sqlId, String sqlStatement, SqlCommandType sqlCommandType) {
        // LinkedHashMap rows keep their keys in insertion order.
        return register(sqlId, sqlStatement, sqlCommandType, LinkedHashMap.class);
    }

    private <T> String register(String sqlId, String sqlStatement, SqlCommandType sqlCommandType, Class<T> returnClass) {
        // Returning the id lets the overloads without an id hand the derived id back to the call
        // that executes it.
        SQLMapper.addMappedStatement(session.getConfiguration(), sqlId, sqlStatement, sqlCommandType, returnClass);
        return sqlId;
    }

}
