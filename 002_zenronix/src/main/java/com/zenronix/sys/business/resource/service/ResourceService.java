package com.zenronix.sys.business.resource.service;

import com.zenronix.sys.business.resource.bean.Resource;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * 资源管理
 *
 */
public interface ResourceService extends BaseService {

    /**
     * 添加资源
     *
     * @param resource 资源
     * @return 资源标识
     */
    Map<String, String> addResource(Resource resource);

    /**
     * 编辑资源信息
     *
     * @param resourceId resourceId
     * @param resource   resource
     * @return 资源标识
     */
    Map<String, String> editResource(String resourceId, Resource resource);

    /**
     * 删除资源
     *
     * @param resourceId resourceId
     */
    void removeResource(String resourceId);

    /**
     * 获取资源-列表
     *
     * @param requestParam map
     * @return list
     */
    List<Resource> getResource(Map<String, Object> requestParam);

    /**
     * 获取资源-树
     *
     * @param requestParam map
     * @return list
     */
    List<Resource> getResourceByTree(Map<String, Object> requestParam);

    /**
     * 获取资源对象
     *
     * @param resourceId resourceId
     * @return Resource
     */
    Resource getResource(String resourceId);

    /**
     * 获取当前父资源的有权限的子资源
     *
     * @param query map
     * @return list
     */
    List<Resource> getPrivilegedResources(Map<String, Object> query);

    /**
     * 获取资源记录数
     *
     * @param query resourcce
     * @return 记录数
     */
    int countResourcesByClientId(Map<String, Object> query);

    /**
     * 验证权限编码
     * 该编码是否被使用
     *
     * @param resource resource
     * @return true 未使用
     */
    boolean validatePrivilegeCode(Resource resource);

    /**
     * 获取最大顺序
     *
     * @param clientId    应用系统
     * @param pResourceId 父资源
     * @return 顺序
     */
    int getLastestDisplayOrder(String clientId, String pResourceId);

}
