package com.zenronix.sys.open.dao;

import com.zenronix.web.dao.BaseDao;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 对外接口Dao接口
 *
 */
@Mapper
public interface OpenDao extends BaseDao {

	/**
	 * 根据LOGIN_ACCT查询用户
	 *
	 * @param loginAcct 登录帐号
	 * @return 用户
	 */
	Map selectUserByLoginAcct(String loginAcct);

	/**
	 * 根据CLIENT_ID查询客户端
	 *
	 * @param clientId 客户端ID
	 *
	 * @return 客户端
	 */
	Map selectClientByClientId(String clientId);
}
