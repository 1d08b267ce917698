/*
 * Thin layer over the shared MyBatis session template. Each method rejects a null statement id,
 * then passes the id and parameter straight to the matching session call. The paged query starts a
 * PageHelper page just before its select, so the page limits apply to that query.
 */
package com.zenronix.web.dao;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.zenronix.core.util.collection.Lists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.stereotype.Service;

@Service
public class DefaultDaoImpl implements DefaultDao {

    @Resource(name = "sqlSessionTemplate")
    private SqlSessionTemplate session;

    @Override
    public <T> T queryForObject(String sqlId, Object param) {
        // Only the id is checked; the parameter is passed to MyBatis as given, null included.
        Objects.requireNonNull(sqlId);
        return session.selectOne(sqlId, param);
    }

    @Override
    public <T> List<T> queryForList(String sqlId, Object param) {
        Objects.requireNonNull(sqlId);
        return session.selectList(sqlId, param);
    }

    @Override
    public <T> PageInfo<T> queryForPagedList(String sqlId, Integer pageNumber, Integer pageSize, Object param) {
        Lists.of(sqlId, pageNumber, pageSize).forEach(Objects::requireNonNull);
        // Page numbers count from 1, so page 2 with size 10 returns rows 11 to 20. The true flag
        // also runs a count query, which lets the PageInfo carry the total.
        PageHelper.startPage(pageNumber, pageSize, true);
        List<T> resultList = session.selectList(sqlId, param);
        return new PageInfo<>(resultList);
    }

    @Override
    public int update(String sqlId, Object param) {
        Objects.requireNonNull(sqlId);
        return session.update(sqlId, param);
    }

    @Override
    public int insert(String sqlId, Object param) {
        Objects.requireNonNull(sqlId);
        return session.insert(sqlId, param);
    }

    @Override
    public int remove(String sqlId, Object param) {
        Objects.requireNonNull(sqlId);
        return session.delete(sqlId, param);
    }

}
