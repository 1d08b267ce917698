/*
 * Shared helpers for controllers: a per-class logger, the request parameters gathered into an
 * EnhancedMap, and binding errors joined into one message.
 */
package com.zenronix.web.controller;

import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;

import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.validation.Errors;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 控制器基类
 */
public abstract class BaseController {

    /**
     * getClass returns the concrete subclass, so log lines carry the controller's own name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /** 当前请求的参数 */
    protected EnhancedMap<String, Object> getParameters() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // current thread.
        return getParameters(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
    }

    protected EnhancedMap<String, Object> getParameters(HttpServletRequest request) {
        EnhancedMap<String, Object> parameters = Maps.of();
        // A lone value is stored as a String and repeated names keep the whole String[]. For
        // example, ?a=1&b=2&b=3 gives a="1" and b=["2","3"].
        request.getParameterMap().forEach((name, values) -> parameters.put(name, values.length == 1 ? values[0] : values));
        return parameters;
    }

    /** 校验信息合为一个字符串 */
    protected String packageErrors(Errors errors) {
        // Messages keep the order in which they were reported, separated by ";", so two errors
        // give "x;y".
        return errors.getAllErrors().stream()
                .map(DefaultMessageSourceResolvable::getDefaultMessage)
                .collect(Collectors.joining(";"));
    }
}
