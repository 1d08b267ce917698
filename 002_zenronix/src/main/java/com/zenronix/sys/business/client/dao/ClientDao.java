package com.zenronix.sys.business.client.dao;

import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.bean.ClientAuth;
import com.zenronix.sys.business.role.bean.Role;
import com.zenronix.web.dao.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper. selectClients is also run by its full statement id for paging, so renaming this
 * interface or that method breaks the paged list.
 */
@Mapper
public interface ClientDao extends BaseDao<Client> {

    /**
     * 根据条件查询系统列表
     *
     * @param query 条件
     * @return 系统列表
     */
    List<Client> selectClients(Map<String, Object> query);

    /**
     * Expects the keys "clientId" and "state". The service calls it with "10A" and "10X".
     */
    int updateState(Map<String, Object> query);

    Client selectByClientCode(String clientCode);

    /**
     * 获取列表最大序号
     */
    int selectLastestDisplayOrder();

    /**
     * 验证系统编码
     *
     * @param client 系统对象
     */
    int validateClientCode(Client client);

    /**
     * Returns a count of matching rows. The service reads any count above zero as "already
     * exists".
     */
    int validateClientAuth(ClientAuth clientAuth);

    /**
     * 获取关联的角色
     *
     * @param clientId 系统id
     * @return 角色列表
     */
    List<Role> getRelatedRoles(String clientId);

    /**
     * 增加系统授权列表
     *
     * @param clientAuthList 系统授权列表
     */
    void addClientAuthList(List<ClientAuth> clientAuthList);

    /**
     * 移除系统授权列表
     *
     * @param sourceClientId 源系统id
     */
    int removeRelatedClientAuth(String sourceClientId);

    /**
     * 获取系统授权列表
     *
     * @param sourceClientId 源系统id
     */
    List<ClientAuth> getClientAuthList(String sourceClientId);
}
