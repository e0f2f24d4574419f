/*
 * Looks up when a game role was created, keyed by the zone and role ids taken from ext. Results
 * are kept in a static cache for the life of the class, so a repeated query for the same pair is
 * answered at once without a request. On a cache miss it sends the login and package identifiers
 * to the getGameInfo endpoint without a progress dialog. It reads createRoleTime from a nested
 * value field, divides it by 1000 and caches it. Every failure path reports through onFile with a
 * message.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询游戏角色的创建时间
 */
public class GameInfoUtil {

	/**
	 * Maps "zoneId_roleId" to the divided creation time and is never cleared, so an entry lasts as
	 * long as the class is loaded.
	 */
	private static Map<String, Long> map = new HashMap<String, Long>();

	public static void getCreateRoleTime(final Context context, final BuildPackageInfo packageInfo, final UserLoginResponse loginResponse, Map<String, String> ext, final CreateRoleTimeCallback callback) {
		try {
			if (loginResponse == null) {
				callback.onFile("userLoginResponse == null");
				return;
			}

			// A null ext throws here and is caught below, so the caller gets onFile with the
			// exception message rather than a crash.
			final String roleId = ext.get("ROLE_ID");
			final String zoneId = ext.get("ZONE_ID");

			// Zone "3" and role "1001" give "3_1001". A missing id still yields a key: a null zone
			// becomes "null_1001".
			final String mapKey = new StringBuilder(String.valueOf(zoneId)).append("_").append(roleId).toString();
			Long createRoleTime = map.get(mapKey);
			if (createRoleTime != null) {
				callback.onSuccess(createRoleTime);
				return;
			}

			String url = packageInfo.getAccessOpenApiUrl() + "/login/getGameInfo.hl?";
			Map<String, String> params = new HashMap<String, String>();

			params.put("uid", loginResponse.getUid() + "");
			params.put("productId", packageInfo.getProductId() + "");
			params.put("channelId", packageInfo.getChannelInfo().getId() + "");
			params.put("channel", packageInfo.getChannelInfo().getChannel());
			params.put("channelUid", loginResponse.getChannelUid());
			params.put("accessToken", loginResponse.getAccessToken());
			params.put("roleId", roleId);
			params.put("zoneId", zoneId);

			// Casting the context to Activity means a non-Activity context throws and is reported
			// through the outer catch via onFile.
			new HttpTask((Activity) context, new AsyncHttpResponse() {

				@Override
				public void getMsg(int status, String result) {
					if (status == AsyncHttpResponse.STATUS_SUCCESS) {// 成功
						try {
							LogUtil.d("getGameInfo result=" + result);
							// The body's value field is itself read as JSON text and parsed a
							// second time to reach createRoleTime.
							String value = (JSON.parseObject(result).getString("value"));
							Long date = (JSON.parseObject(value).getLong("createRoleTime"));
							if (date != null) {
								// Integer division by 1000 drops the remainder, so 1500000000123
								// becomes 1500000000, and that value is both cached and returned.
								long createRoleTime = date / 1000;
								map.put(mapKey, createRoleTime);
								callback.onSuccess(createRoleTime);
							} else {
								callback.onFile("no createRoleTime");
							}
						} catch (Exception e) {
							LogUtil.e("saveGameInfo", e);
							callback.onFile(e.getMessage());// ReturnValue获取失败
						}

					} else {// 失败
						callback.onFile("network file");// 网络错误
					}
				};
			}).setShowProgressDialog(false).setUrl(url).setParams(params).executeOnHttpTaskExecutor();
		} catch (Exception e) {
			LogUtil.e("saveGameInfo", e);
			callback.onFile(e.getMessage());
		}
	}

	public interface CreateRoleTimeCallback {
		public void onSuccess(long createRoleTime);

		public void onFile(String msg);

	}
}
