/*
 * Holder that copies eleven server fields from a ServerInfo at construction, so native code reads
 * them through plain getters. All fields are String, Integer or Boolean and are read once, so
 * later changes to the source ServerInfo don't show here.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.ServerInfo;

/**
 * Server data for native code, one element of the arrays passed to
 * JniHelper.onGetServerListSuccess. Fields are copied from a ServerInfo in the constructor.
 */
public class ServerInfoNative {

	public String getServerId() {
		return serverId;
	}

	/**
	 * Boxed types carry a null from ServerInfo through unchanged, so native readers have to handle
	 * it before unboxing.
	 */
	public Integer getProductId() {
		return productId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public Integer getServerOrder() {
		return serverOrder;
	}

	public Integer getServerType() {
		return serverType;
	}

	public Integer getHot() {
		return hot;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getPurchaseOpen() {
		return purchaseOpen;
	}

	public String getPurchaseNotifyUrl() {
		return purchaseNotifyUrl;
	}

	/**
	 * A null serverInfo throws NullPointerException at the first getter call.
	 */
	public ServerInfoNative(ServerInfo serverInfo) {
		this.serverId = serverInfo.getServerId();
		this.productId = serverInfo.getProductId();
		this.serverName = serverInfo.getServerName();
		this.serverAddress = serverInfo.getServerAddress();
		this.serverStatus = serverInfo.getServerStatus();
		this.serverOrder = serverInfo.getServerOrder();
		this.serverType = serverInfo.getServerType();
		this.hot = serverInfo.getHot();
		this.description = serverInfo.getDescription();
		this.purchaseOpen = serverInfo.getPurchaseOpen();
		this.purchaseNotifyUrl = serverInfo.getPurchaseNotifyUrl();
	}

	/**
	 * The fields have no setters and nothing in this class writes them after the constructor, so
	 * an instance does not change once built.
	 */
	private String serverId;
	private Integer productId;
	private String serverName;
	private String serverAddress;
	private String serverStatus;
	private Integer serverOrder;
	private Integer serverType;
	private Integer hot;
	private String description;
	private Boolean purchaseOpen;
	private String purchaseNotifyUrl;
}
