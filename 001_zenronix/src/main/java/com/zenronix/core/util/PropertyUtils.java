/*
 * Gives static access to Spring's Environment. Spring calls setEnvironment on this component,
 * which fills the shared static field, so getProperty works only after the context has created the
 * bean.
 */
package com.zenronix.core.util;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 读取运行中程序的配置项
 */
@Component
public class PropertyUtils implements EnvironmentAware {

    private static Environment environment;

    public static String getProperty(String key) {
        return environment.getProperty(key);
    }

    @Override
    public void setEnvironment(Environment environment) {
        PropertyUtils.environment = environment;
    }
}
