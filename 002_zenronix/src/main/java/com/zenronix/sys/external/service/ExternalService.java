/*
 * Declares the user operations offered to external callers: login for a client code, password
 * reset and change, per-client role and privilege lookup, and account editing, freezing,
 * unfreezing and role binding.
 */
package com.zenronix.sys.external.service;

import com.zenronix.sys.business.user.bean.User;

import java.util.List;
import java.util.Map;

public interface ExternalService {

    Map<String, Object> login(String loginAccount, String password, String clientCode);

    void resetPassword(String userId);

    void changePassword(String userId, String oldPassword, String newPassword);

    List<Map<String, Object>> privileges(String userId, String clientCode);

    Map<String, Object> userInfo(String userId, String clientCode);

    void editUser(User user);

    void freezeUser(String userId);

    void unfreezeUser(String userId);

    void userBindRole(String userId, String roleId);
}
