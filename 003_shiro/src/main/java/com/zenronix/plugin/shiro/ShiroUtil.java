/*
 * Reads the current Shiro subject's principal and returns it only when it is a ShiroPrincipal.
 */
package com.zenronix.plugin.shiro;

import java.util.Optional;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;

public class ShiroUtil {

    /**
     * 获取当前登录的用户对象
     * @return ShiroPrincipal
     */
    public static ShiroPrincipal getPrincipal(){
        Object principal = Optional.ofNullable(SecurityUtils.getSubject())
                .map(Subject::getPrincipal).orElse(null);
        // A missing subject or principal, or one of another type, yields null.
        return principal instanceof ShiroPrincipal ? (ShiroPrincipal)principal:null;
    }

}
