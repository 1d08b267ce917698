package com.zenronix.sys.business.user.dao;

import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.web.dao.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper. The insert, select-by-key and selective-update calls used by the service come
 * from BaseDao. validateLoginAcct returns a count, and the service reads zero as "account
 * available".
 */
@Mapper
public interface UserDao extends BaseDao<User> {

	/**
	 * 根据ID、状态更新用户状态
	 *
	 * @param paramsMap
	 * @return
	 */
	int updateState(Map<String,Object> paramsMap);

	/**
	 * 根据查询条件查询用户列表
	 *
	 * @param query
	 * @return
	 */
	List<User> selectUsers(Map<String, Object> query);

	/**
	 * 根据登陆名查询用户
	 *
	 * @param loginAcct
	 * @return
	 */
	User selectByLoginAcct(String loginAcct);

	/**
	 * 验证登陆名是否可用
	 *
	 * @param user
	 * @return
	 */
	int validateLoginAcct(User user);

	/**
	 * 绑定角色
	 *
	 * @param params
	 * @return
	 */
	int bindRole(Map<String, String> params);


	/**
	 * 解绑角色
	 *
	 * @param params
	 * @return
	 */
	int unbindRole(Map<String, String> params);

	/**
	 * The service always calls this with a null user id.
	 */
	List<Client> findRelatedClients(String userId);
}
