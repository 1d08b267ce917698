/*
 * Builds the uniform response envelope sent to callers: a payload in data plus a Meta record
 * holding a success flag, an optional numeric code, a message and, for failures built from an
 * exception, that exception's class name. The static success and failure factories each pick a
 * private constructor, and each of those constructors creates its own Meta. Failure builders leave
 * data null. The public no-argument constructor and the setters let an empty bean be filled field
 * by field.
 */
package com.zenronix.sys.common.entity;

import com.zenronix.sys.common.constants.Code;

public class ResponseBean<T> {

    private T data;

    private Meta meta;

    /**
     * Sets success to true with no message or code; data may be null.
     */
    public static <T> ResponseBean<T> success(T data) {
        return new ResponseBean<T>(data);
    }

    public static <T> ResponseBean<T> success(String message) {
        return new ResponseBean<T>(message, true);
    }

    public static <T> ResponseBean<T> success(String message, T data) {
        return new ResponseBean<T>(message, true, data);
    }

    /**
     * Only the number is supplied: the message is looked up through Code.getMessage with it, and
     * success is false.
     */
    public static <T> ResponseBean failure(Long code) {
        return new ResponseBean<T>(code);
    }

    public static <T> ResponseBean failure(String message) {
        return new ResponseBean<T>(message, false);
    }

    /**
     * Keeps only the exception's class name, not its message or stack trace; e must not be null
     * because its class is read.
     */
    public static <T> ResponseBean failure(String message, Exception e) {
        return new ResponseBean<T>(message, false, e);
    }

    private ResponseBean(T data) {
        this.data = data;
        this.meta = new Meta(true);
    }

    private ResponseBean(Long code) {
        this.meta = new Meta(code, Code.getMessage(code), false);
    }

    private ResponseBean(String message, boolean success) {
        this.meta = new Meta(message, success);
    }


    private ResponseBean(String message, boolean success, T data) {
        this.meta = new Meta(message, success);
        this.data = data;
    }


    private ResponseBean(String message, boolean success, Exception e) {
        this.meta = new Meta(message, success, e);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public ResponseBean(){ }

    /**
     * A non-static inner class, so every Meta needs an enclosing ResponseBean; the bean's
     * constructors create it with this as the enclosing instance. code stays null unless a
     * constructor that takes it is used.
     */
    public class Meta {
        private Long code;
        private String message;
        private boolean success;
        private String exceptionClass;

        public Meta(boolean success) {
            this.success = success;
        }

        public Meta(String message, boolean success) {
            this.message = message;
            this.success = success;
        }

        public Meta(Long code, String message, boolean success) {
            this.code = code;
            this.message = message;
            this.success = success;
        }

        public Meta(Long code, String message, boolean success, Exception e) {
            this.code = code;
            this.message = message;
            this.success = success;
            this.exceptionClass = e.getClass().getName();
        }

        public Meta(String message, boolean success, Exception e) {
            this.message = message;
            this.success = success;
            this.exceptionClass = e.getClass().getName();
        }

        public Long getCode() {
            return code;
        }

        public void setCode(Long code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getExceptionClass() {
            return exceptionClass;
        }

        public void setExceptionClass(String exceptionClass) {
            this.exceptionClass = exceptionClass;
        }

        public Meta() {
        }
    }
}
