package com.zenronix.sys.business.resource.dao;

import com.zenronix.sys.business.resource.bean.Resource;
import com.zenronix.web.dao.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 资源管理持久层
 *
 */
@Mapper
public interface ResourceDao extends BaseDao<Resource> {

    /**
     * 获取资源-列表
     *
     * @param requestParam map
     * @return list
     */
    List<Resource> selectResources(Map<String, Object> requestParam);

    /**
     * 获取资源-树
     *
     * @param requestParam map
     * @return list
     */
    List<Resource> selectResourcesByTree(Map<String, Object> requestParam);

    /**
     * 获取当前父资源的有权限的子资源
     *
     * @param query map
     * @return list
     */
    List<Resource> selectPrivilegedResource(Map<String, Object> query);

    /**
     * 获取资源记录数
     *
     * @param query 资源
     * @return 数量
     */
    int countResourcesByClientId(Map<String, Object> query);

    /**
     * 验证权限编码
     * 该编码是否被使用
     * 使用：1
     * 未使用：0
     *
     * @param resource resource
     * @return int
     */
    int validatePrivilegeCode(Resource resource);

    /**
     * 获取最大的显示顺序
     *
     * @param query 资源
     * @return 最大显示顺序
     */
    int selectLastestDisplayOrder(Map<String, Object> query);

    /**
     * 检索该资源是否被角色使用
     *
     * @param resourceId resourceId
     * @return list
     */
    List<Map> trackBindedResources(String resourceId);

    /**
     * 删除与该资源相关的资源
     *
     * @param resourceId resourceId
     */
    void deleteCorrespondingResources(String resourceId);

}
