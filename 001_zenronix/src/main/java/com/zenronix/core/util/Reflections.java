/*
 * Converts one object into a new instance of another type by matching property names.
 */
package com.zenronix.core.util;

import org.springframework.beans.BeanUtils;

/**
 * 反射工具
 */
public final class Reflections {

    private Reflections() {}

    /**
     * 新建目标类型实例并复制同名属性, source 为 null 时返回 null
     */
    public static <T> T transform(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        // Only properties with the same name and an assignable type are copied. Other target
        // properties keep their defaults.
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
