/*
 * Callback pair for a server-list query: onSuccess receives a ServerInfos, and onFail receives two
 * strings.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 获取区服回调
 */
public interface GetServerListCallback {
    void onSuccess(ServerInfos serverInfos);

    void onFail(String serverListsJson, String error);

}
