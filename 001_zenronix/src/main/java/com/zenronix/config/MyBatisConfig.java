/*
 * Wires MyBatis into Spring. sqlSessionFactory builds a session factory from the context's
 * DataSource and from the config and mapper XML locations taken from Constants. sqlSessionTemplate
 * wraps that factory, and mapperScannerConfigurer registers every @Mapper interface under the base
 * package against the template by its bean name.
 */
package com.zenronix.config;

import com.zenronix.Constants;

import javax.sql.DataSource;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * MyBatisConfig
 *
 * MyBatis 配置: 会话工厂、sqlSessionTemplate 与 @Mapper 接口扫描
 */
@Configuration
public class MyBatisConfig {

	@Bean
	public static MapperScannerConfigurer mapperScannerConfigurer() {
		MapperScannerConfigurer configurer = new MapperScannerConfigurer();
		configurer.setBasePackage(Constants.LOCATION_MYBATIS_BASE_PACKAGE);
		configurer.setAnnotationClass(Mapper.class);
		configurer.setSqlSessionTemplateBeanName("sqlSessionTemplate");
		return configurer;
	}

	@Bean
	public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setConfigLocation(resolver.getResource(Constants.LOCATION_MYBATIS_CONFIG));
		factory.setMapperLocations(resolver.getResources(Constants.LOCATION_MYBATIS_MAPPER));
		// getObject builds the factory on its first call, so a broken config or mapper file fails
		// startup here with an exception.
		return factory.getObject();
	}

	@Bean(name = "sqlSessionTemplate")
	public SqlSessionTemplate sqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
		return new SqlSessionTemplate(sqlSessionFactory);
	}
}
