/*
 * Wraps a channel implementation and forwards each ChannelInterface call to it, adding common
 * checks, callback wrappers and extra services around the calls. applicationInit first fetches the
 * server init config, stores the reply in the static
 * AbstractChannelInterfaceImpl.initConfigResponse, starts crash reporting and push registration,
 * and then runs the SDK update step. Only that update step continues to the channel's own
 * applicationInit. Pay calls pass refusePay (pay closed, not initialised, 5000 ms cooldown) before
 * being forwarded, and then initServerPayCallback may open an HClient connection that relays
 * server charge orders. Lifecycle calls set the pause/stop flags and fan out to the statistics,
 * SMS and push helpers; ZONE_ID/ROLE_ID set by setUserExtData feed BI posts and push registration.
 */
package com.belrevex.open.fastaccess.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.fastaccess.socketclient.HClient;
import com.belrevex.fastaccess.socketclient.common.NofityCallback;
import com.belrevex.fataccess.socketcommon.vo.ChargeOrder;
import com.belrevex.fataccess.socketcommon.vo.LoginData;
import com.belrevex.open.fastaccess.channel.analy.AnalseUserInfo;
import com.belrevex.open.fastaccess.channel.analy.AnalyseSysUtil;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushCallbackInterface;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;
import com.belrevex.open.fastaccess.channel.sms.SmsPayVoidImpl;
import com.belrevex.open.fastaccess.channel.statistics.StatisticsUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.LoginControlUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.UpdateSdkUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.sdk.common.RStrings;

import java.io.File;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 此类为ChannelInterface的代理实现类，防止调用方遗漏某些方法，增加通用的基础校验
 */
public class ChannelInterfaceProxy implements ChannelInterface{

	//是否已带服务器ID注册推送
	private boolean pushRegistered = false;
	/**
	 * Every forwarded call lands here; it is protected so subclasses overriding the start hooks
	 * can reach it.
	 */
	protected AbstractChannelInterfaceImpl actualImpl;
	/**
	 * Cooldown in ms checked by refusePay: with the last accepted pay at t=10000, a call at
	 * t=14999 is refused and one at t=15000 passes.
	 */
	private static final long payCd = 5000;//pay时间间隔
	/**
	 * Zero, so the time test in login passes for any non-decreasing clock and only
	 * LoginControlUtil.check() can refuse a login.
	 */
	private static final long loginCd = 0;//login时间间隔
	/**
	 * Both start at 0, so the first call always passes the time test; each is updated only when a
	 * call is accepted, so refused calls do not extend the wait.
	 */
	private long lastPayTime,lastLoginTime;
	
	/**
	 * Filled by setUserExtData; while still empty, postBIData leaves out clientid and roleid.
	 */
	protected String ZONE_ID = "";
	protected String ROLE_ID = "";

	protected boolean isNetworkOk = false;
	//生命周期暂停中(onPause到onResume)
	protected volatile boolean pause = false;
	//服务器配置关闭支付
	protected boolean payClose = false;
	//游戏界面已停止(onStop到onStart)
	public static volatile boolean stop = false;
	public static volatile boolean pressHomekey = false;
	
	
	/**
	 * Only stores the implementation; nothing is initialised until applicationInit or onCreate is
	 * called.
	 */
	public ChannelInterfaceProxy(AbstractChannelInterfaceImpl actualImpl) {
		this.actualImpl = actualImpl;
	}
	
	/**
	 * Static, so one runner is shared by every proxy instance and by the static runGlThread.
	 */
	private static HandlerThreadRunner glRunner;
	@Override
	public void setGLRunner(HandlerThreadRunner runner) {
		// Replaces the runner for all instances, not just this one.
		glRunner = runner;
	}
	
	/**
	 * Runs r on the runner's thread when one was set, otherwise synchronously on the caller's
	 * thread.
	 */
	public static void runGlThread(Runnable r) {
		if (glRunner != null) {
			glRunner.runOnThread(r);
		} else {
			r.run();
		}
	}
	
	/**
	 * Both are built lazily by their getters on first use and reused afterwards.
	 */
	private PushInterface pushInterface;
	private BiInterface biInterface;
	
	
	//服务端支付通知的长连接对象
	private volatile HClient hClient;
	
