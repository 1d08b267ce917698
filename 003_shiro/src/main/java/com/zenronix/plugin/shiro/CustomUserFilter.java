/*
 * Replaces Shiro's user-filter handling of requests without a remembered or logged-in user.
 * Instead of redirecting, a denied request gets HTTP 401 and a JSON body, and the filter chain
 * stops there.
 */
package com.zenronix.plugin.shiro;

import com.zenronix.core.exception.SessionExpiredException;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.json.JSON;
import com.zenronix.core.util.network.RequestUtils;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.authc.UserFilter;
import org.springframework.http.HttpStatus;

/**
 * <p>
 * 这个相当于替换了shiro默认拦截器的实现
 * </p>
 */
public class CustomUserFilter extends UserFilter {

    @Override
    protected void redirectToLogin(ServletRequest request, ServletResponse response) throws IOException {
        // Ajax callers cannot follow a login redirect, so they get a SessionExpiredException
        // instead.
        if(RequestUtils.isAjax((HttpServletRequest) request)){
            throw new SessionExpiredException("登录超时");
        }
        // Other requests keep Shiro's normal redirect to the login URL.
        super.redirectToLogin(request, response);
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        ((HttpServletResponse)response).setStatus(HttpStatus.UNAUTHORIZED.value());
        // The body is {"meta":{"code":5000,"message":"请求超时"}}.
        response.getWriter().write(JSON.stringify(Maps.of("meta",Maps.builder().put("code",5000).put("message","请求超时").build())));
        // Returning false tells Shiro the response is already written, so the request never
        // reaches its target.
        return false;
    }
}
