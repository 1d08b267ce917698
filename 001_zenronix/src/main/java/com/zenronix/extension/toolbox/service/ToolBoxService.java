/*
 * Declares the read operations behind page widgets: paged table rows and tree nodes from a
 * request-named query, code lookups, and tag data fetched either from a full request or from a tag
 * code alone.
 */
package com.zenronix.extension.toolbox.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.extension.toolbox.bean.DynamicSqlRequestBean;
import com.zenronix.extension.toolbox.bean.TableRequestBean;
import com.zenronix.extension.toolbox.bean.TreeNode;
import com.zenronix.extension.toolbox.bean.TreeRequestBean;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

public interface ToolBoxService extends BaseService {

    public <E> PageInfo<E> getTableData(TableRequestBean tableRequestBean);

    public <E> List<TreeNode> getTreeData(TreeRequestBean treeRequestBean);

    public List<Map<String,Object>> getCodeInfo(Map<String,Object> requestParam);

    public List<Map<String, Object>> getTagInfo(DynamicSqlRequestBean requestBean);

    /**
     * Shortcut for callers that only have a tag code and no search parameters.
     */
    public List<Map<String, Object>> getTagInfo(String tagCode);

}
