/*
 * A plain serializable bean that holds one server entry. ServerInfos fills it from JSON through
 * fastjson, which matches JSON keys to these property names through the getters and setters, and
 * callers then read the values back through the getters.
 */
package com.belrevex.open.fastaccess.channel;

import java.io.Serializable;

public class ServerInfo implements Serializable {
    private String serverId;
    /**
     * Every field uses a boxed type, so a key missing from the parsed JSON leaves the field null
     * rather than 0 or false; unboxing any getter result without a null check can throw.
     */
    private Integer productId;
    private String serverName;
    private String serverAddress;
    /**
     * The status is kept as text, not as a number, so callers must compare it as a String.
     */
    private String serverStatus;
    private Integer serverOrder;
    private Integer serverType;
    private Integer hot;
    private String description;
    /**
     * Because this is a Boolean, it has three states: true, false, or null when the key was
     * absent.
     */
    private Boolean purchaseOpen;
    private String purchaseNotifyUrl;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public Integer getServerOrder() {
        return serverOrder;
    }

    public void setServerOrder(Integer serverOrder) {
        this.serverOrder = serverOrder;
    }

    public Integer getServerType() {
        return serverType;
    }

    public void setServerType(Integer serverType) {
        this.serverType = serverType;
    }

    public Integer getHot() {
        return hot;
    }

    public void setHot(Integer hot) {
        this.hot = hot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getPurchaseOpen() {
        return purchaseOpen;
    }

    public void setPurchaseOpen(Boolean purchaseOpen) {
        this.purchaseOpen = purchaseOpen;
    }

    public String getPurchaseNotifyUrl() {
        return purchaseNotifyUrl;
    }

    public void setPurchaseNotifyUrl(String purchaseNotifyUrl) {
        this.purchaseNotifyUrl = purchaseNotifyUrl;
    }

}
