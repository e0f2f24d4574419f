/*
 * Every three minutes, gathers device and session data and posts it as a BI "beat" metric;
 * sendBIData also posts any other metric. startHeart starts a background thread only on its first
 * call for an instance. stopHeart and restartHeart only toggle stopHeartBeat, which the thread
 * checks on each pass, so the thread keeps looping and sleeping while paused. Beats are skipped
 * until AbstractChannelInterfaceImpl.userLoginResponse is set. sendBIData builds the request
 * fields from the build config and the ChannelInfo statics, adds userid and roleid to the JSON
 * body, posts it and passes the response or an error message to the callback.
 */
package com.belrevex.open.fastaccess.channel.bi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.util.DateFormatUtil;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.SysUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BiHeartImpl implements RefectBiInterface{
	
	/**
	 * Created lazily by getInterface; volatile so other threads see the published instance.
	 */
	private static volatile RefectBiInterface biInterface = null;
	
	/**
	 * Set to true by the first startHeart so later calls start no second thread; nothing resets
	 * it.
	 */
	private volatile AtomicBoolean biHeartbeatStarted = new AtomicBoolean(false);//发送bi心跳标记初始化
	
	/**
	 * Used only in the log line; the heartbeat thread increments it once per sent beat.
	 */
	private volatile long biHeartNumber = 0L;

	/**
	 * Pause flag written by startHeart, stopHeart and restartHeart and read by the heartbeat
	 * thread on each pass.
	 */
	private volatile boolean stopHeartBeat = false;

	private BiHeartImpl(){}
	
	
	public static RefectBiInterface getInterface(){
		if(null == biInterface){
			biInterface = new BiHeartImpl();
		}
		return biInterface;
	}
	

	public void startHeart(final Activity activity){
		LogUtil.bi("------------start bi heart beat------------");

		// A repeated startHeart resumes a paused loop, even though it starts no new thread.
		stopHeartBeat = false;//启动心跳
		// The thread lives as long as the process, so it keeps the application, not the Activity.
		final Context context = activity.getApplicationContext();

		if(biHeartbeatStarted.compareAndSet(false, true)){
			new Thread("biHeartbeat"){
				@Override
				public void run() {
					for(;;){
	
						LogUtil.bi("------------BiHeartNumber:"+biHeartNumber+",stopHeartBeat:"+stopHeartBeat);
					
						try {
							if (!stopHeartBeat) {//未设置停止心跳标志
								// Before login this pass is skipped; the next one checks again.
								if(AbstractChannelInterfaceImpl.userLoginResponse == null){//尚未登录，不予进行心跳
									LogUtil.bi("not login in, beat heart don't open");
									// continue still runs the finally block, so the thread sleeps
									// three minutes before it checks login again.
									continue;
								}
								biHeartNumber++;
								
								HashMap<String, Object> data = new HashMap<String, Object>();
								
								String phone = "";
								try {
									// If the model string cannot be encoded, the phone field is
									// sent empty.
									phone = Strings.formatPhoneString(Build.MODEL);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								data.put("udid", AccessHttpService.getUDID());
								data.put("creative", FastSdk.getChannelInfo().getBiChannel());
								data.put("phone", phone);//手机型号
								data.put("ratio", SysUtil.getRatio(context));
								data.put("cpuload","cpu:-1");
								
								String[] memoryInfo=SysUtil.getMemoryInfo(context);

								String clientVersion=AccessHttpService.getVersionName(context);
								// Index 1 of memoryInfo goes to the free-memory field and index 0
								// to the max-memory field.
								data.put("phoneFreemem", memoryInfo[1]);
								data.put("phoneMaxmem",memoryInfo[0]);
								// Argument 1 feeds the free-disk field and argument 0 the max-disk
								// field.
								data.put("phoneFreedisk", SysUtil.getSDCardMemory(context, 1));
								data.put("phoneMaxdisk", SysUtil.getSDCardMemory(context, 0));
								data.put("eqbeatDate", DateFormatUtil.getSdfDate());
								data.put("eqbeatTime", DateFormatUtil.getSdfTime());
								data.put("extra", "system:"+Build.VERSION.SDK_INT+",client_version:"+clientVersion+",imei:"+AccessHttpService.getIMEI()+",belrevex_udid:"+AccessHttpService.getUDID());
								
								// sendBIData runs synchronously on this thread, so a slow post
								// delays the next sleep. This callback only logs a separator.
								BiHeartImpl.this.sendBIData(context, "beat", JSON.toJSONString(data), new SendBICallback() {
									@Override
									public void onResult(String message) {
										LogUtil.bi("--------------------------------------------------------------------------------");
									}
								});
						}else {
								LogUtil.bi("------------bi heart beat stop!------------");
							}
						} catch (Exception e) {
							// A failed beat is logged, and the loop goes on after the sleep.
							LogUtil.e("beat heart Exception:"+e.getMessage());
						}finally{
							try {//心跳每三分钟跳动一次
									// 180000 ms is three minutes, the wait between passes whether
									// the beat was sent, paused or skipped.
									Thread.sleep(180000);
							} catch (InterruptedException e) {
									// An interrupt is only printed; the loop does not exit.
									e.printStackTrace();
							}
						}
					}
				}
			}.start();
		}
		
	}

	@Override
	public void restartHeart(Context context) {//继续发送心跳
		stopHeartBeat = false;
	}

	@Override
	public void stopHeart(Context context) {//停止心跳
		stopHeartBeat = true;
	}

	/**
	 * Leaves both the thread and the started flag as they are.
	 */
	@Override
	public void closeHeart(){}
	
	@Override
	public void sendBIData(Context context, final String metric, String jsonString, final SendBICallback callback) {
		try {

			Map<String, String> params = new HashMap<String, String>();

			BuildPackageInfo buildPackageInfo = OldProcessApplicationImpl.getBuildPackageInfo(context);
			// A missing snid falls back to 200. Example: snid 0 sends "200" and leaves BI_SNID
			// unchanged, while snid 35 sends "35" and also stores it in ChannelInfo.BI_SNID.
			Integer snid = buildPackageInfo.getSnid() == null ? 200 : buildPackageInfo.getSnid();

			if (snid != 0) {
				ChannelInfo.BI_SNID = String.valueOf(snid);
				params.put("snid", String.valueOf(snid));
			} else {
				params.put("snid", "200");
			}

			// gameid starts as the product id, and a non-empty BI game id from the channel info
			// replaces it.
			params.put("gameid", AbstractChannelInterfaceImpl.buildPackageInfo.getProductId() + "");
			if (!Strings.isNullOrEmpty(FastSdk.getChannelInfo().getBiGameId())) {
				params.put("gameid", FastSdk.getChannelInfo().getBiGameId());
			}
			
			//输入即有
            if (!"".equals(ChannelInfo.BI_ZONE_ID)){
            	params.put("clientid", ChannelInfo.BI_ZONE_ID);
            } else {
            	// An empty BI_ZONE_ID sends clientid "1".
            	params.put("clientid", "1");
            }
			
			params.put("ds", DateFormatUtil.getSdfDate());
			params.put("metric", metric);
			
			// jsonString must parse to a JSON object, and userLoginResponse must be non-null.
			// Otherwise the exception reaches the catch block and the callback gets the error
			// text.
			JSONObject jsonObject = JSON.parseObject(jsonString);
			jsonObject.put("userid", AbstractChannelInterfaceImpl.userLoginResponse.getUid());
			
			//输入即有
			if (!"".equals(ChannelInfo.BI_ROLE_ID)){
            	jsonObject.put("roleid", ChannelInfo.BI_ROLE_ID);
            }
			
			// false turns off pretty formatting, so the body is compact.
			params.put("jsonString", JSON.toJSONString(jsonObject ,false));
			String result = AccessHttpService.doPost(ChannelInfo.getBiUrl(metric), params);
			
			LogUtil.bi("bi heart request parmas:"+JSON.toJSONString(params,false)+", Url:"+ChannelInfo.getBiUrl(metric)+" ,RquestResult:"+(TextUtils.isEmpty(result)?"null":result));
			// callback must be non-null. It receives the raw result, which may be empty.
			callback.onResult(result);

		} catch (Exception e) {
			String msg="Bi send Exception:"+e.getMessage();
			LogUtil.e(msg);
			// Error text arrives through the same onResult as a real response, so callers can only
			// tell the two apart by content.
			callback.onResult(msg);
		}
		
	}
	

	
}
