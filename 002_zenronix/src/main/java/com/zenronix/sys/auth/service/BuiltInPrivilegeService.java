/*
 * Loads the roles or privileged resources of an account within a client and flattens them into
 * lists of maps. Both public methods first validate the request map, then require a non-empty role
 * list for the account and client, failing with AUTH_PERMISSION_DENIED otherwise. fetchPrivileges
 * also requires the client code to name a known client, then asks ResourceService for resources
 * using the whole request map. Any exception that is not a BusinessException is replaced by a
 * BusinessException with Code.SYS_FAILED, so callers only have to handle BusinessException.
 */
package com.zenronix.sys.auth.service;

import com.zenronix.core.util.collection.EnhancedLinkedHashMap;
import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.business.resource.bean.Resource;
import com.zenronix.sys.business.resource.service.ResourceService;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.sys.business.role.service.RoleService;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户权限服务
 *
 * @Description 用户权限相关服务
 */
@Service
public class BuiltInPrivilegeService {

    @Autowired
    private ClientService clientService;
    @Autowired
    private ResourceService resourceService;
    @Autowired
    private RoleService roleService;

    /**
     * 获取用户角色
     *
     * @param requestParam
     * @return
     * @throws BusinessException
     */
    public List<Map<String, String>> fetchRoles(EnhancedMap<String, Object> requestParam) throws BusinessException {
        try {
            // Here the login account is checked before the client code, the reverse of
            // validateRequestParam, and the client itself is not looked up.
            if (!Maps.of( requestParam ).reallyHas( "loginAccount" )) {
                throw new BusinessException( Code.VALIDATE_EMPTY_LOGIN_ACCOUNT );
            }
            if (!Maps.of( requestParam ).reallyHas( "clientCode" )) {
                throw new BusinessException( Code.VALIDATE_EMPTY_CLIENT_CODE );
            }
            List<Role> roleList = roleService.getRolesByLoginAccount(requestParam.getString( "loginAccount" ),
                    requestParam.getString( "clientCode" ));
            if (roleList == null || roleList.size() == 0) { // 用户无角色权限
                throw new BusinessException( Code.AUTH_PERMISSION_DENIED );
            }
            // Each role becomes a two-entry map with roleCode and roleName; for example, two roles
            // yield a list of two such maps in the order RoleService returned them.
            List<Map<String, String>> roles = new ArrayList<>();
            roleList.forEach(role -> {
                Map<String, String> item = new EnhancedLinkedHashMap();
                item.put( "roleCode", role.getRoleCode() );
                item.put( "roleName", role.getRoleName() );
                roles.add( item );
            });
            return roles;
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new BusinessException( Code.SYS_FAILED );
        }
    }

    /**
     * 获取用户权限
     *
     * @param requestParam
     * @return
     */
    public List<Map<String, Object>> fetchPrivileges(EnhancedMap<String, Object> requestParam) throws BusinessException {
        try {
            // 参数验证
            validateRequestParam(requestParam);
            // 权限策略校验
            List<Role> roleList;
            // Roles are only checked for presence here; the resource query below receives the
            // request map, not this role list.
            if ((roleList = roleService.getRolesByLoginAccount(requestParam.getString( "loginAccount" ),
                    requestParam.getString( "clientCode" ))) == null || roleList.size() == 0) { // 用户无角色权限
                throw new BusinessException( Code.AUTH_PERMISSION_DENIED );
            }
            List<Resource> resourceList = resourceService.getPrivilegedResources(requestParam);
            // Presized to the resource count, since exactly one map is added per resource.
            List<Map<String, Object>> resources = new ArrayList(resourceList.size());
            resourceList.forEach(v -> {
                EnhancedMap<String, Object> item = new EnhancedLinkedHashMap<>();
                item.put("resourceId", v.getResourceId());
                item.put("pResourceId", v.getpResourceId());
                item.put("resourceName", v.getResourceName());
                item.put("privilegeCode", v.getPrivilegeCode());
                item.put("resourceType", v.getResourceType());
                // Display order is sent as a String; a null value would throw here and surface as
                // SYS_FAILED through the generic catch.
                item.put("displayOrder", v.getDispOrder().toString());
                item.put("resourcePath", v.getResourcePath());
                item.put("resourceUrl", v.getResourceUrl());
                item.put("elementType", v.getElementType());
                item.put("description", v.getResourceDesc());
                // Unlike displayOrder, childrenCount is passed through without conversion.
                item.put("childrenCount", v.getChildrenCount());
                resources.add(item);
            });
            return resources;
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new BusinessException( Code.SYS_FAILED );
        }
    }

    /**
     * 参数验证
     *
     * @param requestParam
     */
    private void validateRequestParam( Map<String, Object> requestParam ) {
        // 系统标识非空检查
        if( !Maps.of( requestParam ).reallyHas( "clientCode" ) ){
            // Client code is checked before login account, so a map missing both reports
            // VALIDATE_EMPTY_CLIENT_CODE.
            throw new BusinessException( Code.VALIDATE_EMPTY_CLIENT_CODE );
        }
        // 登录帐号非空
        if( !Maps.of( requestParam ).reallyHas( "loginAccount" ) ){
            throw new BusinessException( Code.VALIDATE_EMPTY_LOGIN_ACCOUNT );
        }
        // 未知系统标识
        if( clientService.getClientByClientCode(MapUtils.getString(requestParam, "clientCode")) == null ){
            // Only existence is checked; the client's access strategy is not applied here, unlike
            // in BuiltInLoginService.
            throw new BusinessException( Code.AUTH_UNKNOWN_CLIENT_CODE );
        }
    }
}
