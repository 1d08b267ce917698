/*
 * Concrete EnhancedMap. It is a LinkedHashMap that keeps insertion order and gains getString and
 * reallyHas from the interface's default methods.
 */
package com.zenronix.core.util.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnhancedLinkedHashMap<K, V> extends LinkedHashMap<K, V> implements EnhancedMap<K, V> {

    private static final long serialVersionUID = 1L;

    public EnhancedLinkedHashMap() {
        super();
    }

    public EnhancedLinkedHashMap(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
