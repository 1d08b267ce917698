/*
 * Serves REST endpoints under /business/client that register, edit, enable, disable, look up and
 * list client systems, generate RSA key pairs, and read or save ClientAuth lists keyed by a source
 * client id. Handlers delegate to ClientService and wrap results or messages in ResponseBean.
 * addClient and editClient check the body with @Valid and turn any errors into a logged failure
 * response. editClient also rejects the edit when validateClientCode fails, answering with the
 * duplicate-code message. The three list endpoints first turn a comma-separated clientId parameter
 * into a clientIds array, then hand the whole query map to the service.
 */
package com.zenronix.sys.business.client.controller;

import com.zenronix.core.util.collection.Maps;
import com.zenronix.core.util.encrypt.RSAUtil;
import com.zenronix.sys.business.client.bean.Client;
import com.zenronix.sys.business.client.bean.ClientAuth;
import com.zenronix.sys.business.client.service.ClientService;
import com.zenronix.sys.common.constants.Code;
import com.zenronix.sys.common.entity.ResponseBean;
import com.zenronix.web.controller.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(value = "系统注册管理")
@RestController
@RequestMapping(value = "/business/client")
public class ClientController extends BaseController {

    /**
     * Injected by Spring; every endpoint except /keys delegates to it.
     */
    @Autowired
    private ClientService clientService;

    @ApiOperation(value = "注册系统")
    @PostMapping(value = "")
    public ResponseBean addClient(@RequestBody @Valid Client client, @ApiIgnore Errors errors) {
        if (errors.hasErrors()) {
            this.logger.error(this.packageErrors(errors));
            return ResponseBean.failure(this.packageErrors(errors));
        } else {
        	// Reached only when binding and validation reported no errors.
        	this.clientService.addClient(client);
            return ResponseBean.success("添加系统成功");
        }
    }

    @ApiOperation(value = "更新系统")
    @PutMapping(value = "/{clientId}")
    public ResponseBean editClient(@PathVariable String clientId,
            @RequestBody @Valid Client client,
            @ApiIgnore Errors errors) {
        // A null id throws NullPointerException before validation errors are examined or the
        // service is called.
        Objects.requireNonNull(clientId);
        if (errors.hasErrors()) {
            this.logger.error(this.packageErrors(errors));
            return ResponseBean.failure(this.packageErrors(errors));
        } else {
            // Set before validateClientCode so that the check and editClient both see the id from
            // the path rather than any id in the body.
            client.setClientId(clientId);
            // A false result skips editClient and returns the CLIENT_DUPLICATED_CLIENT_CODE
            // message as a failure.
            if (this.clientService.validateClientCode(client)) {
            	this.clientService.editClient(clientId, client);
                return ResponseBean.success("编辑系统成功");
            } else {
                this.logger.error(Code.CLIENT_DUPLICATED_CLIENT_CODE.getMessage());
                return ResponseBean.failure(Code.CLIENT_DUPLICATED_CLIENT_CODE.getMessage());
            }
        }
    }

    /**
     * Disable and enable differ only in the service method they call; both report success unless
     * the service throws.
     */
    @ApiOperation(value = "注销系统")
    @PutMapping(value = "/{clientId}/disable")
    public ResponseBean disableClient(@PathVariable String clientId) {
        Objects.requireNonNull(clientId);
        clientService.disableClient(clientId);
        return ResponseBean.success("注销系统成功");
    }

    @ApiOperation(value = "激活系统")
    @PutMapping(value = "/{clientId}/enable")
    public ResponseBean enableClient(@PathVariable String clientId) {
        Objects.requireNonNull(clientId);
        clientService.enableClient(clientId);
        return ResponseBean.success("激活系统成功");
    }

    @ApiOperation(value = "根据主键获取系统")
    @GetMapping(value = "/{clientId}")
    public ResponseBean getClient(@PathVariable String clientId) {
        Objects.requireNonNull(clientId);
        // The service result is wrapped as success as it stands, with no check for a missing
        // client.
        return ResponseBean.success(this.clientService.getClientByClientId(clientId));
    }

