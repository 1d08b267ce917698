package com.zenronix.sys.auth.service;

import com.zenronix.plugin.shiro.AuthenticationService;

/**
 * 内置权限认证服务
 */
public interface BuiltInAuthService extends AuthenticationService {
}