	/**
	 * Dispatches by method name. getBalance is answered directly on the caller's thread before the
	 * Activity test, so it works with any pars1. Every other name needs pars1 to be an Activity;
	 * otherwise nothing runs and null comes back. The chosen call is posted to the UI thread, so
	 * this method always returns null and results reach the game only through callbacks. Unknown
	 * names do nothing.
	 */
	public Object executeMethod(final String method,final Object pars1,final Object pars2,final Object pars3,final Object pars4){
		if(method.equals("getBalance"))
	    	return getBalance();
	    if(!(pars1 instanceof Activity)){
	    	// 在非UI线程中调用的接口参数第一个参数必须是Activity类型;
	    	// 且如果是涉及到UI回调等操作的，需要处理在UI线程
	    	return null;
	    }
	    
	    ((Activity) pars1).runOnUiThread(new Runnable() {
			
			// The casts below follow each target's signature; a wrong argument type throws
			// ClassCastException on the UI thread, not in the caller.
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if(method.equals("applicationInit"))
			    	 applicationInit((Context)pars1,(InitCallback)pars2,(LoginCallback)pars3,(PayCallback)pars4);
			     else if(method.equals("login"))
			    	 login((Context)pars1,pars2);
			     else if(method.equals("pay"))
			    	 pay((Context)pars1,(String)pars2,(Integer)pars3,(String)pars4);
			     else if(method.equals("logout"))
			    	 logout((Context)pars1,pars2);
			     else if(method.equals("exit"))
			    	 exit((Context)pars1,pars2,(ExitCallback)pars3);
			     else if(method.equals("switch"))
			    	 switchAccount((Context)pars1);
			     else if(method.equals("accountManage"))
			    	 accountManage((Context)pars1,pars2);
			     else if(method.equals("setUserExtData"))
			     {
			    	 // Takes the JSON string overload, which parses it and posts to the UI thread
			    	 // a second time.
			    	 setUserExtData((Context)pars1,(String)pars2);
			     }
			     else if(method.equals("getServerList"))
			     {
			    	 getServerList((Context)pars1,(String)pars2,(GetServerListCallback)pars3);
			     }
			     else if(method.equals("selectServer"))
			     {
			    	 selectServer((Context)pars1,(String)pars2,(SelectServerCallback)pars3);
			     }
			     else if(method.equals("sendBIData"))
			     {
			    	 // The BiInterface keeps the context from its first creation, so later
			    	 // Activities passed here do not replace it.
			    	 getBiInterface((Context)pars1).sendBIData((String)pars2,(String)pars3,(SendBICallback)pars4);
			     }
			}
		});
	    return null;
	}

	
	/**
	 * The init callback is wrapped at once so that config-fetch failures also go through the
	 * proxy; login and pay callbacks are wrapped only when the update step runs execute().
	 */
	@Override
	public void applicationInit(final Context context, final InitCallback initCallback, final LoginCallback loginCallback,final PayCallback payCallback) {
		LogUtil.d("applicationInit");
		InitCallbackProxy initCallbackProxy = new InitCallbackProxy(context,initCallback,actualImpl);
		initServerConfig(context, initCallbackProxy, new ApplicationInitCallback() {
			@Override
			public void execute() {
				LoginCallbackProxy loginCallbackProxy = new LoginCallbackProxy(loginCallback);
				PayCallbackProxy payCallbackProxy = new PayCallbackProxy(payCallback);
				actualImpl.applicationInit(context, initCallbackProxy, loginCallbackProxy, payCallbackProxy);
			}
		});
		
		
	}
	
	/**
	 * Same config and update steps as the four-argument form; after the channel init,
	 * SmsPayVoidImpl is started with the same wrapped init and pay callbacks.
	 */
	@Override
	public void applicationInit(final Context context, final InitCallback initCallback, final PayCallback payCallback){
		LogUtil.d("applicationInit");
		InitCallbackProxy initCallbackProxy = new InitCallbackProxy(context,initCallback,actualImpl);
		initServerConfig(context, initCallbackProxy, new ApplicationInitCallback() {
			@Override
			public void execute() {
				PayCallbackProxy payCallbackProxy = new PayCallbackProxy(payCallback);
				actualImpl.applicationInit(context, initCallbackProxy, payCallbackProxy);
				SmsPayVoidImpl.getInstance().init(context,initCallbackProxy,payCallbackProxy);
			}
		});
		
	}
	/**
	 * No config fetch here; the call goes straight to the channel.
	 */
	@Override
	public void applicationInit(Context context) {
		LogUtil.d("applicationInit");
		actualImpl.applicationInit(context);
	}

	/**
	 * The game's init entry: the callback is kept on the channel, then the start checks run.
	 */
	@Override
	public void onCreate(Context context, InitCallback initCallback) {
		LogUtil.d("onCreate");
		// The channel receives the wrapped callback first; checkNetworkAndInit then leads by
		// default to actualImpl.onCreate(context), so both channel overloads run in that order.
		actualImpl.onCreate(context, new InitCallbackProxy(context, initCallback, actualImpl));
		checkNetworkAndInit(context);
	}

	/**
	 * Hook for subclasses; here it calls doPreOnCreate at once without any check.
	 */
	protected void checkNetworkAndInit(Context context) {
		doPreOnCreate(context);
	}

	/**
	 * The channel's own onCreate, once the start checks allow it.
	 */
	protected void doPreOnCreate(Context context) {
		actualImpl.onCreate(context);
	}

	@Override
	public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
		LogUtil.d("setLoginCallback");
		// Uses the LoginCallbackProxy of the callback package, not the one built in
		// applicationInit.
		actualImpl.setLoginCallback(new com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy(callback));
	}

	/**
	 * The URL is the open API base plus /login/getInitConfig.hl with the channel id, and
	 * sdkVersionCode is appended only when parms holds currentVersionCode; channel 7 with version
	 * "12" gives <base>/login/getInitConfig.hl?channelId=7&sdkVersionCode=12.
	 */
	private void initServerConfig(final Context context,final InitCallback initCallback,final ApplicationInitCallback callback){
		try{
			BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
			String url=buildPackageInfo.getAccessOpenApiUrl()+"/login/getInitConfig.hl?channelId="+buildPackageInfo.getChannelInfo().getId();
			String currentVersionCode = null;
			if(AbstractChannelInterfaceImpl.parms!=null)
				currentVersionCode = AbstractChannelInterfaceImpl.parms.get("currentVersionCode");
			if(!Strings.isNullOrEmpty(currentVersionCode))
				url += "&sdkVersionCode=" + currentVersionCode;
			final String finalVersionCode= currentVersionCode;
			// The context is cast to Activity; any other context throws here and the outer catch
			// reports onInitFail.
			new HttpTask((Activity)context, new AsyncHttpResponse(){
				@Override
				public void getMsg(int code, String response) {
					try{
						LogUtil.d("initServerConfig, response="+response);
						// Only a successful HTTP status with a ReturnValue marked success
						// continues; any other reply ends in onInitFail, so the channel init never
						// runs.
						if(code==STATUS_SUCCESS){
							ReturnValue<?> returnValue=JSON.parseObject(response, ReturnValue.class);
							if(returnValue.isSuccess()){
								// Stored before initBugly and pushRegist, because both read
								// third-party accounts from it through getTripartiteAccount.
								AbstractChannelInterfaceImpl.initConfigResponse=response;
								initBugly(context);
								// A null serverId makes pushRegist register without server or uid,
								// on every successful init.
								pushRegist(context,null);//后台的推送
								// The only path on to callback.execute(); the update step decides
								// when the channel init runs.
								updateSdkVersion(context,finalVersionCode, callback);
							}else{
								LogUtil.d("real onInitFail");
								initCallback.onInitFail("ReturnValue Fail:"+returnValue.getDesc());
							}
						}else{
							Toast.makeText(context, "网络异常，请确认网络连接正常后再试！", Toast.LENGTH_LONG).show();
							initCallback.onInitFail("网络异常，请确认网络连接正常后再试！");
						}
					}
					catch(Exception e){
						// A parse error or a throw in the later steps is reported as an init
						// failure rather than propagated to HttpTask.
						LogUtil.e("initServerConfig ", e);	
						initCallback.onInitFail("initServerConfig Exception");
					}
				}
			}).setUrl(url).execute();	
		}
		catch(Exception e){
			LogUtil.e("initServerConfig ", e);	
			initCallback.onInitFail("initServerConfig Exception");
		}
	}
	@Override
	public void applicationDestroy(Context context) {
		LogUtil.d("applicationDestroy");
		actualImpl.applicationDestroy(context);
	}
	
	
	@Override
	public void login(Context context, Object customParam) {
		LogUtil.d("login");
		
		long curTime = System.currentTimeMillis();
		// The init test comes before the cooldown, so an uninitialised call does not touch
		// lastLoginTime.
		if(!actualImpl.isInit()){
			Toast.makeText(context, "sdk未初始化，不能调用登陆", Toast.LENGTH_SHORT).show();
			LogUtil.e("fastaccess", "sdk未初始化，不能调用登陆");
			return;
		}	
		
		if(curTime>=(lastLoginTime+loginCd) && LoginControlUtil.check()){
			// Stamped only for an accepted login.
			lastLoginTime = curTime;
			actualImpl.login(context, customParam);
		}
		else{
			// A refused login is only toasted; no callback hears of it.
			Toast.makeText(context, RStrings.get(RStrings.Key_Opt_Freq), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void login(Context context, Object customParam, OnMaintenanceCallback onMaintenanceCallback) {
		// onMaintenanceCallback is not used; this behaves exactly like the two-argument login.
		login(context, customParam);
	}
	@Override
	public void logout(Context context, Object customParam) {
		LogUtil.d("logout");
		actualImpl.logout(context, customParam);
	}
	@Override
	public void exit(Context context, Object customParam, ExitCallback exitCallback) {
		LogUtil.d("exit");
		// The same wrapped callback goes to the channel and to SmsPayVoidImpl, with the
		// process-kill statistics sent between the two.
		exitCallback = new ExitCallbackProxy(context, exitCallback);
		actualImpl.exit(context, customParam, exitCallback);
		StatisticsUtil.onKillProcess(context);
		SmsPayVoidImpl.getInstance().exit(context,customParam,exitCallback);
	}
	@Override
	public void exit() {
		LogUtil.d("exit");
		actualImpl.exit();
	}
	@Override
	public void accountManage(Context context, Object customParam) {
		LogUtil.d("accountManage");
		actualImpl.accountManage(context, customParam);
	}
	
	@Override
	public boolean hasAccountManage(){
		return actualImpl.hasAccountManage();
	}
	
	@Override
	public void community(Context context, Object customParam) {
		LogUtil.d("community");
		actualImpl.community(context, customParam);
	}
	
	@Override
	public boolean hasCommunity(){
		return actualImpl.hasCommunity();
	}

	@Override
	public void customerService(Context context) {
		LogUtil.d("customerService");
		actualImpl.customerService(context);
	}

	@Override
	public boolean hasCustomerService() {
		return actualImpl.hasCustomerService();
	}

	

	@Override
	public void switchAccount(Context context) {
		LogUtil.d("switchAccount");
		actualImpl.switchAccount(context);
	}
	@Override
	public void pay(Context context, String itemName, Integer amount, String callBackInfo) {
		LogUtil.d("pay");
		// A null userId makes proxyPay choose the channel's four-argument pay.
		proxyPay(context, null, itemName, amount, callBackInfo);
	}

	@Override
	public void pay(Context context, String userId, String itemName, Integer amount, String callBackInfo) {
		LogUtil.d("pay");
		proxyPay(context, userId, itemName, amount, callBackInfo);
	}

	@Override
	public void pay(Context context, String userId, String itemName,Integer amount, String payId, String callBackInfo) {
		LogUtil.d("pay");
		// This overload does not go through refusePay, so neither the cooldown nor lastPayTime
		// applies; the callback info is built by the channel and handed to the SMS pay.
		String finalBackInfo=actualImpl.getCallBackInfo(userId, callBackInfo);
		SmsPayVoidImpl.getInstance().pay(context, userId, itemName, amount, payId, finalBackInfo, actualImpl);
	}
	
	
	
	@Override
	public void pay(final Context context, final PayParams payParams, PayCallback payCallback) {
		LogUtil.d("pay");
		// Wrapped once, so refusals below and the channel's result both reach the game through the
		// proxy.
		payCallback = new PayCallbackProxy(payCallback);
		long curTime = System.currentTimeMillis();
		if (refusePay(context, payCallback, curTime)) {
			return;
		}
		// Stamped before the channel call, so a pay that fails later still starts the 5000 ms
		// cooldown.
		lastPayTime = curTime;
		// START_PAY is tracked before forwarding; the inner callback tracks PAYMENT with success
		// or fail before relaying to the game.
		AnalyseSysUtil.getInstance().track(context, AnalseUserInfo.START_PAY, payParams, null, null);
		final PayCallback result = payCallback;
		actualImpl.pay(context, payParams, new PayCallback() {
			@Override
			public void onSuccess(String param) {
				AnalyseSysUtil.getInstance().track(context, AnalseUserInfo.PAYMENT, payParams, param, "success");
				result.onSuccess(param);
			}

			@Override
			public void onFail(String param) {
				AnalyseSysUtil.getInstance().track(context, AnalseUserInfo.PAYMENT, payParams, param, "fail");
				result.onFail(param);
			}
		});
		// Started after the pay is handed off; the connection itself is opened on a separate
		// thread.
		initServerPayCallback();
	}

	/**
	 * The checks before any pay: pay closed by the server, not initialised, too frequent. A refusal
	 * is toasted and given to the callback.
	 */
	private boolean refusePay(Context context, PayCallback payCallback, long curTime) {
		// The first matching refusal wins: pay closed, then not initialised, then cooldown. With
		// payClose false, init done, lastPayTime=1000 and curTime=3000, 3000 < 6000 gives the
		// frequency message.
		String refusal = payClose ? RStrings.get("Key_Pay_Close") : !actualImpl.isInit() ? "sdk未初始化，不能调用支付"
				: curTime < lastPayTime + payCd ? "操作太频繁，请稍后再试" : null;
		if (refusal != null) {
			Toast.makeText(context, refusal, Toast.LENGTH_SHORT).show();
			payCallback.onFail(refusal);
			LogUtil.e(refusal);
		}
		return refusal != null;
	}

	/**
	 * Refusals and exceptions here go to the pay callback held by the channel, as these overloads
	 * take none of their own.
	 */
	private void proxyPay(Context context, String userId, String itemName,Integer amount, String callBackInfo){
		long curTime = System.currentTimeMillis();
		if (refusePay(context, actualImpl.payCallback, curTime)) {
			return;
		}
		lastPayTime = curTime;
		try {
			// Only lowers the amount: with the .mao marker, 600 becomes 10, while 5 stays 5.
			Integer changeAmount = changeTestAmount();
			if (changeAmount != null) {
				if (amount > changeAmount) {
					amount = changeAmount;
				}
			}
			if(userId == null)
				actualImpl.pay(context, itemName, amount, callBackInfo);
			else
				actualImpl.pay(context, userId, itemName, amount, callBackInfo);
			
			initServerPayCallback();
		} catch (Exception e) {
			Log.e("fastaccess", "changeTestAmount failed", e);
			actualImpl.payCallback.onFail("支付出现异常,msg:" + e.getMessage());
		}
	}
	
	
	/**
	 * 服务端支付回调
	 */
	private void initServerPayCallback(){
		// Does nothing unless a server pay callback is registered. The init config's value field
		// holds JSON whose clientNotifyServer must split into exactly two parts on ':', e.g.
		// "host:9000"; anything else is skipped.
		if(actualImpl.getServerPayCallback()!=null){
			try{
				String value = JSON.parseObject(AbstractChannelInterfaceImpl.initConfigResponse).getString("value");
				String clientNotifyServer = JSON.parseObject(value).getString("clientNotifyServer");
				if(clientNotifyServer!=null){
					final String[] hostAndPort=clientNotifyServer.split(":");
					if(hostAndPort.length==2){
						// When the logged-in uid differs from the client's, the old client is
						// stopped, so the null/stopped test below builds a new one for the new
						// user.
						if(isSwitchAccount()){
							hClient.stop();
						}
							
						// A running client for the same user is reused, so repeated pays do not
						// open more connections.
						if(hClient==null||hClient.isStop()){
							// doInit and connect run on their own named thread, off the caller's
							// thread.
							Thread thread=new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// LoginData is built by reflection from its class name; a
										// missing class or constructor lands in the catch below
										// and is only logged as a warning.
										Class loginDataCls = Class.forName("com.belrevex.fataccess.socketcommon.vo.LoginData");									
									    Constructor constructor = loginDataCls.getConstructor();
									    LoginData loginData = (LoginData) constructor.newInstance();
							            // The credentials come from the last login response;
							            // without a login this throws and is caught below.
							            loginData.setUid(AbstractChannelInterfaceImpl.userLoginResponse.getUid());
							            loginData.setAccessToken(AbstractChannelInterfaceImpl.userLoginResponse.getAccessToken());
							            loginData.setChannel(AbstractChannelInterfaceImpl.userLoginResponse.getChannel());
							            loginData.setChannelUid(AbstractChannelInterfaceImpl.userLoginResponse.getChannelUid());
							            loginData.setProductId(FastSdk.getChannelInfo().getProductId());
							            
							            // Integer.valueOf rejects a non-numeric port with an
							            // exception caught below; TimeUnit.MINUTES.toMillis(5)
							            // passes 300000.
							            hClient = new HClient(hostAndPort[0],Integer.valueOf(hostAndPort[1]),loginData, TimeUnit.MINUTES.toMillis(5),new NofityCallback() {
											@Override
											public void callback(ChargeOrder chargeOrder) {
												// The callback is read again on each order, so one
												// set later still receives it; the ChargeOrder is
												// passed on as a JSON string.
												LogUtil.d("ServerPayCallback:"+(actualImpl.getServerPayCallback() != null));
												if (actualImpl.getServerPayCallback() != null) {
													actualImpl.getServerPayCallback().callback(JSON.toJSONString(chargeOrder));
												}
												
											}
										});
										// doInit runs before connect.
										hClient.doInit();
										hClient.connect();
									} catch (Exception e) {
										LogUtil.w(e.getMessage());
									}
								}
							});
							thread.setName("initServerPayCallback");
							thread.start();
						}
					}
				}
			}catch(Exception e){
				Log.w("fastaccess", "initServerPayCallbackFailed", e);
			}
		}
	}
	
	/**
	 * 是否切换游戏账号(uid变更)
	 */
	private boolean isSwitchAccount(){
		// True only when a client with login data exists and its uid differs, compared with
		// equals, from the current login response's uid.
		if(hClient!=null&&hClient.getLoginData()!=null&&!hClient.getLoginData().getUid().equals(AbstractChannelInterfaceImpl.userLoginResponse.getUid()))
			return true;
		return false;
	}
	
	
	
	
	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult");
		actualImpl.onActivityResult(context, requestCode, resultCode, data);
	}
	@Override
	public void onCreate(Context context) {
		LogUtil.d("onCreate");
		actualImpl.onCreate(context);
	}
	@Override
	public void onDestroy(Context context) {
		LogUtil.d("onDestroy");
		actualImpl.onDestroy(context);
	}
	@Override
	public void onPause(Context context) {
		LogUtil.d("onPause");
		// Set before forwarding; the statistics, SMS and push helpers are told after the channel.
		pause = true;
		actualImpl.onPause(context);
		StatisticsUtil.onPause(context);
		SmsPayVoidImpl.getInstance().onPause(context);
		XGPushVoidImpl.getInstance().onPause(context);
	}
	@Override
	public void onRestart(Context context) {
		LogUtil.d("onRestart");
		actualImpl.onRestart(context);
	}
	@Override
	public void onResume(Context context) {
		LogUtil.d("onResume");
		// Cleared even before init, but the early return keeps the channel and helpers from
		// receiving onResume until the SDK is initialised; onPause has no such guard.
		pause = false;
		if (!actualImpl.isInit()) {
			return;
		}
		actualImpl.onResume(context);
		StatisticsUtil.onResume(context);
		SmsPayVoidImpl.getInstance().onResume(context);
		XGPushVoidImpl.getInstance().onResume(context);
	}
	@Override
	public void onStop(Context context) {
		LogUtil.d("onStop");
		// Static, so the flag is shared by all instances.
		stop = true;
		actualImpl.onStop(context);
	}
	@Override
	public void onStart(Context context) {
		LogUtil.d("onStart");
		// As in onResume, the flag is cleared first and the forward is skipped before init.
		stop = false;
		if (!actualImpl.isInit()) {
			return;
		}
		actualImpl.onStart(context);
	}
	
	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		LogUtil.d("onConfigurationChanged");
		actualImpl.onConfigurationChanged(context, newConfig);
	}
	
	
	/**
	 * The work is posted to the UI thread, so context must be an Activity. The zone and role are
	 * copied to the static ChannelInfo BI fields, and pushRegist with the zone does the
	 * server-bound registration at most once per proxy.
	 */
	@Override
	public void setUserExtData(final Context context,final Map<String, String> userExtData) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.d("setUserExtData");
				//渠道接口设置数据扩展，增加接入方数据存储
				ZONE_ID = userExtData.get("ZONE_ID");
				ROLE_ID = userExtData.get("ROLE_ID");
				// BI心跳读取
				ChannelInfo.BI_ZONE_ID = ZONE_ID;
				ChannelInfo.BI_ROLE_ID = ROLE_ID;
				// 信鸽推送  1、启动  2、切换服
				pushRegist(context, ZONE_ID);
				AnalyseSysUtil.getInstance().track(context, userExtData);
				actualImpl.setUserExtData(context, userExtData);
			}
		});
		
	}
	
	/**
	 * A parse failure is toasted and nothing reaches the channel.
	 */
	public void setUserExtData(Context context,String json) {
		Map<String, String> userExtData = null;
		try{
			userExtData = JSON.parseObject(json,Map.class);
		}catch(Exception e){
			LogUtil.e("setUserExtData:json="+json, e);
			Toast.makeText(context, "数据扩展JSON格式错误!", Toast.LENGTH_LONG).show();
			return;
		}
		setUserExtData( context,userExtData);
	}
	
	
	/**
	 * Credentials come first from parms (xg_v2_access_id/key), then from the init config's
	 * third-party account; both must be non-empty and the id non-zero, or registration is skipped.
	 * A non-numeric id throws and is logged by the catch. A null serverId registers plainly on
	 * every call.
	 */
	void pushRegist(Context context,String serverId){
		try{
			long accessId = 0 ;
			String accessKey = null;
			
			if(AbstractChannelInterfaceImpl.parms!=null){
				String accessIdStr = AbstractChannelInterfaceImpl.parms.get("xg_v2_access_id");
				String accessKeyStr = AbstractChannelInterfaceImpl.parms.get("xg_v2_access_key");
				if(!Strings.isNullOrEmpty(accessIdStr)&&!Strings.isNullOrEmpty(accessKeyStr) ){
					accessId=Long.parseLong(accessIdStr);
					accessKey=accessKeyStr;
				}
			}
				
			if( accessId== 0 || Strings.isNullOrEmpty(accessKey)){
				String accessIdStr=getTripartiteAccount("androidXgAppid");
				String accessKeyStr=getTripartiteAccount("androidXgAppkey");
				if(!Strings.isNullOrEmpty(accessIdStr)&&!Strings.isNullOrEmpty(accessKeyStr)){
					accessId=Long.parseLong(accessIdStr);
					accessKey=accessKeyStr;
				}
			}
	
			if(accessId==0 || Strings.isNullOrEmpty(accessKey)){
				Log.w("fastaccess", "信鸽推送参数错误！");
				return;
			}
			BuildPackageInfo bpi = AbstractChannelInterfaceImpl.buildPackageInfo;
			int productId = bpi.getProductId();
			int channelId = bpi.getChannelInfo().getId();
			String channelName = bpi.getChannelInfo().getChannel();
			if(serverId==null){
				XGPushVoidImpl.getInstance().regist(context, accessId, accessKey, productId, channelId, channelName);
			}
			else{
				// An empty serverId is ignored without setting the flag. The flag is set before
				// regist, so a failing registration is not retried with a later serverId.
				if(!pushRegistered&&!Strings.isNullOrEmpty(serverId)){
					pushRegistered = true;
					// Read from the last login response; before any login this throws and is
					// logged by the catch.
					Long uid = AbstractChannelInterfaceImpl.userLoginResponse.getUid();
					XGPushVoidImpl.getInstance().regist(context, accessId, accessKey, productId, channelId, channelName,serverId,uid);			
				}
			}	
		}catch(Exception e){
			LogUtil.e("pushRegist Fail ", e);
		}
	}
	
	
	
	@Override
	public void onNewIntent(Intent intent) {
		LogUtil.d("onNewIntent");
		// Skipped before init; the push helper gets the channel's current context, not the
		// intent's sender.
		if (!actualImpl.isInit()) {
			return;
		}
		actualImpl.onNewIntent(intent);
		XGPushVoidImpl.getInstance().onNewIntent(getCurrentContext(),intent);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d("onSaveInstanceState");
		actualImpl.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		LogUtil.d("onBackPressed");
		actualImpl.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Forwarded without logging; the result is whatever the channel returns.
		return actualImpl.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return actualImpl.dispatchTouchEvent(event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.d("onRequestPermissionsResult");
		actualImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public ChannelInfo getChannelInfo() {
		return actualImpl.getChannelInfo();
	}
	
	@Override
	public Context getCurrentContext() {
		return actualImpl.getCurrentContext();
	}
	
	@Override
	public ServerInfos getServerList(Context context, String version) {
		LogUtil.d("getServerList");
		return actualImpl.getServerList(context, version);
	}
	
	@Override
	public void getServerList(Context context, String version,GetServerListCallback callback) {
		LogUtil.d("getServerList");
		actualImpl.getServerList(context, version,callback);
	}

	@Override
	public boolean selectServer(Context context, String serverId){
		LogUtil.d("selectServer");
		return actualImpl.selectServer(context, serverId);
	}

	@Override
	public void selectServer(Context context, String serverId,
			SelectServerCallback callback) {
		LogUtil.d("selectServer");
		actualImpl.selectServer(context, serverId, callback);
	}
	
	@Override
	public int getBalance() {
		// Also the one name executeMethod answers without an Activity.
		return actualImpl.getBalance();
	}
	
	@Override
	public String getSdkVersion() {
		return actualImpl.getSdkVersion();
	}

	@Override
	public String getSdkVersion(Context context) {
		return actualImpl.getSdkVersion(context);
	}
	

	
	/**
	 * 测试用支付改价工具，根据sd卡上的标记文件修改支付金额：
	 * /sdcard/pay_flag.belrevex.fen -》 金额改为 2
	 * /sdcard/pay_flag.belrevex.mao -》 金额改为 10
	 * /sdcard/pay_flag.belrevex     -》 金额改为 100
	 * @return 修改后的金额，无标记文件时返回null
	 */
	@SuppressLint("SdCardPath")
	protected Integer changeTestAmount() {
		// Markers are tested in order: .fen, then .mao, then the bare name; with both .fen and the
		// bare file present, the result is 2.
		final String fileType=".fen";
		final String fileName="pay_flag.belrevex";
		//测试打开支付改价功能，读取sd卡上面文件是否存在
		if(new File("/sdcard/"+fileName+fileType).exists()) {
			return 2;
		} else if (new File("/sdcard/"+fileName+".mao").exists()) {
			return 10;
		} else if (new File("/sdcard/"+fileName).exists()) {
			// 把 100 分的渠道改为  一元
			return 100;
		}
		
		return null;
	}
	
	@Override
	public PushInterface getPushInterface(Context context){
		LogUtil.d("getPushInterface");
		// Every method delegates to the XGPushVoidImpl singleton; addLocalNotification turns any
		// exception into -1.
		if(pushInterface==null){
			pushInterface = new PushInterface(){
				@Override
				public void setPushCallback(PushCallbackInterface pushCallback) {
					LogUtil.d("setPushCallback");
					XGPushVoidImpl.getInstance().setPushCallback(pushCallback);
					
				}
				
				@Override
				public void clearLocalNotifications(Context context) {
					LogUtil.d("clearLocalNotifications");
					XGPushVoidImpl.getInstance().clearLocalNotifications(context);
					
				}
				
				@Override
				public long addLocalNotification(Context context,
						LocalMessage localMsg) {
					LogUtil.d("addLocalNotification");
					try{
						return XGPushVoidImpl.getInstance().addLocalNotification(context, localMsg);
					}catch(Exception e){
						LogUtil.e("addLocalNotification", e);
						return -1;
					}
				}
			};
		}
		return pushInterface;
	}
	
	
	@Override
	public BiInterface getBiInterface(final Context context) {
		LogUtil.d("getBiInterface");
		// The context of the first call is captured; later contexts passed to this getter are
		// ignored.
		if(biInterface==null){
			biInterface = new BiInterface(){
				@Override
				public void sendBIData(String metric, String jsonString,final SendBICallback callback) {
					// The game's data takes this class's own request, answered through HttpTask; the
					// union's override serves the heartbeat.
					postBIData(context, metric, jsonString, callback);
				}
			};
		}
		return biInterface;
	}
	
	/**
	 * Unlike the cached BiInterface, this uses the context given on each call.
	 */
	public void sendBIData(final Context context, String metric, String jsonString, final SendBICallback callback) {
		postBIData(context, metric, jsonString, callback);
	}

	/**
	 * Builds form params and merges login and role data into the game's JSON. ds is today's date
	 * in the device's default time zone as yyyy-MM-dd, snid is fixed at 200, and gameid is the
	 * product id. The post goes to ChannelInfo.getBiUrl(metric) without a progress dialog.
	 */
	private void postBIData(final Context context, String metric, String jsonString, final SendBICallback callback) {
		LogUtil.d("sendBIData: metric="+metric+",jsonString="+jsonString);
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ds = sdf.format(new Date());
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("snid", "200");
		params.put("gameid", AbstractChannelInterfaceImpl.buildPackageInfo.getProductId()+"");
		if(!"".equals(ZONE_ID))
			params.put("clientid",ZONE_ID);
		params.put("ds", ds);
		params.put("metric", metric);
		
		// jsonString must be a JSON object, since userid and roleid are added into it before it is
		// serialised back.
		JSONObject jsonObject = JSON.parseObject(jsonString);
		
		if(AbstractChannelInterfaceImpl.userLoginResponse!=null){
			jsonObject.put("userid", AbstractChannelInterfaceImpl.userLoginResponse.getUid());
		}
		if(!"".equals(ROLE_ID))
			jsonObject.put("roleid", ROLE_ID);
		
		params.put("jsonString", jsonObject.toJSONString());
		
		new HttpTask((Activity) context, new AsyncHttpResponse(){
			@Override
			public void getMsg(int code, String msg) {
				LogUtil.d("sendBIData Result: status="+code+",msg="+msg);
				// The callback gets exactly one onResult: a status message on failure, the server
				// reply on success.
				if(code != STATUS_SUCCESS){
					callback.onResult("network probleam! status=" + code);
				}else {
					callback.onResult(msg);
				}
			}
		}).setPost(true).setShowProgressDialog(false).setParams(params).setUrl(ChannelInfo.getBiUrl(metric)).execute();
	}

	/**
	 * The step that continues initialisation once the config and update checks allow it.
	 */
	public interface ApplicationInitCallback{
		void execute();
	}

	/**
	 * 根据服务端配置提示更新SDK版本，无需更新时直接继续初始化（见 UpdateSdkUtil）
	 */
	private void updateSdkVersion(final Context context,final String currentVersionCode,final ApplicationInitCallback callback){
		// Passes the stored config reply and package info; whether and when callback runs is
		// decided inside UpdateSdkUtil.
		new UpdateSdkUtil().updateSdkVersion(context, currentVersionCode, AbstractChannelInterfaceImpl.initConfigResponse,
				AbstractChannelInterfaceImpl.buildPackageInfo, callback);
	}
	
	/**
	 * The app ID comes from parms crashReportAppID, else the third-party androidBuglyAppid, else
	 * the built-in default. The report tag is channel name, "_" and product id, e.g. channel "abc"
	 * with product 12 gives "abc_12". Failures are logged and swallowed so init carries on.
	 */
	protected void initBugly(final Context context) {
		LogUtil.d("initBugly_start");
		try {
			String crashReportAppID = null;
			if(AbstractChannelInterfaceImpl.parms!=null)
				crashReportAppID = AbstractChannelInterfaceImpl.parms.get("crashReportAppID");
			if(Strings.isNullOrEmpty(crashReportAppID)) {
				crashReportAppID=getTripartiteAccount("androidBuglyAppid");
			}
			if(Strings.isNullOrEmpty(crashReportAppID)){
				crashReportAppID="YOUR_BUGLY_APP_ID";//默认的Bugly AppID
			}
			
			BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
			BuglyUtil.initCrashReport(context,buildPackageInfo.getChannelInfo().getChannel()+"_"+buildPackageInfo.getProductId(), crashReportAppID);
			LogUtil.d("initBugly_end "+crashReportAppID);
		} catch (Exception e) {
			LogUtil.e("initBugly ", e);
		}
	}
	
	
	/**
	 * Three nested parses: the reply's value string is JSON, whose tripartitleAccount string
	 * (spelled as in the server data) is JSON again, holding the key. Returns null when that
	 * account is missing or empty.
	 */
	private String getTripartiteAccount(String key){
		// The union starts Bugly before the init config has come: no account yet.
		if(AbstractChannelInterfaceImpl.initConfigResponse==null)
			return null;
		String value = JSON.parseObject(AbstractChannelInterfaceImpl.initConfigResponse).getString("value");
		JSONObject dynamicConfig = JSON.parseObject(value);
		String tripartiteAccount=dynamicConfig.getString("tripartitleAccount");
		if(Strings.isNullOrEmpty(tripartiteAccount)) 
			return null;
		dynamicConfig = JSON.parseObject(tripartiteAccount);
		return dynamicConfig.getString(key);
	}
	
	@Override
	public String getMetaDataConfig(Context context,String key){
		return actualImpl.getMetaDataConfig(context, key);
	}
	
	@Override
	public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback){
		LogUtil.d("setBindPhoneCallback");
		actualImpl.setBindPhoneCallback(bindPhoneCallback);
	}

	@Override
	public void setServerPayCallback(ServerPayCallback serverPayCallback) {
		// The callback stored on the channel is the one initServerPayCallback tests and the
		// HClient notifier reads on each order.
		actualImpl.setServerPayCallback(serverPayCallback);
	}

	@Override
	public ServerPayCallback getServerPayCallback() {
		return actualImpl.getServerPayCallback();
	}
	
	@Override
	public Map<Integer, String> getSpecialFunctionCodes() {
		return actualImpl.getSpecialFunctionCodes();
	}

	@Override
	public boolean hasFunctionCode(int functionCode) {
		return actualImpl.hasFunctionCode(functionCode);
	}

	/**
	 * Passes the varargs array through as is.
	 */
	@Override
	public void invokeSpecialFunction(int functionCode, Object... params) {
		LogUtil.d("invokeSpecialFunction");
		actualImpl.invokeSpecialFunction(functionCode, params);
	}

	/**
	 * These remaining calls are pure forwards with no checks or logging.
	 */
	@Override
	public void getProductInfo(List<String> goodIds, ProductCallback productCallback) {
		actualImpl.getProductInfo(goodIds, productCallback);
	}

	@Override
	public void reportData(String eventName, TreeMap<String, String> keyAndValues) {
		actualImpl.reportData(eventName, keyAndValues);
	}

	@Override
	public void facebookShare(FacebookShareType facebookShareType, String path, FacebookShareCallback facebookShareCallback) {
		actualImpl.facebookShare(facebookShareType, path, facebookShareCallback);
	}

	@Override
	public void facebookShare(FacebookShareType facebookShareType, FaceBookShareData data, FacebookShareCallback facebookShareCallback) {
		actualImpl.facebookShare(facebookShareType, data, facebookShareCallback);
	}

	@Override
	public void supportShortterm(ThirdPayCallback thirdPayCallback) {
		actualImpl.supportShortterm(thirdPayCallback);
	}

	@Override
	public Map<String, String> getSupportLanguages(Activity activity) {
		return actualImpl.getSupportLanguages(activity);
	}

	@Override
	public boolean switchLanguage(Activity activity, String languageKey) {
		return actualImpl.switchLanguage(activity, languageKey);
	}

	@Override
	public void getRealNameAuth(Activity activity, RealNameAuthCallBack realNameAuthCallBack, boolean needRealNameAuth) {
		actualImpl.getRealNameAuth(activity, realNameAuthCallBack, needRealNameAuth);
	}
}
