/*
 * Starts the Spring Boot application. @SpringBootApplication scans the package com.zenronix and
 * its subpackages for components.
 */
package com.zenronix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 安全中心启动类: 扫描 com.zenronix 下框架、Shiro 插件与安全中心三部分
 */
@SpringBootApplication
public class SecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityApplication.class, args);
    }
}
