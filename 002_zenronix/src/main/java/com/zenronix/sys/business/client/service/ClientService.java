package com.zenronix.sys.business.client.service;

import com.github.pagehelper.PageInfo;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.bean.ClientAuth;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.web.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * The two validate methods mean opposite things by true. validateClientCode returns true when the
 * code is free. validateClientAuth returns true when the authorization already exists.
 * addClientAuthList replaces every authorization of the source system rather than adding to them.
 */
public interface ClientService extends BaseService {

    /**
     * 新增系统
     *
     * @param client 系统对象
     */
    void addClient(Client client);

    /**
     * 更新系统
     *
     * @param clientId    系统id
     * @param addClientVo 系统对象
     */
    void editClient(String clientId, Client addClientVo);

    /**
     * 停用系统
     *
     * @param clientId 系统id
     */
    void disableClient(String clientId);

    /**
     * 启用系统
     *
     * @param clientId 系统id
     */
    void enableClient(String clientId);

    /**
     * 获取系统
     *
     * @param clientId clientId主键
     * @return client对象
     */
    Client getClientByClientId(String clientId);

    /**
     * 根据系统编码获取系统
     *
     * @param clientCode 系统编码
     * @return client对象
     */
    Client getClientByClientCode(String clientCode);

    /**
     * 所有的系统列表
     *
     * @param query 条件
     * @return 符合条件的系统
     */
    List<Client> getClients(Map<String, Object> query);

    /**
     * 获取系统列表结构树
     *
     * @param query 条件
     * @return 系统列表，含各系统资源数
     */
    List<Client> getClientsForTree(Map<String, Object> query);

    /**
     * 系统分页列表
     *
     * @param pageSize   每页条数
     * @param pageNumber 页码
     * @param query      条件
     * @return 系统分页数据
     */
    PageInfo<Client> getClients(int pageSize, int pageNumber,
                                Map<String, Object> query);

    /**
     * Returns the highest display order currently stored, as the mapper reports it, not the next
     * free one.
     */
    int getLastestDisplayOrder();

    /**
     * 验证系统编码
     *
     * @return 是否验证通过
     */
    boolean validateClientCode(Client client);

    /**
     * 验证该授权是否已存在
     *
     * @param clientAuth 系统授权
     * @return 是否已存在
     */
    boolean validateClientAuth(ClientAuth clientAuth);

    /**
     * 获取关联的角色
     *
     * @param clientId clientId
     * @return 关联的角色
     */
    List<Role> getRelatedRoles(String clientId);

    /**
     * 系统授权
     *
     * @param clientAuthList 系统授权列表
     * @param sourceClientId 源系统id
     */
    void addClientAuthList(List<ClientAuth> clientAuthList, String sourceClientId);

    /**
     * 获取系统授权列表
     *
     * @param sourceClientId 源系统id
     * @return 系统授权列表
     */
    List<ClientAuth> getClientAuthList(String sourceClientId);
}
