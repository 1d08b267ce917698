/*
 * Holds one registered system as it moves between JSON request bodies, ClientController and
 * ClientService. When the object is bound with @Valid, Bean Validation checks only clientName,
 * clientType and accessStrategy, each with @NotEmpty. The Swagger annotations document the fields
 * but enforce nothing. Fields marked hidden are left out of the generated model but keep public
 * setters like every other field.
 */
package com.zenronix.sys.business.client.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel
public class Client implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 6739744861919866528L;
	/**
	 * ClientController.editClient overwrites this with the id from the path, so a value sent in
	 * the body is not used there.
	 */
	@ApiModelProperty(hidden = true)
    private String clientId;
    @ApiModelProperty(value = "系统编码", name = "clientCode", required = true, allowableValues = "clientCode1")
    private String clientCode;

    @ApiModelProperty(value = "系统名称", name = "clientName", required = true, allowableValues = "系统1")
    @NotEmpty(message = "系统名称不能为空")
    private String clientName;

    /**
     * allowableValues lists WEB, APP and SERVICE for the docs only; any non-empty string passes
     * validation.
     */
    @ApiModelProperty(value = "系统类型", name = "clientType", required = true, allowableValues = "WEB,APP,SERVICE")
    @NotEmpty(message = "系统类型不能为空")
    private String clientType;

    /**
     * Neither this field nor accessStrategyName carries a constraint or a required flag, so both
     * may be absent from a request.
     */
    @ApiModelProperty(value = "系统类型名称", name = "clientTypeName")
    private String clientTypeName;

    @ApiModelProperty(value = "访问控制名称", name = "accessStrategyName")
    private String accessStrategyName;

    @ApiModelProperty(value = "内网地址", name = "innerUrl", allowableValues = "192.168.0.1:9081/sys")
    private String innerUrl;

    @ApiModelProperty(value = "外网地址", name = "outterUrl", allowableValues = "http://www.baidu.com")
    private String outterUrl;

    /**
     * Likewise, OPEN, AUTH and FORB are documented values; only emptiness is checked.
     */
    @ApiModelProperty(value = "访问控制", name = "accessStrategy", required = true, allowableValues = "OPEN,AUTH,FORB")
    @NotEmpty(message = "访问控制不能为空")
    private String accessStrategy;

    @ApiModelProperty(hidden = true)
    private String state;

    /**
     * createTime, updateTime, createBy and updateBy are hidden from the docs, and nothing in this
     * class fills them.
     */
    @ApiModelProperty(hidden = true)
    private Date createTime;

    @ApiModelProperty(hidden = true)
    private Date updateTime;

    /**
     * required = true is documentation only; with no constraint, an empty or missing description
     * is accepted.
     */
    @ApiModelProperty(value = "备注", name ="clientDesc", required = true, allowableValues = "系统备注1")
    private String clientDesc;

    /**
     * Held as a BigDecimal; ClientController's /order endpoint returns
     * ClientService.getLastestDisplayOrder for this ordering.
     */
    @ApiModelProperty(value = "显示排序", name = "dispOrder", required = true, allowableValues = "1")
    private BigDecimal dispOrder;

    @ApiModelProperty(hidden = true)
    private String createBy;

    @ApiModelProperty(hidden = true)
    private String updateBy;

    /**
     * A primitive int, so it reads 0 rather than null whenever nothing sets it.
     */
    @ApiModelProperty(hidden = true)
    private int resourceCount;

    /**
     * Both key fields are plain strings with no format check; ClientController's /keys endpoint
     * produces an RSA key pair as single-line strings.
     */
    @ApiModelProperty(value = "公钥", name = "accessTokenPublicKey")
    private String accessTokenPublicKey;

    @ApiModelProperty(value = "私钥", name = "accessTokenPrivateKey")
    private String accessTokenPrivateKey;


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }


    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public String getOutterUrl() {
        return outterUrl;
    }

    public void setOutterUrl(String outterUrl) {
        this.outterUrl = outterUrl;
    }

    public String getAccessStrategy() {
        return accessStrategy;
    }

    public void setAccessStrategy(String accessStrategy) {
        this.accessStrategy = accessStrategy;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getClientDesc() {
        return clientDesc;
    }

    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
    }

    public BigDecimal getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(BigDecimal dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getClientTypeName() {
        return clientTypeName;
    }

    public void setClientTypeName(String clientTypeName) {
        this.clientTypeName = clientTypeName;
    }

    public String getAccessStrategyName() {
        return accessStrategyName;
    }

    public void setAccessStrategyName(String accessStrategyName) {
        this.accessStrategyName = accessStrategyName;
    }


    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getAccessTokenPublicKey() {
        return accessTokenPublicKey;
    }

    public void setAccessTokenPublicKey(String accessTokenPublicKey) {
        this.accessTokenPublicKey = accessTokenPublicKey;
    }

    public String getAccessTokenPrivateKey() {
        return accessTokenPrivateKey;
    }

    public void setAccessTokenPrivateKey(String accessTokenPrivateKey) {
        this.accessTokenPrivateKey = accessTokenPrivateKey;
    }


}
