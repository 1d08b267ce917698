/*
 * A Map with default string accessors.
 */
package com.zenronix.core.util.collection;

import com.zenronix.core.util.Strings;

import java.util.Map;

/**
 * 增强Map
 */
public interface EnhancedMap<K, V> extends Map<K, V> {

    /**
     * Gives null for a missing key or a null value, otherwise String.valueOf, so 5000 gives
     * "5000".
     */
    default String getString(Object key) {
        return Strings.of(get(key));
    }

    /** 存在且非空 */
    default boolean reallyHas(Object key) {
        return !Strings.isEmpty(getString(key));
    }
}
