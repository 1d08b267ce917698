/*
 * Contract for role management: role lookups by user or login account, paged listing, creating,
 * editing and logically disabling roles, binding roles to clients, users and resources, and
 * building resource-tree data with check states for a role.
 */
package com.zenronix.sys.business.role.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

public interface RoleService extends BaseService {
	List<Role> getRolesByUserId(String userId, String clientCode);

	List<Role> getRolesByLoginAccount(String loginAccount, String clientCode);
	
	/**
	 * 获取分配平台
	 */
	List<Client> findRelatedClients();

	/**
	 * pageSize comes before pageNumber here, but the implementation hands them to the paging
	 * helper in the opposite order.
	 */
	PageInfo<Role> getRolesByPage(int pageSize, int pageNumber, Map<String, Object> query);

	List<Map<String, String>> getRoleTypes();

	List<Map<String, String>> getRoleLevels();

	List<Map<String, String>> getAvailableClients(String roleId);

	void addRole(Role role);

	/**
	 * True only when the DAO's count for the given role is 0.
	 */
	boolean validateRoleCode(Role role);
	
	void editRole(Role role);
	
	/**
	 * 禁用(删除)
	 * @param roleId
	 */
	void disableRole(String roleId);
	
	/**
	 * 绑定平台
	 * @param  roleId
	 */
	int bindClient(String roleId, String clientId);
	
	/**
	 * 解绑平台
	 * @param roleId
	 */
	int unbindClient(String roleId);

	int bindUser(String roleId, String userId);

	int unbindUser(String roleId, String userId);
	
	/*
	 * 查询角色信息
	 */
	Role getRoleByRoleId(String roleId);
	/**
	 * 查询用户信息
	 * @param pageSize
	 * @param pageNumber
	 * @param query
	 */
	PageInfo<Role> findUsersByRoleId(int pageSize, int pageNumber, Map<String, Object> query);

	int bindResource(String roleId, String resourceId);

	/**
	 * Takes only roleId, so every resource binding of the role is removed, just as
	 * unbindClient(roleId) removes every client binding.
	 */
	int unbindResource(String roleId);
	
	List<Map<String, Object>> getResourceByTree(Map<String, Object> requestParam);

	/**
	 * The result is the client row with resourceCount and the resource tree under children. When a
	 * roleId is given, it also carries checkedResources and halfCheckedResources id lists.
	 */
	Map<String, Object> getDataForTree(Map<String, Object> requestParam);
}
