/*
 * Implements the external user operations by validating input and delegating to the
 * authentication, user, client and privilege services, raising failures as BusinessException with
 * a Code. validUserId and validClientCode look up the user and client, reject missing or blocked
 * ones, and store them in per-thread fields. Methods that read userThreadLocal call validUserId
 * earlier in the same call, so the stored user is the one just checked.
 */
package com.zenronix.sys.external.service;

import com.zenronix.core.util.Strings;
import com.zenronix.core.util.collection.EnhancedMap;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.encrypt.PasswordUtil;
import com.zenronix.plugin.shiro.AuthenticationService;
import com.zenronix.sys.auth.service.BuiltInPrivilegeService;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.service.UserService;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExternalServiceImpl implements ExternalService {

    @Autowired
    private AuthenticationService authenticationService;
    @Autowired
    private UserService userService;
    @Autowired
    private ClientService clientService;
    @Autowired
    private BuiltInPrivilegeService privilegeService;

    /**
     * Held per thread because Spring shares this single service instance across concurrent
     * requests; a value means something only after its validator has run in the current thread.
     */
    private ThreadLocal<User> userThreadLocal = new ThreadLocal<>();
    private ThreadLocal<Client> clientThreadLocal = new ThreadLocal<>();

    @Override
    public Map<String, Object> login(String loginAccount, String password, String clientCode) {
        return authenticationService.login(loginAccount,password,clientCode);
    }

    @Override
    public void resetPassword(String userId) {
        // Only a blank check runs here; no user lookup or state check happens before
        // userService.resetPassword.
        if (Strings.isBlank(userId)) {
            throw new BusinessException(Code.VALIDATE_EMPTY_USER_ID);
        }

        userService.resetPassword(userId);
    }

    @Override
    public void changePassword(String userId, String oldPassword, String newPassword) {
        validUserId(userId);

        if (Strings.isBlank(oldPassword)) {
            throw new BusinessException(Code.VALIDATE_EMPTY_PASSWORD);
        }
        if (Strings.isBlank(newPassword)) {
            throw new BusinessException(Code.VALIDATE_EMPTY_NEW_PASSWORD);
        }

        User user = userThreadLocal.get();
        String encryptedPassword = PasswordUtil.encryptPassword(oldPassword, user.getSalt());

        // The supplied old password is hashed with the stored salt and compared with the stored
        // hash; Objects.equals treats a null stored password as a mismatch instead of throwing.
        if (!Objects.equals(encryptedPassword, user.getPassword())) {
            throw new BusinessException(Code.AUTH_WRONG_PASSWORD);
        }

        userService.changePassword(userId, newPassword);
    }

    @Override
    public List<Map<String, Object>> privileges(String userId, String clientCode) {
        validUserId(userId);
        validClientCode(clientCode);

        // The privilege lookup is keyed by client code and login account, not by user id, so the
        // id is first resolved to the stored user's login account.
        EnhancedMap<String, Object> requestParam = Maps.<String,Object>builder()
                .put("clientCode",clientCode)
                .put("loginAccount",userThreadLocal.get().getLoginAcct()).build();
        return privilegeService.fetchPrivileges(Maps.of(requestParam));
    }

    @Override
    public Map<String, Object> userInfo(String userId, String clientCode) {
        validUserId(userId);
        validClientCode(clientCode);

        User user = userThreadLocal.get();
        Map<String,Object> resultMap = Maps.of("user",user);

        EnhancedMap<String, Object> requestParam = Maps.<String,Object>builder()
                .put("clientCode",clientCode)
                .put("loginAccount",userThreadLocal.get().getLoginAcct()).build();
        List<Map<String,String>> roleList = privilegeService.fetchRoles(Maps.of(requestParam));
        List<Map<String,Object>> privilegesList = privilegeService.fetchPrivileges(Maps.of(requestParam));

        resultMap.put("roles",roleList);
        resultMap.put("privileges",privilegesList);

        return resultMap;
    }

    @Override
    public void editUser(User user) {
        String userId = user.getUserId();
        validUserId(userId);

        // The id must belong to an existing user in state 10A, and validateLoginAcct must accept
        // the new data, before editUser runs.
        if (userService.validateLoginAcct(user)){
            userService.editUser(userId,user);
        } else {
            throw new BusinessException(Code.USER_ACCOUNT_VALIDATE_FAILED);
        }
    }

    @Override
    public void freezeUser(String userId) {
        // No validation runs before the state change; afterwards validUserId rejects this user
        // with AUTH_WRONG_USER_STATE, because the state is no longer 10A.
        userService.updateState(userId,"10F");
    }

    @Override
    public void unfreezeUser(String userId) {
        // Restores the state validUserId requires, so the user passes that check again.
        userService.updateState(userId,"10A");
    }

    @Override
    public void userBindRole(String userId, String roleId) {
        userService.bindRole(userId,roleId);
    }

    private void validClientCode(String clientCode){

        if (StringUtils.isBlank(clientCode)) {
            throw new BusinessException(Code.VALIDATE_EMPTY_CLIENT_CODE);
        }

        Client client = null;
        // The assignment inside the condition keeps the found client for the access check; an
        // unknown code and a client whose access strategy is FORB fail with different codes.
        if ((client = clientService.getClientByClientCode(clientCode)) == null) {
            throw new BusinessException(Code.AUTH_UNKNOWN_CLIENT_CODE);
        } else if ("FORB".equals(client.getAccessStrategy())) {
            throw new BusinessException(Code.AUTH_CLIENT_FORB_DENIED);
        }

        clientThreadLocal.set(client);
    }

    /**
     * Checks run in order: blank id, unknown user, then any state other than 10A. For example, a
     * blank id reports VALIDATE_EMPTY_USER_ID without querying userService.
     */
    private void validUserId(String userId){

        if (StringUtils.isBlank(userId)) {
            throw new BusinessException(Code.VALIDATE_EMPTY_USER_ID);
        }

        User user = userService.getUser(userId);
        if (user == null) {
            throw new BusinessException(Code.AUTH_UNKNOWN_ACCOUNT);
        } else if (!"10A".equals(user.getState())) {
            throw new BusinessException(Code.AUTH_WRONG_USER_STATE);
        }

        userThreadLocal.set(user);
    }

}
