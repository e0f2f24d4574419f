/*
 * Turns two lists of fastjson objects into typed ServerInfo lists when the object is built. Each
 * element is written back to JSON text and parsed as ServerInfo, and list order is kept.
 */
package com.belrevex.open.fastaccess.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ServerInfos {
    /**
     * Both lists start empty so the constructor can append to them, while the setters replace a
     * list outright.
     */
    private List<ServerInfo> userServerList = new ArrayList<>();
    private List<ServerInfo> serverList = new ArrayList<>();

    /**
     * A null argument throws in the for-each; an empty list leaves the matching field empty.
     */
    public ServerInfos(List<JSONObject> userServerList, List<JSONObject> serverList) {
        for (JSONObject jsonObject : userServerList) {
            this.userServerList.add(JSON.parseObject(jsonObject.toString(),ServerInfo.class));
        }

        for (JSONObject jsonObject : serverList) {
            this.serverList.add(JSON.parseObject(jsonObject.toString(),ServerInfo.class));
        }
    }

    public List<ServerInfo> getUserServerList() {
        // This returns the live internal list, so a caller's changes show up in this object.
        return userServerList;
    }

    public void setUserServerList(List<ServerInfo> userServerList) {
        this.userServerList = userServerList;
    }

    public List<ServerInfo> getServerList() {
        return serverList;
    }

    public void setServerList(List<ServerInfo> serverList) {
        this.serverList = serverList;
    }
}
