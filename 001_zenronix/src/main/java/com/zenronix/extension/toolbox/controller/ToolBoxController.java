/*
 * Serves four JSON endpoints under /toolbox, and each one passes its request straight to
 * ToolBoxService. The table endpoint binds plain request parameters and always answers with a map
 * of code, msg, count and data, even when the service fails. The tree, tag and code endpoints read
 * a JSON body and return the service's list as it comes. When these three fail, they log the error
 * and throw a ServiceException that keeps the cause. Errors are logged through the logger
 * inherited from BaseController.
 */
package com.zenronix.extension.toolbox.controller;

import com.github.pagehelper.PageInfo;
import com.zenronix.core.exception.ServiceException;
import com.zenronix.extension.toolbox.bean.DynamicSqlRequestBean;
import com.zenronix.extension.toolbox.bean.TableRequestBean;
import com.zenronix.extension.toolbox.bean.TreeNode;
import com.zenronix.extension.toolbox.bean.TreeRequestBean;
import com.zenronix.extension.toolbox.service.ToolBoxService;
import com.zenronix.web.controller.BaseController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: 开发辅助工具控制类
 */
@Controller
@RequestMapping("/toolbox")
public class ToolBoxController extends BaseController {

    @Autowired
    private ToolBoxService toolBoxService;

    @ResponseBody
    @RequestMapping("/table/retrieve")
    public Map<String, Object> retrieveTableData(TableRequestBean requestBean) {
        // The code key tells the client what happened: 0 means success and -1 means failure.
        Map<String, Object> tableResponseMap = new HashMap<>();
        try {
            // count comes from getTotal, the row total over all pages, while data is only the
            // current page; with 45 rows and a page size of 10, count is 45 and data holds at most
            // 10 rows.
            PageInfo<HashMap> tableData = toolBoxService.getTableData(requestBean);
            tableResponseMap.put("code", 0);
            tableResponseMap.put("msg", "数据加载成功");
            tableResponseMap.put("count", tableData.getTotal());
            tableResponseMap.put("data", tableData.getList());
        }catch (Exception e) {
            // The exception is caught here, not passed on, so a failure still returns a normal
            // response body with code -1, count 0 and a null data value.
            logger.error(e.getMessage(), e);
            tableResponseMap.put("code", -1);
            tableResponseMap.put("msg", "数据加载失败");
            tableResponseMap.put("count", 0);
            tableResponseMap.put("data", null);
        }
        return tableResponseMap;
    }

    @ResponseBody
    @RequestMapping("/tree/retrieve")
    public List<TreeNode> retrieveTreeData(@RequestBody TreeRequestBean treeRequestBean){
        try{
            return  toolBoxService.getTreeData(treeRequestBean);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            // Passing e as the cause keeps the original stack trace attached behind the friendlier
            // message.
            throw new ServiceException("获取树结构失败", e);
        }
    }

    @ResponseBody
    @RequestMapping("/utility/retrieve/getTag")
    public List<Map<String, Object>> getTag(@RequestBody DynamicSqlRequestBean requestBean) {
        try {
            // The body's tagCode and searchParam go to the service unchanged; this method does not
            // check them.
            return toolBoxService.getTagInfo(requestBean);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException("获取动态数据失败", e);
        }
    }

    @ResponseBody
    @RequestMapping("/utility/retrieve/getCode")
    public List<Map<String, Object>> getCode(@RequestBody Map<String, Object> requestParam) {
        try {
            // The raw body map is passed through with no checks, so which keys are needed is up to
            // getCodeInfo.
            return toolBoxService.getCodeInfo(requestParam);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
            throw new ServiceException("获取码表数据失败", e);
        }
    }
}
