/*
 * MyBatis mapper for roles. Besides the generic Role operations inherited from BaseDao, it
 * declares lookups, option lists, a role-code check, client and resource binding, and
 * resource-tree queries. Parameters travel as untyped maps whose keys (roleId, clientId,
 * resourceId, relationId, pResourceId) are filled in by RoleServiceImpl, so renaming a key means
 * changing both sides.
 */
package com.zenronix.sys.business.role.dao;

import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.web.dao.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RoleDao extends BaseDao<Role> {

	List<Role> selectRoles(Map<String, Object> query);
	
	List<Role> selectRolesByUserId(Map<String, Object> query);

	List<Role> selectRolesByLoginAccount(Map<String, Object> query);

	List<Client> findRelatedClients();

	List<Map<String, String>> getRoleTypes();

	List<Map<String, String>> getRoleLevels();

	List<Map<String, String>> getAvailableClients(Map query);

	int validateRoleCode(Role role);

	int bindClient(Map<String, String> params);

	int unbindClient(Map<String, String> params);
	/*
	 * 查询角色信息
	 */
	Role findRoles(Map<String, Object> query);

	int bindResource(Map<String, String> params);

	int unbindResource(Map<String, String> params);

	List<Map<String, Object>> findResourceByTree(Map<String, Object> requestParam);

    Map<String, Object> selectClientForTree(Map<String, Object> requestParam);

	List<String> getRoleResourceIds(Map<String, Object> requestParam);
}
