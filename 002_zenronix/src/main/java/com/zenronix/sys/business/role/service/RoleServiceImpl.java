/*
 * Implements RoleService over RoleDao, UserDao, ResourceDao and the paging helper inherited from
 * BaseServiceImpl. Most methods wrap one DAO call, log any exception and rethrow a
 * BusinessException carrying a method-specific code; the two getRolesBy lookups let exceptions
 * pass unchanged. addRole and editRole write the role row, then rebuild its client and resource
 * links by calling bindClient and bindResource on this instance, so everything shares one
 * transaction. getResourceByTree builds the resource tree recursively, and getDataForTree adds the
 * client row, a resource count and per-resource check states to it.
 */
package com.zenronix.sys.business.role.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.core.util.GUID;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.dao.ClientDao;
import com.zenronix.sys.business.resource.dao.ResourceDao;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.sys.business.role.dao.RoleDao;
import com.zenronix.sys.business.user.dao.UserDao;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色管理service层
 *
 */
@Service
public class RoleServiceImpl extends BaseServiceImpl implements RoleService {

	@Autowired
	private RoleDao roleDao;
	
	/**
	 * User-role links are written through the user mapper, not through RoleDao.
	 */
	@Autowired
	private UserDao userDao;
	
	@Autowired
	private ClientDao clientDao;
	
    /**
     * Used only in getDataForTree, to count the resources of the tree's client.
     */
    @Autowired
    private ResourceDao resourceDao;
	
	@Override
	public List<Role> getRolesByUserId(String userId, String clientCode) {
		// There is no try/catch here, so DAO exceptions reach the caller unwrapped; userId and
		// clientCode are the parameter names handed to the query.
		return roleDao.selectRolesByUserId(Maps.builder()
				.put("userId", userId)
				.put("clientCode", clientCode)
				.build());
	}

	@Override
	public List<Role> getRolesByLoginAccount(String loginAccount, String clientCode) {
		return roleDao.selectRolesByLoginAccount(Maps.builder()
				.put("loginAccount", loginAccount)
				.put("clientCode", clientCode)
				.build());
	}
	/**
	 * 检索获取分配平台的方法
	 */
	@Transactional(readOnly = true)
	@Override
	public List<Client> findRelatedClients() {
		try {
			return roleDao.findRelatedClients();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Only the code reaches the caller; the original cause survives only in the log.
			throw new BusinessException(Code.ROLE_FETCH_FAILED);
		}
	}
	
	/**
	 * 获取角色信息
	 * 分页查询（查询条件、查询结果）
	 */
	@Override
	public PageInfo<Role> getRolesByPage(int pageSize, int pageNumber, Map<String,Object> query) {
		try {
			// The id must match the fully qualified name of RoleDao.findRoles, the same statement
			// getRoleByRoleId calls directly.
			String sqlId = "com.zenronix.sys.business.role.dao.RoleDao.findRoles";
			// The helper takes pageNumber before pageSize, the reverse of this method's parameter
			// order.
			return this.getDefaultDao().queryForPagedList(sqlId, pageNumber, pageSize, query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_FETCH_FAILED);
		}
	}

