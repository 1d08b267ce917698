/*
 * Holds a client's identity, redirect URLs and access-token key pair in a Serializable bean with
 * hand-written accessors. Instances are either created empty and filled through setters, or built
 * from a Client, whose fields the second constructor copies across.
 */
package com.zenronix.sys.open.bean;

import com.zenronix.core.util.collection.Lists;
import com.zenronix.sys.business.client.bean.Client;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

public class SimpleClient implements Serializable {

	/**
	 * A fixed serial version id keeps serialized forms readable after compatible field changes;
	 * change it only when the layout breaks compatibility.
	 */
	private static final long serialVersionUID = -3644847106794544140L;


	@ApiModelProperty(value="系统id",name="clientId")
	protected String clientId;


	@ApiModelProperty(value="系统",name="clientSecret")
	protected String clientSecret;


	@ApiModelProperty(value="重定向url",name="redirectUris")
	protected List<String> redirectUris;


	@ApiModelProperty(value="系统名称",name="name")
	protected String name;


	@ApiModelProperty(value="系统公钥",name="accessTokenPublicKey")
	protected String accessTokenPublicKey;


	@ApiModelProperty(value="系统私钥",name="accessTokenPrivateKey")
	protected String accessTokenPrivateKey;

	public SimpleClient() {
	}

	/**
	 * Copies the id, name and both keys from the Client; clientSecret is not set here and stays
	 * null until setClientSecret is called.
	 */
	public SimpleClient(Client client) {
		clientId = client.getClientId();
		name = client.getClientName();
		accessTokenPublicKey = client.getAccessTokenPublicKey();
		accessTokenPrivateKey = client.getAccessTokenPrivateKey();
		// Builds the list with the inner URL first and the outer URL second, in the order they are
		// passed to Lists.of.
		redirectUris = Lists.of(client.getInnerUrl(),client.getOutterUrl());
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	/**
	 * Returns the stored list reference itself, so any change made through it is seen by this
	 * object.
	 */
	public List<String> getRedirectUris() {
		return redirectUris;
	}

	public void setRedirectUris(List<String> redirectUris) {
		this.redirectUris = redirectUris;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
