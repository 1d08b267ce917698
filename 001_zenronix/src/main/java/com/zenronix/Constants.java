package com.zenronix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants
 *
 * 常量
 */
public abstract class Constants {
	/** ORM - MyBatis Mapper 资源存放路径 */
	public static final String LOCATION_MYBATIS_MAPPER = "classpath*:mapper/*.xml";
	/**
	 * Mapper XML files are picked up from the mapper folder of every classpath root; the MyBatis config
	 * file sits at one fixed classpath path.
	 */
	public static final String LOCATION_MYBATIS_CONFIG = "classpath:config/mybatis-config.xml";
	/**
	 * Several base packages are listed, separated by semicolons.
	 */
	public static final String LOCATION_MYBATIS_BASE_PACKAGE = "com.zenronix;demo;";

	/** 默认系统编码 */
	@Deprecated
	public static final Charset ENCODING_DEFAULT = StandardCharsets.UTF_8;
	/** 默认系统编码 */
	@Deprecated
	public static final String ENCODING_DEFAULT_NAME = StandardCharsets.UTF_8.name();

	@Deprecated
	public static final String APPLICATION_JSON = "application/json;charset=UTF-8";
	@Deprecated
	public static final String TEXT_HTML = "text/html";
}
