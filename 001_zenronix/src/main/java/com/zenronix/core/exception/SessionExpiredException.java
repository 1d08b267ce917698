/*
 * A ServiceException subtype for an expired session, so handlers can catch it separately.
 */
package com.zenronix.core.exception;

/**
 * 会话超时异常
 */
public class SessionExpiredException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public SessionExpiredException(String message) {
        super(message);
    }
}
