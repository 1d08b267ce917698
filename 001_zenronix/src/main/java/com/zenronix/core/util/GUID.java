/*
 * Returns a random UUID as 32 hex characters by removing its four hyphens.
 */
package com.zenronix.core.util;

import java.util.UUID;

/**
 * 全局唯一标识
 */
public final class GUID {

    private GUID() {}

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
