/*
 * Manages client records and the authorizations between clients. It stamps ids, codes, states,
 * timestamps and the current Shiro user onto Client objects and hands them to ClientDao. For tree
 * views it adds a resource count from ResourceService to each client, and it pages results through
 * the base class's default DAO. It replaces a source client's authorization list by deleting the
 * old entries and inserting the new ones. Every method except validateClientAuth logs a DAO
 * failure and rethrows it as a BusinessException with its own Code.
 */
package com.zenronix.sys.business.client.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.core.util.GUID;
import com.zenronix.core.util.collection.Maps;
import com.zenronix.sys.auth.common.utils.ShiroUtils;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.bean.ClientAuth;
import com.zenronix.sys.business.client.dao.ClientDao;
import com.zenronix.sys.business.resource.service.ResourceService;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.exceptions.BusinessException;
import com.zenronix.web.service.BaseServiceImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClientServiceImpl extends BaseServiceImpl implements ClientService {

    @Autowired
    private ClientDao clientDao;

    @Autowired
    private ResourceService resourceService;

    @Override
    public void addClient(Client client) {
        try {
            // The generated id is reused as the client code, so any code the caller set is
            // overwritten. createTime and updateTime get the same Date, and createBy is the Shiro
            // user id.
            client.setClientId(GUID.generate());
            client.setClientCode(client.getClientId());
            client.setState("10A");
            client.setCreateTime(new Date());
            client.setUpdateTime(client.getCreateTime());
            client.setCreateBy(ShiroUtils.getUserId());
            clientDao.insertSelective(client);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_ADD_FAILED, e);
        }
    }

    @Override
    public void editClient(String clientId, Client client) {
        try {
            // The id argument replaces whatever id the body carried, so the selective update
            // always targets clientId.
            client.setClientId(clientId);
            client.setUpdateBy(ShiroUtils.getUserId());
            client.setUpdateTime(new Date());
            clientDao.updateByPrimaryKeySelective(client);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_EDIT_FAILED);
        }
    }

    @Override
    public void disableClient(String clientId) {
        try {
            // The map is sized for the two keys updateState reads. enableClient writes "10A"
            // through the same statement, the value addClient assigns at creation.
            Map<String, Object> query = new HashMap<>(2);
            query.put("clientId", clientId);
            query.put("state", "10X");
            clientDao.updateState(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_DISABLE_FAILED);
        }
    }

    @Override
    public void enableClient(String clientId) {
        try {
            Map<String, Object> query = new HashMap<>(2);
            query.put("clientId", clientId);
            query.put("state", "10A");
            clientDao.updateState(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_ENABLE_FAILED);
        }
    }

    @Override
    public Client getClientByClientId(String clientId) {
        try {
            return clientDao.selectByPrimaryKey(clientId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public Client getClientByClientCode(String clientCode) {
        try {
            return clientDao.selectByClientCode(clientCode);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public List<Client> getClients(Map<String, Object> query) {
        try {
            return clientDao.selectClients(query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public List<Client> getClientsForTree(Map<String, Object> query) {
        try {
            List<Client> clientList = clientDao.selectClients(query);
            // Runs one count query per client, keyed by the client's code under "clientCode", and
            // stores the count on each returned Client. A list of 3 clients costs 1 select plus 3
            // counts.
            clientList.forEach(client -> client.setResourceCount(resourceService.countResourcesByClientId(Maps.of("clientCode", client.getClientCode()))));
            return clientList;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public PageInfo<Client> getClients(int pageSize, int pageNumber, Map<String, Object> query) {
        try {
            // This is the fully qualified statement id of ClientDao.selectClients, so the paged
            // query runs the same SQL as getClients(query). Renaming that DAO method or its
            // namespace breaks this string without a compile error. queryForPagedList takes
            // pageNumber before pageSize, the reverse of this method's parameter order.
            String sqlId = "com.zenronix.sys.business.client.dao.ClientDao.selectClients";
            return getDefaultDao().queryForPagedList(sqlId, pageNumber, pageSize, query);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public int getLastestDisplayOrder() {
        try {
            return clientDao.selectLastestDisplayOrder();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_LASTEST_DISPLAY_ORDER_FAILED);
        }
    }

    @Override
    public boolean validateClientCode(Client client) {
        try {
            // The DAO returns a count and the result is true only when it is 0. A count of 0 gives
            // true and a count of 1 gives false.
            return clientDao.validateClientCode(client) == 0;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_VALIDATE_CLIENT_CODE_FAILED);
        }

    }

    @Override
    public boolean validateClientAuth(ClientAuth clientAuth) {
        // This has the opposite polarity to validateClientCode: it is true when the count is above
        // zero, meaning the authorization already exists. There is no try/catch, so DAO exceptions
        // reach the caller as thrown.
        return clientDao.validateClientAuth(clientAuth) > 0;
    }

    @Override
    public List<Role> getRelatedRoles(String clientId) {
        try {
            return clientDao.getRelatedRoles(clientId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.CLIENT_FETCH_FAILED);
        }
    }

    @Override
    public void addClientAuthList(List<ClientAuth> clientAuthList, String sourceClientId) {
        try {
            // 先删除该源系统的所有授权
            clientDao.removeRelatedClientAuth(sourceClientId);
            // The source client's authorizations are already deleted before this check. An empty
            // list therefore clears them all and inserts nothing. A null list throws
            // NullPointerException here, after the delete has run, and is reported as
            // AUTH_ADD_CLIENT_AUTH_FAILED.
            if (clientAuthList.size() > 0) {
                // 当前登录账户
                String user = ShiroUtils.getPrincipal().getLoginAcct();
                // 再批量增加
                clientAuthList = clientAuthList.stream()
                        .filter(clientAuth -> clientAuth.getSourceClientId() != null
                                && clientAuth.getTargetClientId() != null)
                        .map(clientAuth -> {
                            // Entries missing either client id were dropped by the filter. Each
                            // kept entry gets type "SSO", and its creator and updater are set to
                            // the login account rather than the user id used by addClient. The
                            // caller's objects are modified in place and reused.
                            clientAuth.setAuthorizeType("SSO");
                            clientAuth.setCreateBy(user);
                            clientAuth.setUpdateBy(user);
                            return clientAuth;
                        })
                        .collect(Collectors.toList());

                clientDao.addClientAuthList(clientAuthList);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.AUTH_ADD_CLIENT_AUTH_FAILED);
        }
    }

    @Override
    public List<ClientAuth> getClientAuthList(String sourceClientId) {
        try {
            return clientDao.getClientAuthList(sourceClientId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BusinessException(Code.AUTH_GET_CLIENT_AUTH_FAILED);
        }
    }
}
