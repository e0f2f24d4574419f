package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.ServerInfo;
import com.belrevex.open.fastaccess.channel.ServerInfos;

import java.util.List;

/**
 * Forwards the server list to native code through JniHelper: all servers first, then the user's
 * last servers, each as ServerInfoNative.
 */
public class GetServerListCallBackNativeImpl implements GetServerListCallback {

	@Override
	public void onSuccess(ServerInfos serverInfos) {
		JniHelper.onGetServerListSuccess(toNative(serverInfos.getServerList()), toNative(serverInfos.getUserServerList()));
	}

	@Override
	public void onFail(String code, String desc) {
		JniHelper.onGetServerListFail(code, desc);
	}

	private static ServerInfoNative[] toNative(List<ServerInfo> servers) {
		ServerInfoNative[] natives = new ServerInfoNative[servers.size()];
		for (int i = 0; i < natives.length; i++) {
			natives[i] = new ServerInfoNative(servers.get(i));
		}
		return natives;
	}
}
