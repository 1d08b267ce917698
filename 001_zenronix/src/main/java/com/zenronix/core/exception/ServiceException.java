/*
 * Unchecked business error that service code can throw without declaring it. The two-argument form
 * keeps the underlying cause.
 */
package com.zenronix.core.exception;

/**
 * 业务服务异常(非受检)
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