    @ApiOperation(value = "获取系统列表-分页")
    @ApiImplicitParams({
            // Request values arrive as strings in the query map whatever dataType says here. The
            // whole map, pageSize and pageNumber included, is passed on as filter criteria.
            @ApiImplicitParam(paramType = "query", name = "pageSize", value = "分页大小", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "pageNumber", value = "页码", required = true, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientName", value = "系统名称", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态", required = false, dataType = "String")
    })
    @GetMapping(value = "/page")
    public ResponseBean getClientsByPage(@ApiIgnore @RequestParam Map<String, Object> query) {
    	//处理系统筛选
    	if(!Objects.isNull(query.get("clientId"))) {
    		// Splits a comma-separated filter into an array for the service: clientId=a,b gives
    		// clientIds ["a","b"], and clientId=a gives ["a"]. The original clientId entry stays
    		// in the map.
    		String[] clientIds = String.valueOf(query.get("clientId")).split(",");
    		query.put("clientIds", clientIds);
    	}
        // getIntValue yields 0 when pageSize or pageNumber is missing or unparsable; page 0 is the
        // first page.
        return ResponseBean.success(this.clientService.getClients(MapUtils.getIntValue(query, "pageSize"), MapUtils.getIntValue(query, "pageNumber"), query));
    }

    @ApiOperation(value = "获取系统列表")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientName", value = "系统名称", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态", required = false, dataType = "String")
    })
    @GetMapping(value = "/clients")
    public ResponseBean getClients(@ApiIgnore @RequestParam Map<String, Object> query) {
   		//处理系统筛选
    	if(!Objects.isNull(query.get("clientId"))) {
    		// Same clientId split as the paged endpoint, but the service returns the full list
    		// without paging.
    		String[] clientIds = String.valueOf(query.get("clientId")).split(",");
    		query.put("clientIds", clientIds);
    	}
        return ResponseBean.success(this.clientService.getClients(query));
    }

    @ApiOperation(value = "获取系统列表-树结构")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "clientId", value = "clientId", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientCode", value = "系统编码", required = false, dataType = "int"),
            @ApiImplicitParam(paramType = "query", name = "clientName", value = "系统名称", required = false, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "state", value = "状态", required = false, dataType = "String")
    })
    @GetMapping(value = "/tree")
    public ResponseBean getClientsForTree(@ApiIgnore @RequestParam Map<String, Object> query) {
    	//处理系统筛选
    	if(!Objects.isNull(query.get("clientId"))) {
    		// Same split again; the tree shape comes from ClientService.getClientsForTree.
    		String[] clientIds = String.valueOf(query.get("clientId")).split(",");
    		query.put("clientIds", clientIds);
    	}
        return ResponseBean.success(this.clientService.getClientsForTree(query));
    }

    @ApiOperation(value = "order")
    @GetMapping(value = "/order")
    public ResponseBean getLastestClientDisplayOrder() {
        // Takes no parameters and returns the service's latest display order unchanged.
        return ResponseBean.success(this.clientService.getLastestDisplayOrder());
    }

    @GetMapping(value = "/keys")
    public ResponseBean generateRSAKey() {
        try {
            // initKey builds a fresh key pair on each call. Nothing here stores it, and the
            // private key is returned to the caller alongside the public one.
            Map<String, Object> rsaKeys = RSAUtil.initKey();
            Map result = Maps.of();
            String privateKey = RSAUtil.getPrivateKey(rsaKeys);
            String publicKey = RSAUtil.getPublicKey(rsaKeys);
            // Removes tabs, carriage returns and line feeds so that each key is one line; for
            // example, "ab" followed by a line feed and "cd" becomes "abcd".
            privateKey = privateKey.replaceAll("[\\t\\n\\r]", "");
            publicKey = publicKey.replaceAll("[\\t\\n\\r]", "");
            result.put("privateKey", privateKey);
            result.put("publicKey", publicKey);
            return ResponseBean.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseBean.failure("生成公私钥失败");
        }
    }

    @GetMapping(value = "/relatedRoles")
    public ResponseBean getRelatedRoles(@RequestParam String clientId) {
        return ResponseBean.success(this.clientService.getRelatedRoles(clientId));
    }

    @PutMapping(value = "/clientAuths")
    public ResponseBean saveClientAuth(@RequestBody List<ClientAuth> clientAuthList,
            @RequestParam String sourceClientId) {
    	// Both the list and sourceClientId go to the service unchanged; success is reported
    	// whenever the service returns without throwing.
    	this.clientService.addClientAuthList(clientAuthList,sourceClientId);
        return ResponseBean.success("保存成功!");
    }

    @GetMapping(value = "/clientAuths")
    public ResponseBean getClientAuths(@RequestParam String sourceClientId){
        // Returns the service's list for sourceClientId, the same key that saveClientAuth sends.
        return ResponseBean.success(this.clientService.getClientAuthList(sourceClientId));
    }

}
