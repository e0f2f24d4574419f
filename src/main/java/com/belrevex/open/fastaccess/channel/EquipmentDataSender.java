/*
 * Queues analytics events and posts them one by one from a single background thread. The
 * three-argument send builds the event map, hands the same data to ReYunImpl.track on the caller's
 * thread, then the synchronized send(Map) starts the worker through init and adds a reshaped map
 * to a bounded queue. The worker takes each entry, holds it back while ChannelInterfaceProxy
 * reports both stop and a home-key press, and otherwise calls sendToServer. sendToServer fills the
 * shared ChannelInfo maps and posts form parameters to the URL that ChannelInfo.getBiUrl picks for
 * the action.
 */
package com.belrevex.open.fastaccess.channel;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.reyun.ReYunImpl;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营数据统计
 */
public class EquipmentDataSender {

	private static HttpService httpService = new HttpService(3000, 3000, 1);
	/**
	 * Queue bound: send drops an event once the size reaches 1000 rather than blocking the caller.
	 */
	private static final int capacity = 1000;
	private static BlockingQueue<Map<String, String>> queue = new ArrayBlockingQueue<Map<String, String>>(capacity);

	/**
	 * One thread means posts happen strictly one after another in queue order, except held
	 * entries, which move to the tail.
	 */
	private static Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory(){
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName("EquipmentDataSender");
			return thread;
		}
	});
	/**
	 * Checked and set inside the synchronized init, so at most one worker loop is ever submitted.
	 */
	private static boolean initialized = false;
	public synchronized static void init() {
		if (!initialized) {
			initialized = true;
			executor.execute(new Runnable() {
				@Override
				public void run(){
					while(true){
						try {
							// Blocks while the queue is empty.
							Map<String, String> userExtData = queue.take();
							String action=userExtData.get("action");
							boolean isExitStop=UserExtDataKeys.Action.exit_stop.name().equals(action);
							// exit_stop events always go out. For any other action, stop true and
							// pressHomekey true together hold it back; if either flag is false it
							// is posted at once.
							if(isExitStop||!ChannelInterfaceProxy.stop||!ChannelInterfaceProxy.pressHomekey){
								sendToServer(userExtData,ChannelInfo.getBiUrl(action));
							}else{
								// Puts the entry back at the tail, waiting up to one second for
								// room, so held entries are retried after newer ones.
								queue.offer(userExtData, 1, TimeUnit.SECONDS);
								//接收到onStop和pressHomeKey一起接收,避免所有action都加sleep,导致上报非常慢,只有当撞见以上情况时,才sleep
								Thread.sleep(200);
							}
						} catch (InterruptedException e) {
							// An interrupt ends the loop. init() will not start another one,
							// because initialized stays true.
							LogUtil.w("EquipmentDataSender take occured InterruptedException");
							break;
						}catch (Exception e) {
							LogUtil.w("EquipmentDataSender occured Exception",e);
							try {
								Thread.sleep(200);
							} catch (InterruptedException e1) {
								LogUtil.w("EquipmentDataSender sleep occured InterruptedException");
							}
							continue;
						}
					}
				}
			});
		}
	}

	/**
	 * Sends with an empty class field; the phylum comes from the enum value.
	 */
	public static void send(UserExtDataKeys.Action action) {
		send(action, "");
	}

	public static void send(UserExtDataKeys.Action action, String classField) {
		send(action.name(), action.getPhylum(), classField);
	}


	/**
	 * Builds upper-case keys for the queue map and a JSON object for ReYun. A null or empty phylum
	 * or class field is left out of both.
	 */
	public static void send(String action, String phylum, String classField) {
		Map<String, String> userExtData = new HashMap<>();
		userExtData.put("ACTION", action);
		JSONObject extra=new JSONObject();
		try {
			if(!TextUtils.isEmpty(phylum)) {
				userExtData.put("PHYLUM", phylum);
				extra.put("PHYLUM", phylum);
			}
			if(!TextUtils.isEmpty(classField)) {
				userExtData.put("CLASSFIELD", classField);
				extra.put("CLASSFIELD", classField);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//上报瑞云数据
		LogUtil.reyun("Action("+action+"): "+ classField);
		ReYunImpl.track(action,extra);
		EquipmentDataSender.send(userExtData);
	}

	/**
	 * 数据发送
	 * 
	 * @param userExtData
	 */
	public synchronized static void send(Map<String, String> userExtData) {
		// Synchronized with init, so the size check and add do not interleave with other send
		// calls. The worker's requeue can still fill the queue in between; add then throws and the
		// catch below logs it.
		try {
			init();
			//1.设计好数据
			Map<String, String> eqInfo = new HashMap<>();
			eqInfo.put("action", userExtData.get("ACTION"));
			// A null build info or channel info throws here, and the catch logs it, so that event
			// is dropped.
			eqInfo.put("channelId", AbstractChannelInterfaceImpl.buildPackageInfo
					.getChannelInfo().getId() + "");
			if (userExtData.get("PHYLUM") != null) {
				eqInfo.put("phylum", userExtData.get("PHYLUM"));
			}
			if (userExtData.get("CLASSFIELD") != null) {
				eqInfo.put("classfield", userExtData.get("CLASSFIELD"));
			}
			// From the three-argument send ACTION is always present, so actionExtra carries the
			// whole input map as JSON, e.g. {"ACTION":"login","PHYLUM":"p"}.
			if (!userExtData.isEmpty()) {
				eqInfo.put("actionExtra", JSON.toJSONString(userExtData));
			}

			int size = queue.size();
			LogUtil.bi("bi send queue："+size);
			if (size >= capacity) {
				LogUtil.bi("bi send lose data："+userExtData);
				return;
			}
			//加入发送队列
			queue.add(eqInfo);

		} catch (Exception e) {
			LogUtil.w("EquipmentDataSender send occrued exception",e);
		}
	}

	/**
	 * Overwrites kingdom, phylum and classfield in the shared BI_MAP on every post, so a missing
	 * phylum or class field becomes null instead of keeping the previous event's value.
	 */
	private static void sendToServer(Map<String, String> eqInfo,String biUrl){
		ChannelInfo.BI_MAP.put("kingdom",eqInfo.get("action"));
		ChannelInfo.BI_MAP.put("phylum",eqInfo.get("phylum"));
		ChannelInfo.BI_MAP.put("classfield",eqInfo.get("classfield"));

		HashMap<String, String> params = new HashMap<>();
		params.put("snid", ChannelInfo.BI_SNID);
		params.put("gameid",ChannelInfo.BI_GAME_ID);
		params.put("metric", ChannelInfo.BI_METRIC);
		// The literal text "null" as client id is sent as "0".
		params.put("clientid",ChannelInfo.BI_CLIENTID.equals("null") ? "0" : ChannelInfo.BI_CLIENTID);
		params.put("ip",ChannelInfo.BI_IP);
		params.put("ds",ChannelInfo.BI_DATE);

		// UDID and manufacturer are put into BI_EXTRA on every post, next to any other keys it
		// holds.
		ChannelInfo.BI_EXTRA.put("belrevex_udid",AccessHttpService.getUDID());
		ChannelInfo.BI_EXTRA.put("brand", Build.MANUFACTURER);

		// Flattens extra by stripping braces and quotes, e.g. {"brand":"X","belrevex_udid":"u1"}
		// becomes brand:X,belrevex_udid:u1. Those characters are also removed from inside values.
		String text = JSON.toJSONString(ChannelInfo.BI_EXTRA);
		text = text.replace("{","");
		text = text.replace("}","");
		text = text.replace("\"","");

		ChannelInfo.BI_MAP.put("extra",text);

		// fastjson leaves out null values by default, so a null phylum or classfield is absent
		// from jsonString.
		params.put("jsonString", JSON.toJSONString(ChannelInfo.BI_MAP));

		LogUtil.bi("bi request: " + JSON.toJSONString(params));
		// The response is only logged; a null or empty result prints as "null".
		String result = httpService.doPost(biUrl, params);
		LogUtil.bi("bi result:" + (TextUtils.isEmpty(result)? "null" : result));
		LogUtil.bi("--------------------------------------------------------------------------------");
	}

	/**
	 * Splits a query string on "&" and "=" and returns the value of the first reqUuid pair, or
	 * null if none. A pair of "reqUuid" with no value after "=" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String extractUdid(String url) {
		String[] paramPairs = url.split("&");
		for (String paramPair : paramPairs) {
			String[] params = paramPair.split("=");
			if ("reqUuid".equals(params[0])) {
				return params[1];
			}
		}
		return null;
	}
}
