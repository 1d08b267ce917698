/*
 * Unit-tests the error-code table and the exception handler without HTTP calls. Code maps a
 * numeric code to its message, and ResponseBean.failure builds a failed response from a code or
 * throws BusinessException for an unknown one. SysExceptionHandler turns exceptions into a
 * ResponseBean and sets the HTTP status on the mock response.
 */
package com.zenronix.sys.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.sys.common.handler.SysExceptionHandler;

import org.apache.shiro.authz.UnauthorizedException;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CodeTest {

    @Test
    public void knownCodeGivesItsMessageAndUnknownCodeThrows() {
        // For a known code, failure copies the message and the code into the meta and marks it
        // unsuccessful.
        assertEquals("密码错误", Code.getMessage(5004));
        ResponseBean bean = ResponseBean.failure(5004L);
        assertEquals("密码错误", bean.getMeta().getMessage());
        assertEquals(Long.valueOf(5004), bean.getMeta().getCode());
        assertFalse(bean.getMeta().isSuccess());
        try {
            // 5009 is not in the table, so failure throws, and the exception carries the
            // unknown-system-exception code.
            ResponseBean.failure(5009L);
            fail();
        } catch (BusinessException e) {
            assertEquals(Code.SYS_UNKNOWN_EXCEPTION_CODE.getCode(), e.getCode());
        }
    }

    @Test
    public void businessExceptionWithoutACodeKeepsItsMessage() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A BusinessException that wraps a cause and has no code answers with status 500. Its
        // message is the cause's toString form, meaning the class name, a colon and the message.
        ResponseBean bean = new SysExceptionHandler().businessExceptionHandler(new MockHttpServletRequest(), response,
                new BusinessException(new IllegalStateException("坏了")));
        assertEquals(500, response.getStatus());
        assertEquals(IllegalStateException.class.getName() + ": 坏了", bean.getMeta().getMessage());
    }

    @Test
    public void shiroExceptionAnswers403() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Shiro's authorization exception answers with status 403, and the meta records the
        // exception's message and class name.
        ResponseBean bean = new SysExceptionHandler().shiroExceptionHandler(new MockHttpServletRequest(), response,
                new UnauthorizedException("没有权限"));
        assertEquals(403, response.getStatus());
        assertEquals("没有权限", bean.getMeta().getMessage());
        assertEquals(UnauthorizedException.class.getName(), bean.getMeta().getExceptionClass());
    }
}
