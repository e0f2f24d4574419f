/*
 * Fetches a role's creation time from the access open API and hands it back in seconds through
 * CreateRoleTimeCallback. Answers are cached per zone and role for the life of the process, and a
 * cache hit calls onSuccess at once without a request. Otherwise an HttpTask runs on the shared
 * pool without a progress dialog. Every failure, whether thrown before or during the request, ends
 * in onFile.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.util.HashMap;
import java.util.Map;

public class GameInfoUtil {
	public interface CreateRoleTimeCallback{
		void onSuccess(long createRoleTimeInSec);
		void onFile(String msg);
	}
	
	/**
	 * Keyed by zoneId + "_" + roleId, for example "3_1001"; the shown code only ever adds entries.
	 */
	private static Map<String, Long> createRoleTimes = new HashMap<String, Long>();
	
	public static void getCreateRoleTime(final Context context,final BuildPackageInfo buildPackageInfo,final UserLoginResponse userLoginResponse,Map<String,String> userExtData,final CreateRoleTimeCallback callback) {

		try {
			if (null == userLoginResponse) {
				callback.onFile("userLoginResponse == null");
				return;
			}

			 final String roleId = userExtData.get("ROLE_ID");
			 final String zoneId = userExtData.get("ZONE_ID");
			// Missing ROLE_ID or ZONE_ID values still form a key, such as "null_null".
			final String mapKey = zoneId+"_"+roleId;
			Long createRoleTime = createRoleTimes.get(mapKey);
			if(null!=createRoleTime){
				callback.onSuccess(createRoleTime);
				return;
			}
			
			// The url ends in "?", so HttpTask.sign sees an empty query and signs the params map
			// instead.
			final String url = buildPackageInfo.getAccessOpenApiUrl() + "/login/getGameInfo.hl?";

			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", userLoginResponse.getUid() + "");
			params.put("productId", buildPackageInfo.getProductId() + "");
			params.put("channelId", buildPackageInfo.getChannelInfo().getId() + "");
			params.put("channel", buildPackageInfo.getChannelInfo().getChannel());
			params.put("channelUid", userLoginResponse.getChannelUid());
			params.put("accessToken", userLoginResponse.getAccessToken());
			params.put("roleId", roleId);
			params.put("zoneId", zoneId);
			
			// A context that is not an Activity fails this cast, and the exception reaches onFile
			// through the outer catch.
			new HttpTask((Activity) context, new AsyncHttpResponse() {
				@Override
				public void getMsg(int status, String result) {
					if (AsyncHttpResponse.STATUS_SUCCESS == status) {
						try {
							LogUtil.d("getGameInfo result=" + result);

							JSONObject jsonObject = JSON.parseObject(result);
							String value = jsonObject.getString("value");
							// The server's value field holds a JSON string, so it is parsed a
							// second time.
							JSONObject dataObj = JSON.parseObject(value);
							Long createRoleTimeInMs = dataObj.getLong("createRoleTime");
							if(null!=createRoleTimeInMs){
								// Integer division truncates, for example 5999 ms becomes 5 s.
								long createRoleTime = createRoleTimeInMs / 1000;
								createRoleTimes.put(mapKey, createRoleTime);
								callback.onSuccess(createRoleTime);
							}else{
								callback.onFile("no createRoleTime");
							}
						} catch (Exception e) {
							LogUtil.e("saveGameInfo", e);
							callback.onFile(e.getMessage());
						}
					} else {
						callback.onFile("network file");
					}
				}
			}).setShowProgressDialog(false).setUrl(url).setParams(params).executeOnHttpTaskExecutor();
		} catch (Exception e) {
			LogUtil.e("saveGameInfo", e);
			callback.onFile(e.getMessage());
		}
	}
}
