/*
 * Implements user management on top of UserDao: creating users with salted, hashed passwords,
 * editing them, resetting or changing passwords, switching state, checking login names, binding
 * roles, and listing users either plainly or paged. Every data method except getUserByLoginAcct
 * wraps its work in a try block that logs the exception and rethrows a BusinessException with an
 * operation-specific Code; getUsers(Map) rethrows a ServiceException instead. Paged queries go
 * through the inherited default DAO by MyBatis statement id rather than through UserDao. Password
 * operations read the stored user first so the new hash uses that user's existing salt.
 */
package com.zenronix.sys.business.user.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.core.exception.ServiceException;
import com.zenronix.core.util.GUID;
import com.zenronix.core.util.PropertyUtils;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.encrypt.PasswordUtil;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.user.bean.User;
import com.zenronix.sys.business.user.dao.UserDao;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; logger and getDefaultDao() are not declared here and come from
 * BaseServiceImpl.
 */
@Service
public class UserServiceImpl extends BaseServiceImpl implements UserService {

    /**
     * Injected through setUserDao at the end of the class; it stays null if the object is built
     * without that call.
     */
    private UserDao userDao;


    @Override
    public void addUser(User user) {
        try {
            // The salt must be set before the next line, which reads it back through
            // user.getSalt() and replaces the submitted plain password with its hash.
            user.setSalt(PasswordUtil.generateSalt());
            user.setPassword(PasswordUtil.encryptPassword(user.getPassword(), user.getSalt()));
            // Registration source comes from the property authorization.clientCode; any userId or
            // state on the incoming user is overwritten with a new GUID and the fixed code "10A".
            user.setRegSource(PropertyUtils.getProperty("authorization.clientCode"));
            user.setUserId(GUID.generate());
            user.setState("10A");
            // The creator is whoever ShiroUtils reports as the current operator, so this needs a
            // logged-in context.
            user.setCreateBy(ShiroUtils.getUserId());
            userDao.insertSelective(user);
        }catch (Exception e){
            // The caller sees only USER_ADD_USER_FAILED; the underlying cause is kept only in the
            // log.
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_ADD_USER_FAILED);
        }
    }

    /**
     * 编辑一个用户
     *
     * @param userId
     * @param user
     */
    @Override
    public void editUser(String userId, User user) {
        try {
            // The id from the argument overrides any id in the body, so the update always targets
            // that row.
            user.setUserId(userId);
            //获取操作用户ID
            user.setUpdateBy(ShiroUtils.getUserId());
            user.setUpdateTime(new Date());
            //不更新密码
            user.setPassword(null);
            userDao.updateByPrimaryKeySelective(user);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_EDIT_USER_FAILED);
        }
    }

    @Override
    public void resetPassword(String userId) {
        try {
            // The user is loaded only for its salt; the configured default password is hashed with
            // that same salt so existing login checks keep working.
            User user = getUser(userId);
            String defaultPassword = PropertyUtils.getProperty("authorization.defaultPassword");
            String newPassword = PasswordUtil.encryptPassword(defaultPassword, user.getSalt());
            // Only id, password and updateBy are set on this object, so other columns are not
            // carried into the selective update.
            User query = new User();
            query.setUserId(userId);
            query.setPassword(newPassword);
            query.setUpdateBy(ShiroUtils.getUserId());
            userDao.updateByPrimaryKeySelective(query);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_PASSWORD_RESET_FAILED);
        }
    }

    @Override
    public void updateState(String userId, String state) {
        try{
            // Capacity 2 fits the two entries; the keys userId and state are what the mapper
            // statement reads.
            Map<String,Object> query = new HashMap<>(2);
            query.put("userId", userId);
            query.put("state", state);
            userDao.updateState(query);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_UPDATE_STATE_FAILED);
        }
    }

    @Override
    public User getUser(String userId) {
        try {
            return userDao.selectByPrimaryKey(userId);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_FETCH_FAILED);
        }
    }

    @Override
    public List<User> getUsers(Map<String, Object> query) {
        try {
          return   userDao.selectUsers(query);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            // This one throws ServiceException with a message and the cause attached, unlike the
            // Code-based exceptions elsewhere.
            throw new ServiceException("获取用户信息失败",e);
        }//end try
    }//end getUsers

    @Override
    public User getUserByLoginAcct(String loginAcct) {
        // No try block here, so DAO exceptions reach the caller unwrapped.
        return userDao.selectByLoginAcct(loginAcct);
    }

    @Override
    public boolean validateLoginAcct(User user) {
        try {
            // Returns true only when the DAO returns 0; a result of 1 or more gives false.
            return userDao.validateLoginAcct(user) == 0;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_VALIDATE_LOGIN_ACC_FAILED);
        }
    }

    @Override
    public int bindRole(String userId, String roleId) {
        try {
            // Each call generates a new relationId GUID for the binding row.
            return userDao.bindRole(Maps.<String,String>builder().put("userId", userId).put("roleId", roleId).put("relationId", GUID.generate()).build());
        }catch (Exception e){
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_BIND_ROLE_FAILED);
        }//end try
    }

    @Override
    public int unbindRole(String userId, String roleId) {
        try {
            // Matches on userId and roleId only; no relationId is needed to unbind.
            return userDao.unbindRole(Maps.<String,String>builder().put("userId", userId).put("roleId", roleId).build());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_UNBIND_ROLE_FAILED);
        }
    }

    @Override
    public PageInfo<User> getUsers(int pageSize, int pageNumber, Map<String, Object> query) {
        try {
            String sqlId = "com.zenronix.sys.business.user.dao.UserDao.selectUsers";
            // Note the order: pageNumber is passed before pageSize, so getUsers(10, 2, q) requests
            // page 2 with 10 rows. It runs the same selectUsers statement as getUsers(Map).
            return getDefaultDao().queryForPagedList(sqlId, pageNumber, pageSize, query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_FETCH_FAILED);
        }//end try catch
    }//end method getUsers


    @Override
    public User getUserByUserId(String userId) {
        try {
            // Only six fields are copied into a fresh User, so password, salt and audit fields
            // never leave this method.
            User reUser = new User();
            User user = getUser(userId);
            reUser.setUserId(user.getUserId());
            reUser.setLoginAcct(user.getLoginAcct());
            reUser.setNickName(user.getNickName());
            reUser.setAccountType(user.getAccountType());
            reUser.setIsGuest(user.getIsGuest());
            reUser.setHrEmpeeId(user.getHrEmpeeId());
            return reUser;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_FETCH_FAILED);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public List<Client> findRelatedClients() {
        try {
            // Passes null as the user id, so no user filter is supplied from this side; runs in a
            // read-only transaction.
            return userDao.findRelatedClients(null);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_FIND_RELATED_CLIENTS_FAILED);
        }//end try catch
    }

    @Override
    public PageInfo<User> findRolesByUserId(int pageSize, int pageNumber, Map<String, Object> query) {
        try {
            String sqlId = "com.zenronix.sys.business.user.dao.UserDao.findRolesByUserId";
            // Same argument order as the paged getUsers: page number first, then page size.
            return getDefaultDao().queryForPagedList(sqlId, pageNumber, pageSize, query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_FIND_ROLES_FAILED);
        }//end try catch
    }

    @Override
    public void changePassword(String userId, String newPassword) {
        try {
            User user = getUser(userId);
            // The new password is hashed with the user's existing salt; failures are reported as
            // USER_PASSWORD_RESET_FAILED, the same code resetPassword uses.
            newPassword = PasswordUtil.encryptPassword(newPassword, user.getSalt());
            User query = new User();
            query.setUserId(userId);
            query.setPassword(newPassword);
            userDao.updateByPrimaryKeySelective(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.USER_PASSWORD_RESET_FAILED);
        }
    }

    /**
     * Setter injection; Spring calls this after construction to fill userDao.
     */
    @Autowired
    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

}
