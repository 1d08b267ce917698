package com.zenronix.sys.open.service;

import com.zenronix.sys.open.bean.SimpleClient;
import com.zenronix.sys.open.bean.SimpleUser;

/**
 * 对外服务Service接口
 *
 */
public interface OpenService {
	/**
	 * 根据渠道登录帐号获取用户
	 *
	 * @param loginAcct 渠道登录帐号
	 * @return 渠道用户信息
	 */
	SimpleUser getUserByLoginAcct(String loginAcct);

	/**
	 * 根据客户端标识获取客户端
	 *
	 * @param clientId 客户端标识
	 * @return 客户端信息
	 */
	SimpleClient getClientByClientId(String clientId);
}
