/*
 * Mutable list factory.
 */
package com.zenronix.core.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List 工具
 */
public final class Lists {

    private Lists() {}

    /** 允许 null 元素 */
    @SafeVarargs
    public static <T> List<T> of(T... items) {
        // The ArrayList copy allows add and remove, which the fixed-size Arrays.asList view
        // refuses.
        return new ArrayList<>(Arrays.asList(items));
    }
}
