/*
 * Turns exceptions thrown from controllers into a ResponseBean failure body plus an HTTP status,
 * logging each one with its stack trace first. Spring picks the handler whose declared exception
 * type is nearest to the thrown one. As a result Shiro errors answer 403, session expiry answers
 * 408, and business errors and every other exception answer 500.
 */
package com.zenronix.sys.common.handler;

import com.zenronix.core.exception.SessionExpiredException;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.sys.common.exceptions.BusinessException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.ShiroException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class SysExceptionHandler {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @ExceptionHandler({ShiroException.class})
    public ResponseBean shiroExceptionHandler(HttpServletRequest request, HttpServletResponse response,
                                             ShiroException ex) {
        logger.error(ex.getMessage(), ex);
        response.setStatus(HttpStatus.FORBIDDEN.value());
        // Unlike the other handlers, the body here also names the exception class, through the
        // Meta built by failure(message, e).
        return ResponseBean.failure(ex.getMessage(), ex);
    }

    /**
     * Answers 500 with only the numeric code and its looked-up message. The exception's own
     * message is logged, and returned only when it carries no code (built from a cause alone).
     */
    @ExceptionHandler(BusinessException.class)
    public ResponseBean businessExceptionHandler(HttpServletRequest request, HttpServletResponse response,
            BusinessException ex) throws Exception {

        logger.error(ex.getMessage(), ex);
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return ex.getCode() == 0 ? ResponseBean.failure(ex.getMessage()) : ResponseBean.failure(ex.getCode());
    }

    @ExceptionHandler(SessionExpiredException.class)
    public ResponseBean sessionExpiredException(HttpServletRequest request, HttpServletResponse response,
                                                BusinessException ex) throws Exception {
        logger.error(ex.getMessage(), ex);
        response.setStatus(HttpStatus.REQUEST_TIMEOUT.value());
        // Only the code and its looked-up message are returned; the exception's own message
        // appears only in the log.
        return ResponseBean.failure(ex.getCode());
    }

    @ExceptionHandler({Exception.class})
    public ResponseBean exceptionHandler(HttpServletRequest request, HttpServletResponse response, Exception ex)
            throws Exception {

        logger.error(ex.getMessage(), ex);
        // Catch-all for types without a closer handler; the raw exception message is sent as is,
        // so meta.message is null when the exception has no message.
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return ResponseBean.failure(ex.getMessage());
    }

}
