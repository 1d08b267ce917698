/*
 * Unchecked exception that carries a numeric code and message taken from a Code constant; when it
 * is built from a cause alone, code keeps its default 0, which SysExceptionHandler uses to tell
 * the cases apart.
 */
package com.zenronix.sys.common.exceptions;

import com.zenronix.sys.common.constants.Code;

public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = -1782613582285314414L;

    private long code;

    public long getCode() {
        return code;
    }

    public BusinessException(Code code) {
        super(code.getMessage());
        this.code = code.getCode();
    }

	public BusinessException(Throwable cause) {
        super(cause);
    }

	public BusinessException(Code code, Throwable cause) {
        super(code.getMessage(), cause);
        this.code = code.getCode();
    }

}
