package com.zenronix.sys.business.user.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * Every method except getUserByLoginAcct wraps failures in BusinessException with a Code;
 * getUsers(Map) throws ServiceException instead. In the paged methods, page size comes before page
 * number.
 */
public interface UserService extends BaseService {
	/**
	 * 添加用户
	 *
	 * @param user
	 */
	void addUser(User user);

	/**
	 * 更改用户状态（停用/启用）
	 *
	 * @param userId
	 * @param state
	 */
	void updateState(String userId, String state);

	/**
	 * 编辑一个用户
	 *
	 * @param userId
	 * @param user
	 */
	void editUser(String userId, User user);

	/**
	 * 重置用户密码
	 *
	 * @param userId
	 */
	void resetPassword(String userId);

	/**
	 * 使用用户ID获得用户
	 *
	 * @param userId
	 * @return
	 */
	User getUser(String userId);

	/**
	 * 获取列表
	 *
	 * @param query
	 */
	List<User> getUsers(Map<String, Object> query);

	/**
	 * 使用登陆帐号获取用户
	 *
	 * @param loginAcct
	 * @return
	 */
	User getUserByLoginAcct(String loginAcct);

	/**
	 * 验证登陆账号是否可用
	 *
	 * @param user
	 */
	boolean validateLoginAcct(User user);

	/**
	 * 绑定角色
	 *
	 * @param userId
	 * @param roleId
	 * @return
	 */
	int bindRole(String userId, String roleId);

	/**
	 * 解绑角色
	 *
	 * @param userId
	 * @param roleId
	 * @return
	 */
	int unbindRole(String userId, String roleId);

	/**
	 * 使用分页获取用户列表
	 *
	 * @param pageSize
	 * @param pageNumber
	 * @param query
	 * @return
	 */
	PageInfo<User> getUsers(int pageSize, int pageNumber, Map<String, Object> query);

	/**
	 * 根据用户ID查询用户基本信息
	 *
	 * @param userId
	 * @return
	 */
	User getUserByUserId(String userId);

	/**
	 * 查询关联的客户列表
	 *
	 * @return
	 */
	List<Client> findRelatedClients();

	/**
	 * 查询角色列表
	 *
	 * @param pageSize
	 * @param pageNumber
	 * @param query
	 * @return
	 */
	PageInfo<User> findRolesByUserId(int pageSize, int pageNumber, Map<String, Object> query);

	/**
	 * user自行修改密码
	 *
	 * @param userId
	 * @param newPassword
	 */
	void changePassword(String userId, String newPassword);

}
