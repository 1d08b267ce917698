/*
 * Factories that return EnhancedLinkedHashMap instances, plus a fluent Builder whose result types
 * are chosen by the caller.
 */
package com.zenronix.core.util.collection;

import java.util.Map;

/**
 * Map 工具
 */
public final class Maps {

    private Maps() {}

    public static <K, V> EnhancedMap<K, V> of() {
        return new EnhancedLinkedHashMap<>();
    }

    /**
     * Copies the entries into a new map, so later puts on the copy leave the source unchanged.
     */
    public static <K, V> EnhancedMap<K, V> of(Map<K, ? extends V> map) {
        return new EnhancedLinkedHashMap<>(map);
    }

    public static <K, V> EnhancedMap<K, V> of(K key, V value) {
        EnhancedMap<K, V> map = of();
        map.put(key, value);
        return map;
    }

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static final class Builder<K, V> {
        /**
         * Held with Object keys and values, so build can cast it to any declared types. A type
         * mismatch shows up only as a ClassCastException when entries are read.
         */
        private final EnhancedMap<Object, Object> map = of();

        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        /** 结果类型随调用方声明的 Map 类型 */
        @SuppressWarnings("unchecked")
        public <A, B> EnhancedMap<A, B> build() {
            return (EnhancedMap<A, B>) (EnhancedMap<?, ?>) map;
        }
    }
}
