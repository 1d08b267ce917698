/*
 * Static helpers over the current Shiro subject: one reads "userId" from the principal's user map,
 * returning null when there is no principal or no such entry; the other returns the subject's
 * session id, and Shiro's getSession() creates a session if none exists.
 */
package com.zenronix.sys.auth.common.utils;

import com.zenronix.core.util.collection.Maps;
import com.zenronix.plugin.shiro.ShiroPrincipal;
import com.zenronix.plugin.shiro.ShiroUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.MapUtils;
import org.apache.shiro.SecurityUtils;

/**
 * <p>
 * 认证工具类
 * </p>
 */
public class ShiroUtils extends ShiroUtil
{
    public static String getUserId()
    {
        Map<String, Object> user = Optional.ofNullable(ShiroUtil.getPrincipal()).map(ShiroPrincipal::getUser).orElse(Maps.of());
        return MapUtils.getString(user, "userId");
    }

    public static Serializable getSessionId() {
        return SecurityUtils.getSubject().getSession().getId();
    }
}
