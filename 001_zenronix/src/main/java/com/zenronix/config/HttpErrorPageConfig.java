/*
 * Registers a Spring bean that customizes the embedded servlet container so that 404 and 422
 * responses are served from static HTML pages.
 */
package com.zenronix.config;

import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.web.servlet.ErrorPage;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

/**
 * HttpErrorPageConfig
 *
 * http错误界面配置
 */
@Configuration
public class HttpErrorPageConfig {


	/**
	 * 配置 404、422错误界面
	 *
	 * @return EmbeddedServletContainerCustomizer
	 */
	@Bean
	public EmbeddedServletContainerCustomizer containerCustomizer() {
		// The container runs this lambda while it is configured; each ErrorPage maps one HTTP
		// status to a page path, here 404 to /404.html and 422 to /422.html.
		return (ConfigurableEmbeddedServletContainer container) -> {
			container.addErrorPages(new ErrorPage(HttpStatus.NOT_FOUND, "/404.html"));
			container.addErrorPages(new ErrorPage(HttpStatus.UNPROCESSABLE_ENTITY, "/422.html"));
		};
	}

}
