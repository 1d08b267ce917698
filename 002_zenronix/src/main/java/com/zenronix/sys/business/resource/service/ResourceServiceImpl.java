/*
 * Creates, edits, deletes and looks up resources by passing each call to the ResourceDao mapper,
 * logging any failure and rethrowing it as a BusinessException with a Code for that operation. Add
 * and edit stamp the current user from ShiroUtils, and add also assigns a new GUID and the state
 * "10A". Removal first checks the role bindings of the resource and then of every resource that
 * selectResources returns for it as pResourceId, and only then calls deleteCorrespondingResources.
 * The read methods pass the query map straight through and share RESOURCE_FETCH_FAILED.
 */
package com.zenronix.sys.business.resource.service;

import com.zenronix.core.util.GUID;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.business.resource.bean.Resource;
import com.zenronix.sys.business.resource.dao.ResourceDao;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资源管理服务
 *
 */
@Service
public class ResourceServiceImpl extends BaseServiceImpl implements ResourceService {

    @Autowired
    private ClientService clientService;
    /**
     * Spring injects this mapper, and every method below reaches the database through it.
     */
    @Autowired
    private ResourceDao resourceDao;

    /**
     * 添加资源
     *
     * @param resource resource
     * @return 资源标识
     */
    @Override
    public Map<String, String> addResource(Resource resource) {
        try {
            // The id is generated here, so any resourceId already on the incoming object is
            // overwritten before the insert.
            String resourceId = GUID.generate();
            // clientId and pResourceId are read from the caller's object, so the returned map
            // echoes what was sent, not a value read back from the database.
            String clientId = resource.getClientId();
            String pResourceId = resource.getpResourceId();
            resource.setResourceId(resourceId);
            // Whatever state the caller set is replaced, so every new resource starts as "10A".
            resource.setState("10A");
            resource.setCreateBy(ShiroUtils.getUserId());
            resourceDao.insertSelective(resource);
            // The capacity of 3 matches the three keys put below.
            Map<String, String> result = new HashMap<>(3);
            result.put("resourceId", resourceId);
            result.put("clientId", clientId);
            result.put("pResourceId", pResourceId);
            return result;
        } catch (Exception e) {
            // Any exception, including one from GUID or ShiroUtils, is logged and wrapped with
            // RESOURCE_ADD_FAILED, keeping the cause.
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_ADD_FAILED, e);
        }
    }

    /**
     * 编辑资源信息
     *
     * @param resourceId resourceId
     * @param resource   resource
     * @return 资源标识
     */
    @Override
    public Map<String, String> editResource(String resourceId, Resource resource) {
        try {
            // The id from the method argument overrides any id in the body, so the update targets
            // that row.
            resource.setResourceId(resourceId);
            resource.setUpdateBy(ShiroUtils.getUserId());
            resourceDao.updateByPrimaryKeySelective(resource);
            // The row is read back after the update so that clientId and pResourceId come from the
            // stored record, even when the body left them empty. If no row has this id, entity is
            // null, and the resulting NullPointerException is wrapped as RESOURCE_EDIT_FAILED.
            Resource entity = resourceDao.selectByPrimaryKey(resourceId);
            Map<String, String> result = new HashMap<>(3);
            result.put("resourceId", resourceId);
            result.put("clientId", entity.getClientId());
            result.put("pResourceId", entity.getpResourceId());
            return result;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_EDIT_FAILED, e);
        }
    }

    /**
     * 删除资源
     *
     * @param resourceId resourceId
     */
    @Override
    public void removeResource(String resourceId) {
        try {
            // The flag starts true and is ANDed with each check, so once a binding is found it
            // stays false.
            boolean deletable = true;
            // 跟踪自身
            List<Map> roleList = resourceDao.trackBindedResources(resourceId);
            // A binding on the resource itself stops the removal before any child is queried.
            deletable = deletable && (roleList.size() == 0);
            if (!deletable) {
                // This exception is thrown inside the try block. The catch below rethrows it
                // unchanged, so the caller receives the usage code.
                throw new BusinessException(Code.RESOURCE_REMOVE_FAILED_BY_USAGE_OF_ROLES, null);
            }
            // 跟踪子资源
            Map<String, Object> query = new HashMap<>(1);
            query.put("pResourceId", resourceId);
            // The children are whatever selectResources returns for this pResourceId filter.
            List<Resource> resourceList = resourceDao.selectResources(query);
            int length = resourceList.size();
            // The loop does not stop early. With three children where only the second is bound,
            // deletable becomes false at i=1, the third child is still queried, and the check
            // below then throws.
            for (int i = 0; i < length; i++) {
                Resource child = resourceList.get(i);
                List<Map> childrenRoleList = resourceDao.trackBindedResources(child.getResourceId());
                deletable = deletable && (childrenRoleList.size() == 0);
            }
            if (!deletable) {
                throw new BusinessException(Code.RESOURCE_REMOVE_FAILED_BY_USAGE_OF_ROLES, null);
            }
            // 符合删除条件
            resourceDao.deleteCorrespondingResources(resourceId);
        } catch (Exception e) {
            // Only exceptions that are not BusinessException are logged and wrapped as
            // RESOURCE_REMOVE_FAILED. The two usage failures above pass through with their own
            // code and are not logged.
            if (!(e instanceof BusinessException)) {
                logger.error(e.getMessage(), e);
                throw new BusinessException(Code.RESOURCE_REMOVE_FAILED, e);
            } else {
                throw e;
            }
        }
    }

    /**
     * 获取资源-列表
     *
     * @param requestParam map
     * @return list
     */
    @Override
    public List<Resource> getResource(Map<String, Object> requestParam) {
        try {
            // The request map goes to the mapper unchanged. The other read methods below follow
            // the same pattern and use the same error code.
            return resourceDao.selectResources(requestParam);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_FAILED, e);
        }
    }

    /**
     * 获取资源-树
     *
     * @param requestParam map
     * @return list
     */
    @Override
    public List<Resource> getResourceByTree(Map<String, Object> requestParam) {
        try {
            return resourceDao.selectResourcesByTree(requestParam);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_FAILED, e);
        }
    }

    /**
     * 获取资源对象
     *
     * @param resourceId resourceId
     * @return Resource
     */
    @Override
    public Resource getResource(String resourceId) {
        try {
            return resourceDao.selectByPrimaryKey(resourceId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_FAILED, e);
        }
    }

    /**
     * 获取当前父资源的有权限的子资源
     *
     * @param query resource
     * @return list
     */
    @Override
    public List<Resource> getPrivilegedResources(Map<String, Object> query) {
        try {
            return resourceDao.selectPrivilegedResource(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_FAILED, e);
        }
    }

    /**
     * 获取资源记录数
     *
     * @param query 资源
     * @return 数量
     */
    @Override
    public int countResourcesByClientId(Map<String, Object> query) {
        try {
            return resourceDao.countResourcesByClientId(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_FAILED, e);
        }
    }

    /**
     * 验证权限编码
     * 该编码是否被使用
     * 使用：1
     * 未使用：0
     *
     * @param resource resource
     * @return true 未使用
     */
    @Override
    public boolean validatePrivilegeCode(Resource resource) {
        try {
            // The mapper returns a count of uses, and only 0 maps to true (free). A count of 1, or
            // any other non-zero count, returns false.
            return resourceDao.validatePrivilegeCode(resource) == 0;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_VALIDATE_PRIVILEGE_CODE_FAILED, e);
        }
    }

    /**
     * 获取最大的显示顺序
     *
     * @param clientId    应用系统
     * @param pResourceId 父资源
     * @return 顺序
     */
    @Override
    public int getLastestDisplayOrder(String clientId, String pResourceId) {
        try {
            // Both keys are put even when their values are null, and a HashMap accepts null
            // values.
            Map<String, Object> query = new HashMap<>(2);
            query.put("clientId", clientId);
            query.put("pResourceId", pResourceId);
            return resourceDao.selectLastestDisplayOrder(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.RESOURCE_FETCH_LASTEST_DISPLAY_ORDER_FAILED, e);
        }
    }
}
