/*
 * Spring bean "baseService" that holds a setter-injected DefaultDao and a logger for subclasses to
 * reuse.
 */
package com.zenronix.web.service;

import com.zenronix.web.dao.DefaultDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 父类ServiceImpl用于提供注入DefaultDao
 *
 *
 */
@Service("baseService")
public class BaseServiceImpl implements BaseService{
    /**
     * Because of getClass(), each subclass logs under its own class name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass()); // 使用 slf4j 的Logger

    protected DefaultDao defaultDao;

    @Override
    public DefaultDao getDefaultDao() {
        return defaultDao;
    }

    /**
     * Spring calls this after construction, so defaultDao is still null inside the constructor.
     */
    @Autowired
    public void setDefaultDao(DefaultDao defaultDao) {
        this.defaultDao = defaultDao;
    }

}
