/*
 * Looks up a user by login account or a client by client ID, wrapping each row in a simple bean
 * for outside callers. Both methods log any exception's message and rethrow it as a
 * BusinessException with a lookup-specific code, without the original cause.
 */
package com.zenronix.sys.open.service;

import com.zenronix.sys.business.client.dao.ClientDao;
import com.zenronix.sys.business.user.dao.UserDao;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.sys.open.bean.SimpleClient;
import com.zenronix.sys.open.bean.SimpleUser;
import com.zenronix.sys.open.dao.OpenDao;
import com.zenronix.web.service.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对外服务Service接口实现
 *
 */
@Service
public class OpenServiceImpl extends BaseServiceImpl implements OpenService {

	/** 对外Dao */
	@Autowired
	private OpenDao openDao;
	/** 渠道客户端Dao */
	@Autowired
	private ClientDao clientDao;
	/** 渠道用户Dao */
	@Autowired
	private UserDao userDao;

	@Override
	public SimpleUser getUserByLoginAcct(String loginAcct) {
		try {
			// The SimpleUser constructor runs inside the try, so a failure while wrapping the row
			// also becomes USER_FETCH_FAILED.
			return new SimpleUser(userDao.selectByLoginAcct(loginAcct));
		} catch (Exception e) {
			// Only the message is logged, not the stack trace.
			logger.error(e.getMessage());
			throw new BusinessException(Code.USER_FETCH_FAILED);
		}
	}

	@Override
	public SimpleClient getClientByClientId(String clientId) {
		try {
			// A missing client or a failed query is reported as CLIENT_FETCH_FAILED.
			return new SimpleClient(clientDao.selectByPrimaryKey(clientId));
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BusinessException(Code.CLIENT_FETCH_FAILED);
		}
	}
}
