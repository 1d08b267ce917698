/*
 * Defines the JPA transaction manager bean and also hands a manager back to Spring as the one used
 * for @Transactional methods. The bean method builds a JpaTransactionManager over the entity
 * manager factory. The autowired setter stores the injected manager in a field, and
 * annotationDrivenTransactionManager returns that field.
 */
package com.zenronix.config;

import javax.persistence.EntityManagerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.TransactionManagementConfigurer;

/**
 * TransactionManagerConfig
 *
 * 事务配置
 */
@Configuration
public class TransactionManagerConfig implements TransactionManagementConfigurer {

	private PlatformTransactionManager transactionManager;


	/**
	 * JPA 事务管理器
	 *
	 * @param entityManagerFactory 实体管理工厂, 用于创建entity manager
	 * @return JPA 事务管理器
	 * @see JpaTransactionManager
	 */
	@Bean(name = "transactionManager")
	public PlatformTransactionManager jpaTransactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}


	@Override
	public PlatformTransactionManager annotationDrivenTransactionManager() {
		// Returns whatever the setter stored, so the field stays null until Spring has injected
		// the manager.
		return this.transactionManager;
	}


	/**
	 * Autowired by type; the manager injected here becomes the one
	 * annotationDrivenTransactionManager reports.
	 */
	@Autowired
	public void setMixtureTransactionManager(PlatformTransactionManager jpaTransactionManager) {
		this.transactionManager = jpaTransactionManager;
	}
}
