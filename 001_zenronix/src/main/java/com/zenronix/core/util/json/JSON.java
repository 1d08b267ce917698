/*
 * Shared Jackson mapper behind parse and stringify. Jackson's checked IOException is wrapped in an
 * unchecked ServiceException that keeps the original as its cause.
 */
package com.zenronix.core.util.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenronix.core.exception.ServiceException;

import java.io.IOException;

/**
 * JSON 工具(Jackson)
 */
public final class JSON {

    /**
     * Unknown JSON fields are ignored instead of failing. Parsing {"a":1,"extra":2} into a type
     * that has only a fills a and drops extra.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JSON() {}

    public static <T> T parse(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new ServiceException("JSON解析失败", e);
        }
    }

    public static String stringify(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new ServiceException("JSON序列化失败", e);
        }
    }
}
