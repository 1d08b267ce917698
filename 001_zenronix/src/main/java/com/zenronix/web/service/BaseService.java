/*
 * Service contract that exposes the shared DefaultDao for data access.
 */
package com.zenronix.web.service;

import com.zenronix.web.dao.DefaultDao;

public interface BaseService {

	public DefaultDao getDefaultDao();

}
