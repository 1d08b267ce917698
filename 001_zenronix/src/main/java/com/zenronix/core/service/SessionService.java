/*
 * Read-only view of the current user's identity and actor ids.
 */
package com.zenronix.core.service;

import java.util.List;

/**
 * 当前用户会话信息
 */
public interface SessionService {

    String getUserId();

    String getUserName();

    String getLoginAccount();

    List<String> getActorIds();
}