	@Transactional(readOnly = true)
	@Override
	public List<Map<String, String>> getRoleTypes() {
		try {
			return roleDao.getRoleTypes();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_GET_ROLE_TYPES_FAILED);
		}
	}

	@Transactional(readOnly = true)
	@Override
	public List<Map<String, String>> getRoleLevels() {
		try {
			return roleDao.getRoleLevels();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_GET_ROLE_LEVELS_FAILED);
		}
	}

	@Transactional(readOnly = true)
	@Override
	public List<Map<String, String>> getAvailableClients(String roleId) {
		try {
			return roleDao.getAvailableClients(Maps.builder()
					.put("roleId", roleId)
					.build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_GET_AVAILABLE_CLIENTS_FAILED);
		}
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void addRole(Role role) {
		try {
			// Any roleId the caller set is overwritten, and this new id is then used for every
			// binding below.
			role.setRoleId(GUID.generate());
			role.setCreateTime(new Date());
			// disableRole later overwrites this state with 10X.
			role.setState("10A");
			role.setCreateBy(ShiroUtils.getUserId());
			roleDao.insertSelective(role);
			// Both arrays must be non-null. A null array throws here, the failure surfaces as
			// ROLE_ADD_ROLE_FAILED and the role and its bindings are rolled back.
			String[] clientIds = role.getAvailableClients();
			// The bind methods are called on this, so they run inside addRole's transaction, and a
			// failed bind also rolls back the inserted role.
			for (int i = 0; i < clientIds.length; i++) {
				bindClient(role.getRoleId(), clientIds[i]);
			}
			String[] resourceIds = role.getResources();
			for (int i = 0; i < resourceIds.length; i++) {
			    bindResource(role.getRoleId(), resourceIds[i]);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_ADD_ROLE_FAILED);
		}
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void editRole(Role role) {
		try {
			role.setUpdateBy(ShiroUtils.getUserId());
			role.setUpdateTime(new Date());
			roleDao.updateByPrimaryKeySelective(role);
			// Bindings are replaced, not merged: all client links are deleted and the submitted
			// ones are re-added, so an empty array leaves the role with no clients.
			unbindClient(role.getRoleId());
			String[] clientIds = role.getAvailableClients();
			for (int i = 0; i < clientIds.length; i++) {
				bindClient(role.getRoleId(), clientIds[i]);
			}
			// The same replace-all step is repeated for resource links.
			unbindResource(role.getRoleId());
			String[] resourceIds = role.getResources();
			for (int i = 0; i < resourceIds.length; i++) {
			    bindResource(role.getRoleId(), resourceIds[i]);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_EDIT_FAILED);
		}
	}

	@Override
	public boolean validateRoleCode(Role role) {
		try {
			// The result is inverted from the count, so a count of 0 gives true and a count of 1
			// gives false.
			return roleDao.validateRoleCode(role) == 0;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_VALIDATE_ROLE_CODE_FAILED);
		}
	}
	/**
	 * 逻辑删除
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void disableRole(String roleId) {
		try {
			// Only roleId and state are set, so the role row stays in place and only its state
			// changes to 10X.
			Role role = new Role();
			role.setRoleId(roleId);
			role.setState("10X");
			roleDao.updateByPrimaryKeySelective(role);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_DELETE_ROLE_FAILED);
		}
	}
	
	@Override
	public int bindClient(String roleId, String clientId) {
		try {
			// Each call generates a new relationId, so binding the same role and client twice is
			// not rejected here.
			return roleDao.bindClient(Maps.builder().put("roleId", roleId)
					.put("clientId", clientId)
					.put("relationId", GUID.generate())
					.build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_BIND_CLIENT_FAILED);
		}
	}

	@Override
	public int unbindClient(String roleId) {
		try {
			// Only roleId is passed, so every client binding of the role is removed; editRole
			// relies on this before rebinding.
			return roleDao.unbindClient(Maps.builder()
					.put("roleId", roleId)
					.build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_UNBIND_CLIENT_FAILED);
		}
	}

	@Override
	public int bindUser(String roleId, String userId) {
		try {
			// The key set mirrors bindClient: userId, roleId and a freshly generated relationId.
			return userDao.bindRole(Maps.builder().put("userId", userId)
					.put("roleId", roleId)
					.put("relationId", GUID.generate())
					.build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_BIND_USER_FAILED);
		}
	}

	@Override
	public int unbindUser(String roleId, String userId) {
		try {
			return userDao.unbindRole(Maps.builder().put("userId", userId)
					.put("roleId", roleId)
					.put("relationId", GUID.generate())
					.build());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_UNBIND_USER_FAILED);
		}
	}

	@Override
    public int bindResource(String roleId, String resourceId) {
        try {
            return roleDao.bindResource(Maps.builder().put("resourceId", resourceId)
                    .put("roleId", roleId)
                    .put("relationId", GUID.generate())
                    .build());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.ROLE_BIND_RESOURCE_FAILED);
        }
    }

	   @Override
	    public int unbindResource(String roleId) {
	        try {
	            // Removes every resource binding of the role, which editRole relies on before
	            // re-adding the submitted ones.
	            return roleDao.unbindResource(Maps.builder()
	                    .put("roleId", roleId)
	                    .build());
	        } catch (Exception e) {
	            logger.error(e.getMessage(), e);
	            throw new BusinessException(Code.ROLE_UNBIND_RESOURCE_FAILED);
	        }
	    }
	
	
	/**
	 * 获取角色信息
	 */
	@Transactional(readOnly = true)
	@Override
	public Role getRoleByRoleId(String roleId) {
		try {
			// findRoles returns a single Role, so if more than one row matches, MyBatis throws and
			// the caller sees ROLE_EDIT_GET_ROLE_FAILED.
			Map query =  Maps.builder().put("roleId", roleId).build();
			return roleDao.findRoles(query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_EDIT_GET_ROLE_FAILED);
		}
	}
	/**
	 * 用户信息列表获取
	 */
	@Override
	public PageInfo<Role> findUsersByRoleId(int pageSize, int pageNumber, Map<String,Object> query) {
		try {
			// Pages the UserDao statement by its fully qualified id; as in getRolesByPage,
			// pageNumber is passed before pageSize.
			String sqlId = "com.zenronix.sys.business.user.dao.UserDao.findUsersByRoleId";
			return this.getDefaultDao().queryForPagedList(sqlId, pageNumber, pageSize, query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BusinessException(Code.ROLE_FIND_USERS_FAILED);
		}
	}
	
    /**
     * 拼装权限树所需数据
     */
    @Override
    public List<Map<String, Object>> getResourceByTree(Map<String, Object> requestParam) {
        try {
            // Only the top level filters with the caller's map. Each deeper level filters by
            // pResourceId alone, e.g. a node with id R1 gets its children from a query with
            // pResourceId set to R1.
            List<Map<String, Object>> resourceList = roleDao.findResourceByTree(requestParam);
            // Recursion ends only when a query returns no rows, so every leaf ends up with an
            // empty children list, and there is one DAO call per node plus one per leaf.
            for (Map<String, Object> child : resourceList) {
                List<Map<String, Object>> children = getResourceByTree(Maps.of("pResourceId", child.get("id")));
                child.put("children", children);
            }
            return resourceList;
        } catch (Exception e){
            logger.error(e.getMessage(),e);
            // Unlike most methods here, the cause is attached to the thrown exception.
            throw new BusinessException(Code.ROLE_FIND_RESOURCE_FAILED, e);
        }
    }
    
    /**
     * 拼装权限树所需所有数据
     */
    @Override
    public Map<String, Object> getDataForTree(Map<String, Object> requestParam) {
        try {
            List<String> checkedResources = new ArrayList<>();
            List<String> halfCheckedResources = new ArrayList<>();
            // If no client row is found, the next line throws, and the caller sees
            // ROLE_FIND_RESOURCE_FAILED.
            Map<String, Object> client = roleDao.selectClientForTree(requestParam);
            // 查询该平台下的权限总数
            client.put("resourceCount", resourceDao.countResourcesByClientId(Maps.of("clientCode", client.get("clientCode"))));
            // The same requestParam selects both the client and the top level of the tree.
            client.put("children", getResourceByTree(requestParam));
            
			// String.valueOf turns a missing key or a null value into "null". So an absent, null,
			// empty or literal "null" roleId skips this block, and the check-state keys are then
			// left out of the result.
			if (!"".equals(String.valueOf(requestParam.get("roleId")))
					&& !"null".equals(String.valueOf(requestParam.get("roleId")))) {
				List<String> list = roleDao.getRoleResourceIds(requestParam);
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Each resource bound to the role is classed by whether it has children.
						// For example, a role bound to parent P and its only child C gives checked
						// [C] and half-checked [P]. The whole subtree is built just to test
						// whether it is empty.
						List<Map<String, Object>> children = getResourceByTree(Maps.of("pResourceId", list.get(i)));
						if (children.size() == 0) {
							checkedResources.add(list.get(i));
						} else {
							halfCheckedResources.add(list.get(i));
						}
					}
				}
				client.put("checkedResources",checkedResources);
				client.put("halfCheckedResources",halfCheckedResources);
			}
            
            return client;
        } catch (Exception e){
            logger.error(e.getMessage(),e);
            throw new BusinessException(Code.ROLE_FIND_RESOURCE_FAILED, e);
        }
    }
}
