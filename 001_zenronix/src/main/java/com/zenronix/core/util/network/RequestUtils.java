/*
 * Detects AJAX requests by the X-Requested-With header, compared case-insensitively. A missing
 * header gives false.
 */
package com.zenronix.core.util.network;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具
 */
public final class RequestUtils {

    private RequestUtils() {}

    public static boolean isAjax(HttpServletRequest request) {
        return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
    }
}
