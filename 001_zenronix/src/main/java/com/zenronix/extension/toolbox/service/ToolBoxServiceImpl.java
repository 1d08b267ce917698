/*
 * Serves page toolbox requests by running MyBatis statements named in the request, mapping the
 * results into paged lists, tree nodes or plain row maps. Before any request-named statement runs,
 * a check confirms it is a SELECT. Tag data first looks for SQL text stored in the database and
 * runs it through the dynamic SQL DAO. Only when no such text exists is the tag code itself used
 * as a statement id. Failures are logged and rethrown as ServiceException.
 */
package com.zenronix.extension.toolbox.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.extension.toolbox.bean.DynamicSqlConfig;
import com.zenronix.extension.toolbox.bean.DynamicSqlRequestBean;
import com.zenronix.extension.toolbox.bean.TableRequestBean;
import com.zenronix.extension.toolbox.bean.TreeNode;
import com.zenronix.extension.toolbox.bean.TreeRequestBean;
import com.zenronix.web.dao.SqlDao;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.ibatis.mapping.SqlCommandType;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only transactions cover every public method here, in line with the select-only rule that
 * selectStatement enforces.
 */
@Service
@Transactional(readOnly = true)
public class ToolBoxServiceImpl extends BaseServiceImpl implements ToolBoxService {

    /**
     * Ids for the fixed lookups are this namespace followed by the statement name.
     */
    private static final String TOOL_BOX_NAME_SPACE = "com.zenronix.web.toolbox.mapper.ToolBoxMapper.";
    private static final String GET_TAG_INFO = TOOL_BOX_NAME_SPACE + "getTagInfo";
    private static final String GET_CODE_INFO = TOOL_BOX_NAME_SPACE + "getCodeInfo";
    /**
     * Prefix for ids under which database-stored tag SQL is registered; tag code DEPT gives
     * common.dynamic.tag.DEPT.
     */
    private static final String DYNAMIC_SQL_PREFIX = "common.dynamic.tag.";

    /**
     * Set through setSqlDao and used only for tag SQL loaded from the database.
     */
    private SqlDao sqlDao;

    /**
     * Used only to look up mapped statements and read their command type.
     */
    @Resource(name = "sqlSessionTemplate")
    private SqlSessionTemplate session;

    @Override
    public <E> PageInfo<E> getTableData(TableRequestBean tableRequestBean) {
        try {
            // The statement id comes from the request, so it passes the select check first; a
            // rejection there is caught below and rewrapped with the generic list failure message.
            return super.getDefaultDao().queryForPagedList(selectStatement(tableRequestBean.getSql()), tableRequestBean.getPageNumber(), tableRequestBean.getPageSize(), tableRequestBean.getSearchParam());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException("查询列表数据失败", e);
        }
    }

    @Override
    public List<TreeNode> getTreeData(TreeRequestBean treeRequestBean) {
        try {
            List<Map<String, ?>> rawDataList = super.getDefaultDao().queryForList(selectStatement(treeRequestBean.getSql()), treeRequestBean.getSearchParam());
            // Each row becomes one flat node: columns ID, PARENT and TEXT fill the id, parent id
            // and name, and the whole row stays attached as the entity. The list keeps query
            // order.
            return rawDataList.stream().map(Maps::of).map(row -> {
                TreeNode treeNode = new TreeNode();
                treeNode.setId(row.getString("ID"));
                treeNode.setPId(row.getString("PARENT"));
                treeNode.setName(row.getString("TEXT"));
                treeNode.setEntity(row);
                return treeNode;
            }).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException("获取树结构失败", e);
        }
    }

    @Override
    public List<Map<String, Object>> getCodeInfo(Map<String, Object> requestParam) {
        // The statement id is fixed, so there is no select check and no exception wrapping here.
        return this.getDefaultDao().queryForList(GET_CODE_INFO, requestParam);
    }

    /**
     * 获取页面标签内容
     * <ol>
     * <li>查询数据库中注册的sql</li>
     * <li>查询tag_code所在的mapper.xml中对应的sql</li>
     * </ol>
     */
    @Override
    public List<Map<String, Object>> getTagInfo(DynamicSqlRequestBean requestBean) {
        try {
            // The whole request bean is the parameter for the config lookup; a null result means
            // no stored SQL exists for this tag.
            DynamicSqlConfig config = this.getDefaultDao().queryForObject(GET_TAG_INFO, requestBean);
            if (config != null) {
                String sqlId = DYNAMIC_SQL_PREFIX + config.getTagCode();
                // Stored SQL is registered by SqlDao as a SELECT under the prefixed id, then run
                // with the request's search parameters.
                return sqlDao.queryForList(sqlId, config.getTagSql(), requestBean.getSearchParam());
            }
            return this.getDefaultDao().queryForList(selectStatement(requestBean.getTagCode()), requestBean.getSearchParam());
        } catch (ServiceException e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException("获取下拉框数据失败", e);
        }
    }

    @Override
    public List<Map<String, Object>> getTagInfo(String tagCode) {
        return getTagInfo(new DynamicSqlRequestBean(tagCode));
    }

    /**
     * 工具箱只做查询: 请求所指定的语句编号必须是查询语句
     */
    private String selectStatement(String sqlId) {
        // Asking the MyBatis configuration for an unknown id makes it throw, and callers wrap that
        // like any other failure.
        if (session.getConfiguration().getMappedStatement(sqlId).getSqlCommandType() != SqlCommandType.SELECT) {
            throw new ServiceException("只能执行查询语句");
        }
        return sqlId;
    }

    @Autowired
    public void setSqlDao(SqlDao sqlDao) {
        this.sqlDao = sqlDao;
    }

}
