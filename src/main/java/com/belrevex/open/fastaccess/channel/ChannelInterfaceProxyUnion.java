/*
 * Runs the channel start-up for this proxy and keeps it going after start-up. checkNetworkAndInit
 * may first show a privacy-agreement dialog and then runs resetOaid. checkNetInit checks the
 * network, fetches the server init config in initServerConfig and copies its fields into shared
 * ChannelInfo statics. It then chains push registration, the optional update step and a permission
 * request before the wrapped implementation's applicationInit runs. A single background thread
 * then sends periodic device heartbeats through sendBIData. The lifecycle overrides forward
 * permission results and configuration changes to PermissionUtil and the agreement dialogs.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.analy.AnalyseSysUtil;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.belrevex.open.fastaccess.channel.msa.OaidFunctaion;
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.permission.PermissionUtil;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.reyun.ReYunImpl;
import com.belrevex.open.fastaccess.channel.statistics.StatisticsUtil;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AnnouncementUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.CacheUtil;
import com.belrevex.open.fastaccess.channel.util.CustomDialogUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.SysUtil;
import com.belrevex.open.fastaccess.channel.util.ThrowableUtil;
import com.belrevex.open.fastaccess.channel.util.UrlUtil;
import com.belrevex.sdk.common.RStrings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps an AbstractChannelInterfaceImpl and reaches into its callback and handler fields directly,
 * so those fields are shared state between this proxy and the wrapped implementation.
 */
class ChannelInterfaceProxyUnion extends ChannelInterfaceProxy {

	ChannelInterfaceProxyUnion(AbstractChannelInterfaceImpl actualImpl) {
		super(actualImpl);
	}

	/**
	 * Set from FastSdk in initServerConfig. The heartbeat thread reads its BI channel, so it must
	 * be filled before that thread starts.
	 */
	private ChannelInfo	mChannelInfo;
	/**
	 * Stored by checkNetworkAndInit and read by resetOaid and by onRequestPermissionsResult, which
	 * casts it to Activity. Both therefore depend on checkNetworkAndInit having run first, with an
	 * Activity.
	 */
	private Context mContext;
	/**
	 * Per-instance copy loaded in checkNetworkAndInit and read by resetOaid. The other methods use
	 * the static AbstractChannelInterfaceImpl.buildPackageInfo instead.
	 */
	private BuildPackageInfo buildPackageInfo;

	
	@Override
	protected void checkNetworkAndInit(final Context context) {
		// Must come first, because the extend-info JSON and the agreement URLs below are all read
		// from this object.
		buildPackageInfo = OldProcessApplicationImpl.getBuildPackageInfo(context);
		mContext = context;
		LogUtil.i("checkNetworkAndInit");
		// The channel's extend info is parsed as JSON. A value of "-1" or an empty
		// privacyAgreement turns the agreement dialog off.
		JSONObject jsonObject = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo());
		String privacyAgreement = jsonObject.getString("privacyAgreement");
		String path = CacheUtil.getCachePath(context, "udid_file_");
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// The dialog is considered only when the cache path exists and its file is absent.
			// Every other branch, including missing URLs, goes straight to resetOaid, so start-up
			// never waits on the user in those cases.
			if (!file.exists()) {
				if(!TextUtils.isEmpty(privacyAgreement) && !TextUtils.equals("-1", privacyAgreement)){
					String privacyUrl = buildPackageInfo.getPrivacyAgreementUrl();
					String userPrivacyUrl = buildPackageInfo.getUserPrivaceAgreementUrl();
					if(!TextUtils.isEmpty(privacyUrl) && !TextUtils.isEmpty(userPrivacyUrl)){
						// Start-up is deferred until the user taps agree. Declining ends the
						// process inside showAgreementDialog, so resetOaid then never runs.
						showAgreementDialog(context, privacyUrl, userPrivacyUrl, new OnAgreementListener() {
							@Override
							public void agree() {
								resetOaid(context);
							}
						});
					}else{
						resetOaid(context);
					}
				}else{
					resetOaid(context);
				}
			} else {
				resetOaid(context);
			}
		} else {
			resetOaid(context);
		}
	}

	/**
	 * Runs the actual start-up steps in a fixed order: pre-create hook, crash reporting, OAID
	 * task, statistics, then the HTTP service and the OAID cache reset. It uses mContext for the
	 * later steps, so it relies on checkNetworkAndInit having stored it.
	 */
	private void resetOaid(Context context){
		doPreOnCreate(context);
		initBugly(context);
		OaidFunctaion.setInitOaidTask(context);
		StatisticsUtil.setAppKey(buildPackageInfo.getStatisticParas());
		StatisticsUtil.setChannel(buildPackageInfo.getChannelInfo().getChannel());
		StatisticsUtil.onCreate(context);

		//初始化默认配置
		AccessHttpService.init(mContext, buildPackageInfo, 20000, 12000, 3);
		//重置OAID数据
		SingleOaidCache.getInstance().reset(this,mContext);
		SingleOaidCache.getInstance().reset(true, "checkNetworkAndInit");
	}
	
	/**
	 * The older entries (AIR extension, native bridge): the login and pay callbacks are kept on the
	 * channel, where checkNetInit hands them on, and the start runs as onCreate's does.
	 */
	@Override
	public void applicationInit(Context context, InitCallback initCallback,
			com.belrevex.open.fastaccess.channel.LoginCallback loginCallback, PayCallback payCallback) {
		actualImpl.loginCallback = new com.belrevex.open.fastaccess.channel.LoginCallbackProxy(loginCallback);
		actualImpl.payCallback = new PayCallbackProxy(payCallback);
		onCreate(context, initCallback);
	}

	@Override
	public void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
		actualImpl.payCallback = new PayCallbackProxy(payCallback);
		onCreate(context, initCallback);
	}

	/**
	 * Entry for the network-gated part of start-up. When the network is down it only shows the
	 * settings dialog and logs, and nothing retries from here.
	 */
	protected void checkNetInit(Context context) {
		LogUtil.e("----checkNetInit----------------------------------------------");
		isNetworkOk = checkNetwork(context);
		LogUtil.e("----checkNetwork after-----------------------------isNetworkOk"+isNetworkOk);
		if (isNetworkOk) {
			// The Handler binds to the calling thread's Looper, so this method has to run on a
			// thread that has one, normally the main thread.
			actualImpl.commonHandler = new Handler();
			LogUtil.e("----actualImpl.commonHandler = new Handler after-----------------------------");

			this.initServerConfig(
					context,
					actualImpl.initCallback,
					new ApplicationInitCallback() {

						@Override
						public void execute() {

							// The context is cast to Activity, so a non-Activity context fails
							// here inside the init callback. applicationInit only runs once the
							// permission flow calls back.
							PermissionUtil.requestPermission((Activity)context, new Permission() {
								@Override
								protected void setPermissionsDetails(Map<String, String> permissionsMap) {
								}
								
								@Override
								public void callBack() {
									actualImpl.applicationInit(context);

									// Which applicationInit overload is called depends on the
									// callbacks that applicationInit stored earlier. With neither
									// callback stored, only the single-argument init runs.
									if (actualImpl.loginCallback == null
											&& actualImpl.payCallback == null) {
										LogUtil.i("onCreate actualImpl.loginCallback == null && actualImpl.payCallback == null");
									} else if (actualImpl.loginCallback == null) {
										actualImpl.applicationInit(context,
												actualImpl.initCallback,
												actualImpl.payCallback);
									} else {
										actualImpl.applicationInit(context,
												actualImpl.initCallback,
												actualImpl.loginCallback,
												actualImpl.payCallback);
										// Adapts the channel login events to the older callback.
										// The failure description is not passed on, and both
										// failure arguments are null.
										setLoginCallback(new LoginCallback() {

											@Override
											public void onLoginFailed(
													String desc) {
												actualImpl.loginCallback
														.onLoginFailed(null, null);
											}

											@Override
											public void onLoginSuccess(
													UserLoginResponse userLoginResponse) {
												actualImpl.loginCallback
														.onLoginSuccess(
																userLoginResponse,
																null);
											}

											@Override
											public void onLogout(
													Object... params) {
												actualImpl.loginCallback
														.onLogout(params);
											}
										});
									}
								}
							}, getChannelInfo());
							
						}
					});
		} else {
			LogUtil.i("网络连接状态：网络设置"+ APNUtil.isNetworkAvailable(context));
		}
	}

	/**
	 * PermissionUtil's request waits for these: the system's answer, and the replay of parked
	 * requests on resume.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult((Activity) mContext, requestCode, permissions, grantResults);
	}

	@Override
	public void onResume(Context context) {
		super.onResume(context);
		PermissionUtil.onResume(context);
	}

	@Override
	public void onStop(Context context) {
		super.onStop(context);
		PermissionUtil.onStop(context);
	}

	private AlertDialog networkAlertDialog;

 /**
  * Returns true only when APNUtil reports a network. Otherwise it shows the settings and exit
  * dialog once, and a repeat call while it is showing returns false without stacking a second one.
  */
 private boolean checkNetwork(final Context context) {
		if (APNUtil.isNetworkAvailable(context)) {

			if (this.networkAlertDialog != null
					&& this.networkAlertDialog.isShowing()) {
				// A dialog left over from an earlier failed check is closed once the network is
				// back.
				this.networkAlertDialog.dismiss();
			}
			return true;
		} else {
			if (this.networkAlertDialog != null
					&& this.networkAlertDialog.isShowing()) {
				return false;
			} else {
				final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
						context);
				alertBuilder.setMessage(RStrings.get("Key_Network_Setting"));
				alertBuilder.setPositiveButton(
						RStrings.get("Key_Setting"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										Settings.ACTION_SETTINGS);
								((Activity) context).startActivityForResult(
										intent, 0);
								// Settings is opened with request code 0 on the Activity, so the
								// context has to be an Activity here.
								alertBuilder.create().dismiss();
							}
						});
				alertBuilder.setNegativeButton(RStrings.get("Key_Exit"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Exit ends the whole VM rather than just the Activity.
								System.exit(0);
							}
						});
				this.networkAlertDialog = alertBuilder.show();
			}

			return false;
		}

	}

	/**
	 * Fetches the server init config asynchronously and, on success, fills the channel statics and
	 * runs the rest of start-up from the response callback. Every failure ends in
	 * initCallback.onInitFail, except maintenance, which goes to defaultMaintenance.
	 */
	private void initServerConfig(final Context context,
			final InitCallback initCallback,
			final ApplicationInitCallback callback) {
		try {
			/** 获取渠道信息对象 */
			this.mChannelInfo = FastSdk.getChannelInfo();

			LogUtil.i("initServerConfig ");
			this.networkCheck(context);
			LogUtil.i("networkCheck after ");
			final BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
			// Example: with channel id 12 and SDK version 300 the URL becomes accessOpenApiUrl +
			// "/login/getInitConfig.hl?channelId=12&fastSdkVersionCode=300". A UUID parameter is
			// then added, and "&sdkVersionCode=5" follows when parms has currentVersionCode "5".
			String url = buildPackageInfo.getAccessOpenApiUrl()
					+ "/login/getInitConfig.hl"
					+ "?channelId="
					+ buildPackageInfo.getChannelInfo().getId()+"&fastSdkVersionCode="+actualImpl.getSdkVersion();
			url = UrlUtil.addUUID(url);
			String currentVersionCode = null;
			if (AbstractChannelInterfaceImpl.parms != null) {
				currentVersionCode = AbstractChannelInterfaceImpl.parms
						.get("currentVersionCode");
			}
			if (!Strings.isNullOrEmpty(currentVersionCode)) {
				url += "&sdkVersionCode=" + currentVersionCode;
			}
			// This effectively final copy lets the anonymous response handler pass the version
			// code on to updateServer.
			final String currentVersionCodeCopy = currentVersionCode;
			new HttpTask((Activity) context, new AsyncHttpResponse() {
				@Override
				public void getMsg(int code, String res) {
					try {
						LogUtil.d("初始化结果："+res);
						// A transport failure shows a toast and reports the failure, with no
						// retry.
						if (code != AsyncHttpResponse.STATUS_SUCCESS) {
							Toast.makeText(
									context,
									RStrings.get("Key_Network_Error"),
									Toast.LENGTH_LONG).show();
							initCallback.onInitFail(RStrings
									.get("Key_Network_Error"));
							return;
						}
						ReturnValue<?> returnValue = null;
						try {
							returnValue = JSON.parseObject(res,
									ReturnValue.class);
						} catch (Exception e) {
							initCallback.onInitFail("initServerConfig JSONException res="
									+ res);
							return;
						}

						/** 服务器是否返回正常状态 */
						if (!returnValue.isSuccess()) {
							LogUtil.d("real onInitFail");
							// The MAINTAINING code is compared case-insensitively and routes to
							// the maintenance flow instead of onInitFail.
							if ("MAINTAINING".equalsIgnoreCase(returnValue
									.getCode())) {
								actualImpl.defaultMaintenance(context, returnValue.getDesc());
							} else {
								initCallback.onInitFail("ReturnValue Fail:"
										+ returnValue.toString());
							}

							return;
						}

						// The raw response is stored before anything else reads it, because
						// getTripartiteAccount, used by pushRegist below, parses it again.
						AbstractChannelInterfaceImpl.initConfigResponse = res;
						LoginCallbackProxy.setContext(actualImpl,
								res);

						JSONObject jsonObject = JSON.parseObject(returnValue
								.getValue().toString());
						buildPackageInfo.setChannelName(jsonObject
								.getString("channelName.CN"));
						mChannelInfo.setBiChannel(jsonObject
								.getString("biChannel"));
						mChannelInfo.setInitParams(jsonObject.getString("initParams"));
						mChannelInfo.setBiGameId(jsonObject.getString("biGameId"));
						// payClose is true only for the text "true" in any case. A missing key
						// leaves it false.
						payClose = "true".equalsIgnoreCase(jsonObject.getString("payClose"));
						// These values go into ChannelInfo statics that BI reporting reads
						// process-wide, so a second successful init overwrites them.
						ChannelInfo.BI_IP = jsonObject.getString("clientIp");
						ChannelInfo.BI_GAME_ID = jsonObject.getString("biGameId");
						JSONObject collection = jsonObject.getJSONObject("collection");
						if(null != collection){
							ChannelInfo.BI_COLLECTION = collection;
							LogUtil.bi("url collection"+ChannelInfo.BI_COLLECTION);
						}

						// The heartbeat settings are applied only when the beat object is present.
						// A beat object without beatTime or run would fail on unboxing and land in
						// the outer catch.
						JSONObject beat = jsonObject.getJSONObject("beat");
						if (null != beat) {
							ChannelInfo.HL_BEAT_PATH = beat.getString("path");
							ChannelInfo.HL_BEAT_TIME = beat.getLong("beatTime");
							ChannelInfo.HL_BEAT_SWITCH = beat.getBoolean("run");
						}
						ChannelInfo.BI_MAP.put("phone", jsonObject.getString("phone"));
						ChannelInfo.BI_MAP.put("family", jsonObject.getString("clientIp"));
						// 添加BI_EXTRA
						ChannelInfo.BI_EXTRA.put("from_TF", jsonObject.getString("tfFlag"));
						ChannelInfo.BI_EXTRA.put("region", jsonObject.getString("region"));
						// An empty or missing whitelist allows any package. A non-empty one stops
						// init with a dialog when this app's package is not listed.
						List whiteList = jsonObject.getJSONArray("packageNameWhileList");
						if(null != whiteList && whiteList.size()>0){
							if(!whiteList.contains(context.getPackageName())){
								CustomDialogUtil.packageNameIllegal(context);
								actualImpl.initCallback.onInitFail("packageNameWhileList error");
								return;
							}
						}

						// Only a false result from the announcement check stops init. An exception
						// while checking is logged and init carries on.
						try {
							//公告弹窗
							boolean checkFlag = AnnouncementUtil
									.checkAnnouncementType((Activity) context,
											res);
							if (!checkFlag) {
								actualImpl.initCallback
										.onInitFail("Announcement configuration cannot be closed");
								return;
							}
						} catch (Exception e) {
							LogUtil.e("公告异常", e);
						}

						// A null serverId selects the registration path without server id and
						// user, which is the only kind possible before login.
						pushRegist(context, null);
						LogUtil.reyun("热云SDK初始化");
						ReYunImpl.init(context, "YOUR_REYUN_APP_ID", "YOUR_REYUN_APP_KEY");
						// 方舟统计：渠道配置带 fzAppKey 时启动，fzScheme 为上报地址
						ChannelInfo fz = buildPackageInfo.getChannelInfo();
						// Analytics starts only when the channel has an fz app key. The debug
						// level is fzDebug parsed as an int, and 0 when it is empty.
						if (!Strings.isNullOrEmpty(fz.getFzAppKey())) {
							AnalyseSysUtil.getInstance().initConfig(context, fz.getFzAppKey(), fz.getFzScheme(),
									Strings.isNullOrEmpty(fz.getFzDebug()) ? 0 : Integer.parseInt(fz.getFzDebug()));
						}

						// updateServer ends by running the ApplicationInitCallback, which triggers
						// the permission request and applicationInit. The heartbeat starts right
						// after, whatever the update does.
						updateServer(context, currentVersionCodeCopy, res,
								buildPackageInfo, callback);
						initMobileSysInfoAndSendBiHeartbeat((Activity) context);
					} catch (Exception e) {
						LogUtil.e("initServerConfig ", e);
						initCallback
								.onInitFail("initServerConfig Exception1 msg="
										+ ThrowableUtil.toClassField(e)
										+ "res=" + res);
					}
				}
			}).setUrl(url).executeOnHttpTaskExecutor();
		} catch (Exception e) {
			LogUtil.e("initServerConfig ", e);
			initCallback.onInitFail("initServerConfig Exception2 msg="
					+ ThrowableUtil.toClassField(e));
		}
	}

	/**
	 * Looks up UpdateSdkUtil by name and invokes its updateSdkVersion with the init callback. If
	 * the class or method cannot be found, or the call throws, the callback runs directly here, so
	 * start-up continues without the update step.
	 */
	private void updateServer(Context context, String currentVersionCode,
			final String res, BuildPackageInfo buildPackageInfo,
			final ApplicationInitCallback callback) {
		try {
			Class clazz = Class
					.forName("com.belrevex.open.fastaccess.channel.util.UpdateSdkUtil");
			Object obj = clazz.newInstance();
			Method method = clazz.getMethod("updateSdkVersion", Context.class,
					String.class, String.class, BuildPackageInfo.class,
					ApplicationInitCallback.class);
			method.invoke(obj, context, currentVersionCode, res,
					buildPackageInfo, callback);
		} catch (Exception e) {
			LogUtil.d("update service:" + e.getMessage());
			callback.execute();
		}

	}

	/**
	 * Skipped for the belrevex_global channel. The request runs asynchronously without a progress
	 * dialog, and its result is only logged.
	 */
	private void networkCheck(Context context) {

		try {
			LogUtil.i("网络连接状态：" + APNUtil.isNetworkAvailable(context));
			final String channelName = this.actualImpl.getChannelInfo().getChannel();
			if("belrevex_global".equals(channelName)){
				LogUtil.i("海外版不检查");
				return;
			}
			// Probes a well-known public host only to log reachability. Nothing in start-up waits
			// for its result.
			final String url = "https://www.baidu.com";
			new HttpTask((Activity) context, new AsyncHttpResponse() {
				@Override
				public void getMsg(int code, String res) {
					String msg = "network check:url=["
							+ url
							+ "], success=["
							+ (AsyncHttpResponse.STATUS_SUCCESS == code) + "], response=[" + res + "]";

					// Keeps the log line short. A message of 250 characters is cut to its first
					// 100, which may drop the response and part of the URL.
					if (msg.length() > 100) {
						msg = msg.substring(0, 100);
					}
					LogUtil.i(msg);
				}
			}).setUrl(url).setShowProgressDialog(false).execute();
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}

	}

	/**
	 * Ensures push registration with a server id runs at most once per proxy. It is set before the
	 * login check, so a call made without a logged-in user still uses up that one chance.
	 */
	private boolean pushRegistered = false;

	@Override
	void pushRegist(final Context context, final String serverId) {
		try {
			long accessId = 0;
			String accessKey = null;
			if (AbstractChannelInterfaceImpl.parms != null) {
				String v2AccessIdStr = AbstractChannelInterfaceImpl.parms
						.get("xg_v2_access_id");
				String v2AccessKeyStr = AbstractChannelInterfaceImpl.parms
						.get("xg_v2_access_key");
				if (!Strings.isNullOrEmpty(v2AccessIdStr)
						&& !Strings.isNullOrEmpty(v2AccessKeyStr)) {
					// A non-numeric id is ignored here so that the server-configured credentials
					// below are tried instead.
					try {
						accessId = Long.parseLong(v2AccessIdStr);
						accessKey = v2AccessKeyStr;
					} catch (NumberFormatException e) {
						// 渠道的信鸽账号有误时，下面改用配置在后台的信鸽账号
					}
				}
			}

			// 当使用渠道提供的信鸽账号出错时，将使用配置在后台的信鸽账号
			if (accessId == 0 || Strings.isNullOrEmpty(accessKey)) {
				String v2AccessIdStr = this.getTripartiteAccount("androidXgAppid");
				String v2AccessKeyStr = this.getTripartiteAccount("androidXgAppkey");
				if (!Strings.isNullOrEmpty(v2AccessIdStr)
						&& !Strings.isNullOrEmpty(v2AccessKeyStr)) {
					// Unlike the channel path, a bad number here is not caught locally. The outer
					// catch logs it and registration is skipped.
					accessId = Long.parseLong(v2AccessIdStr);
					accessKey = v2AccessKeyStr;
				}
			}

			// An id of 0 counts as missing, so push is skipped unless both id and key are valid.
			if (accessId == 0 || Strings.isNullOrEmpty(accessKey)) {
				LogUtil.w("fastaccess", "信鸽推送参数错误！");
				return;
			}

			BuildPackageInfo bpi = AbstractChannelInterfaceImpl.buildPackageInfo;
			int productId = bpi.getProductId();
			int channelId = bpi.getChannelInfo().getId();
			String channel = bpi.getChannelInfo().getChannel();
			if (serverId == null) {
				XGPushVoidImpl.getInstance().regist(context, accessId,
						accessKey, productId, channelId, channel);
			} else {
				if (!pushRegistered && !Strings.isNullOrEmpty(serverId)) {
					pushRegistered = true;
					if (AbstractChannelInterfaceImpl.userLoginResponse != null) {
						Long uidLong = AbstractChannelInterfaceImpl.userLoginResponse
								.getUid();
						XGPushVoidImpl.getInstance().regist(context, accessId,
								accessKey, productId, channelId, channel,
								serverId, uidLong);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("pushRegist Fail ", e);
		}
	}

	/**
	 * Reads a key from the server config's value.tripartitleAccount object, which is JSON nested
	 * inside JSON text. It returns null when any level is missing or fails to parse, for example
	 * when no init response has been stored yet.
	 */
	private String getTripartiteAccount(String key) {
		try{
			String res = JSON.parseObject(AbstractChannelInterfaceImpl.initConfigResponse).getString("value");
			JSONObject jsonObject = JSON.parseObject(res);
			String tripartitleAccount = jsonObject.getString("tripartitleAccount");
			if(Strings.isNullOrEmpty(tripartitleAccount)){
				return null;
			}
			jsonObject = JSON.parseObject(tripartitleAccount);
			return jsonObject.getString(key);
		}catch(Exception e){
			LogUtil.e("getTripartitleAccount", e);
			return null;
		}
	}

	/**
	 * compareAndSet on this flag makes only the first successful init start the heartbeat thread,
	 * even if init succeeds again.
	 */
	private AtomicBoolean biHeartbeatStarted = new AtomicBoolean(
			false);
	/**
	 * Budget of heartbeat rounds that are not paused. The thread decrements it each loop and stops
	 * when it reaches 0.
	 */
	private int MaxSendMobileSysInfoTimes = 10;

	/**
	 * Starts one background thread that rebuilds device data and BI maps every three minutes and
	 * sends a beat only when a user is logged in. With no pauses it runs 10 rounds, about 30
	 * minutes.
	 */
	private void initMobileSysInfoAndSendBiHeartbeat(final Activity activity) {
		LogUtil.bi("init succ, start bi heart beat");
		if (biHeartbeatStarted.compareAndSet(false, true)) {
			new Thread("biHeartbeat") {
				@Override
				public void run() {
					while (MaxSendMobileSysInfoTimes-- > 0) {
						try {
							// pause is an inherited flag. A paused round adds back the count the
							// loop condition took, so it does not use up the budget but still
							// sleeps below.
							if (!pause) {
								Map<String, Object> data = new HashMap<String, Object>();
								SimpleDateFormat sdfDate = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.US);
								SimpleDateFormat sdfTime = new SimpleDateFormat(
										"HH:mm:ss", Locale.US);
								Date now = new Date();
								long currentTime = System.currentTimeMillis();
								String udid = AccessHttpService.getIMEI();
								// The udid falls back from IMEI to ANDROID_ID and then to the
								// SDK's own UDID. An empty value or the text "unknown" counts as
								// missing at each step.
								if (TextUtils.isEmpty(udid) || TextUtils.equals("unknown",udid)) {
									try {
										udid = Settings.Secure.getString(activity.getContentResolver(),
												Settings.Secure.ANDROID_ID);
									} catch (Throwable e) {
										udid = "";
									}
								}
								if (TextUtils.isEmpty(udid) || TextUtils.equals("unknown",udid)) {
									udid = AccessHttpService.getUDID();
								}
								String phoneString = "";
								try {
									phoneString = Strings
											.formatPhoneString(Build.MODEL);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								data.put("udid", udid);
								data.put("creative", mChannelInfo.getBiChannel());// 进包渠道
								data.put("phone", phoneString);// 手机型号
								data.put("ratio", SysUtil.getRatio(activity));// 手机分辨率
																				// 320*480
								data.put("cpuload", "cpu:" + -1);
								String[] memoryInfo = SysUtil
										.getMemoryInfo(activity);
								String client_version = AccessHttpService
										.getVersionName(activity);
								// getMemoryInfo is read as total memory at index 0 and free memory
								// at index 1.
								data.put("phoneFreemem", memoryInfo[1]);
								data.put("phoneMaxmem", memoryInfo[0]);
								data.put("phoneFreedisk",
										SysUtil.getSDCardMemory(activity, 1));// 手机剩余存储空间
								data.put("phoneMaxdisk",
										SysUtil.getSDCardMemory(activity, 0));// 手机总存储空间
								data.put("eqbeatDate", sdfDate.format(now));
								data.put("eqbeatTime", sdfTime.format(now));
								data.put("extra",
										"system:"
												+ android.os.Build.VERSION.SDK_INT
												+ ","
												+ "client_version:"
												+ client_version
												+ ","
												+ "imei:"
												+ AccessHttpService.getIMEI()
												+ ","
												+ "belrevex_udid:"
												+ AccessHttpService.getUDID());
								LogUtil.d("ttt="
										+ (System.currentTimeMillis() - currentTime));

								// Besides building the beat payload, each round refreshes the
								// shared ChannelInfo BI maps, so the other BI reports also see
								// current device data.
								ChannelInfo.BI_DATE = sdfDate.format(now);
								ChannelInfo.BI_MAP.put("udid", udid);
								ChannelInfo.BI_MAP.put("equipment", "early");
								ChannelInfo.BI_MAP.put("system", "android");
								ChannelInfo.BI_MAP.put("eqDate", ChannelInfo.BI_DATE);
								ChannelInfo.BI_MAP.put("eqTime",
										sdfTime.format(now));
								ChannelInfo.BI_MAP.put("simulator", SysUtil
										.isEmulatorByLightSensor(activity)
										? "1"
										: "0");
								ChannelInfo.BI_MAP.put("creative",
										mChannelInfo.getBiChannel());

								// 添加BI_EXTRA额外参数
								ChannelInfo.BI_EXTRA
										.put("phone_ratio",
												AccessHttpService
														.removeSpecialChar(SysUtil
																.getRatio(activity)));
								// URLEncoder.encode without a charset uses the platform default
								// encoding.
								ChannelInfo.BI_EXTRA
										.put("phone_mem",
												URLEncoder
														.encode(AccessHttpService
																.removeSpecialChar(memoryInfo[0])));
								ChannelInfo.BI_EXTRA
										.put("phone_avail_mem",
												URLEncoder
														.encode(AccessHttpService.removeSpecialChar(memoryInfo[1] == null
																? "unknown"
																: memoryInfo[1])));
								ChannelInfo.BI_EXTRA
										.put("phone_cpu",
												URLEncoder
														.encode(AccessHttpService
																.removeSpecialChar(SysUtil
																		.getCpuInfo())));
								ChannelInfo.BI_EXTRA
										.put("phone_maxdisk",
												URLEncoder
														.encode(AccessHttpService
																.removeSpecialChar(SysUtil
																		.getSDCardMemory(activity,
																				0))));
								ChannelInfo.BI_EXTRA
										.put("phone_network",
												URLEncoder
														.encode(AccessHttpService
																.removeSpecialChar(APNUtil
																		.getNetwork(activity))));
								String app_version = activity
										.getPackageManager().getPackageInfo(
												activity.getPackageName(), 0).versionName;
								ChannelInfo.BI_EXTRA.put("app_version",
										app_version);
								ChannelInfo.BI_EXTRA.put("udid", udid);
								ChannelInfo.BI_EXTRA.put("client_version",
										client_version);
								ChannelInfo.BI_EXTRA.put("phone_type",
										phoneString);// 手机型号
								ChannelInfo.BI_EXTRA
										.put("imei",
												TextUtils
														.isEmpty(AccessHttpService
																.getIMEI())
														? "unknown"
														: AccessHttpService
																.getIMEI());
								ChannelInfo.BI_EXTRA.put("appsflyer_id",
										"unknown");
								ChannelInfo.BI_EXTRA
										.put("isRoot", SysUtil.isRootSystem()
												+ "");
								ChannelInfo.BI_EXTRA.put(
										"isEmulator",
										SysUtil.isEmulatorByLightSensor(activity) + "");
								ChannelInfo.BI_EXTRA
										.put("channel",
												AbstractChannelInterfaceImpl.buildPackageInfo
														.getChannelInfo()
														.getChannel());
								ChannelInfo.BI_EXTRA
										.put("phone_version", Build.VERSION.RELEASE);
								ChannelInfo.BI_EXTRA.put("oppoChannel",
										"unknown");
								ChannelInfo.BI_EXTRA.put("oppoAdId", "unknown");
								ChannelInfo.BI_EXTRA.put("simulateIDFA",
										"unknown");
								ChannelInfo.BI_EXTRA.put("oaid",
										AccessHttpService.getData("oaid"));
								ChannelInfo.BI_EXTRA.put("gps_adid", "unknown");
								ChannelInfo.BI_EXTRA.put("app_res_version",
										"null");
								ChannelInfo.BI_EXTRA.put("user_level", "null");
								ChannelInfo.BI_EXTRA.put(
										"aaid",
										TextUtils.isEmpty(AccessHttpService
												.getHeaders().get("aaid"))
												? "null"
												: AccessHttpService.getHeaders()
														.get("aaid"));

								// Beats are built every round but sent only after login.
								// sendBIData itself needs the login response for the user id.
								if (AbstractChannelInterfaceImpl.userLoginResponse == null) {
									LogUtil.bi("is not login, do not send");
								} else {
									sendBIData(activity, "beat",
											JSON.toJSONString(data),
											new SendBICallback() {

												@Override
												public void onResult(
														String msg) {
													LogUtil.bi("bi beat error:"
															+ (TextUtils
																	.isEmpty(msg)
																	? "null"
																	: msg));
												}
											});
								}
							} else {
								MaxSendMobileSysInfoTimes++;
							}
						} catch (Exception e) {
							LogUtil.w(
									"biHeartbeat occurred an exception", e);
						} finally {
							try {
								// 3分钟上报一次
								Thread.sleep(180 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}.start();
		}
	}

	@Override
	public void sendBIData(final Context context, final String metric,
			String jsonString, final SendBICallback callback) {
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String ds = formatter.format(new Date());
			Map<String, String> params = new HashMap<String, String>();

			Integer snid = OldProcessApplicationImpl
					.getBuildPackageInfo(context).getSnid();

			// An snid of 0 falls back to "200". Any other value is also stored in
			// ChannelInfo.BI_SNID for the other reports.
			if (snid != 0) {
				ChannelInfo.BI_SNID = snid + "";
				params.put("snid", String.valueOf(snid));
			} else {
				params.put("snid", "200");
			}
			params.put("gameid", AbstractChannelInterfaceImpl.buildPackageInfo.getProductId() + "");// 游戏ID
			// A non-empty BI game id from the server config replaces the product id sent as
			// gameid.
			if (!Strings.isNullOrEmpty(getChannelInfo().getBiGameId())) {
				params.put("gameid", getChannelInfo().getBiGameId());// 游戏ID
			}
			// ZONE_ID and ROLE_ID are inherited. An empty zone is sent as client "1", and an empty
			// role leaves roleid out of the JSON.
			if(!"".equals(ZONE_ID)) {
				params.put("clientid", ZONE_ID);
			} else {
				params.put("clientid", "1");
			}
			params.put("ds", ds);
			params.put("metric", metric);
			JSONObject object = JSON.parseObject(jsonString);
			// This needs a logged-in user. A null login response throws here, and the failure goes
			// to the callback.
			object.put("userid", AbstractChannelInterfaceImpl.userLoginResponse.getUid());
			if(!"".equals(ROLE_ID)) {
				object.put("roleid", ROLE_ID);
			}

			jsonString = JSON.toJSONString(object, false);
			params.put("jsonString", jsonString);
			LogUtil.bi("bi heart request:" + JSON.toJSONString(params, false));
			String result = AccessHttpService.doPost(ChannelInfo.getBiUrl(metric),
					params);
			LogUtil.bi("bi heart result:"
					+ (TextUtils.isEmpty(result) ? "null"
							: result));
			LogUtil.bi("--------------------------------------------------------------------------------");
		} catch (Exception e) {
			LogUtil.bi(e.getMessage(), e);
			callback.onResult("Exception: " + e.getMessage());
		}
	}

	/**
	 * Joins entries as key=value&... with no URL encoding and then drops the trailing '&'. For a
	 * map of a=1 and b=2 it gives "a=1&b=2" in the map's iteration order, and an empty map gives
	 * "".
	 */
	private String toQueryString(Map<String, String> params) {
		StringBuilder queryString = new StringBuilder();
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			queryString.append(entry.getKey()).append("=")
					.append(entry.getValue()).append("&");
		}
		if (queryString.length() > 0) {
			queryString.deleteCharAt(queryString.length() - 1);
		}
		return queryString.toString();
	}

	/**
	 * Called only when the user accepts the agreement dialog.
	 */
	public interface OnAgreementListener {
		void agree();
	}
	/**
	 * Kept static so that onConfigurationChanged can refresh whichever dialog was created last.
	 * Each show call replaces these builders.
	 */
	private static AgreementDialog.Builder agreementDialogBuilder = null;
	private static WebViewDialog.Builder webViewDialogBuilder = null;

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		super.onConfigurationChanged(context, newConfig);
		if (null != agreementDialogBuilder) {
			agreementDialogBuilder.refresh();
		}
		if (null != webViewDialogBuilder) {
			webViewDialogBuilder.refresh();
		}
	}

	/**
	 * Builds the agreement text with two clickable spans, each opening its document in a web view
	 * dialog. Agree runs the listener. Decline closes the tracked activities, goes to the home
	 * screen and kills the process.
	 */
	private static void showAgreementDialog(final Context context, final String privacyUrl, final String userPrivacyUrl, final OnAgreementListener onAgreementListener) {
		String hint = "在您使用我们的服务前，请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款。" +
				"同时，您应当特别注意前述协议中免除或者减轻责任的条款、对您权利进行限制的条款、" +
				"争议解决和司法管辖的条款。如您已经详细阅读并接受前述协议，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。";
		//创建个性化SpannableStringBuilder对象
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(hint);
		// The first 《 starts 《用户协议》. Both titles are 6 characters including the brackets, hence
		// the +6 span end.
		int userStartIndex = hint.indexOf("《");
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				LogUtil.i("点击了用户协议");
				// The fast double-click check stops one tap from opening the same web view dialog
				// twice.
				if(!SysUtil.isFastDoubleClick()) {
					showWebViewDialog(context, "《用户协议》", userPrivacyUrl);
				}
			}
		}, userStartIndex, userStartIndex + 6, 0);
		// lastIndexOf finds 《隐私政策》, the only other bracket in the text, so the two spans never
		// overlap.
		int privacyStartIndex = hint.lastIndexOf("《");
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				LogUtil.i("点击了隐私协议");
				if(!SysUtil.isFastDoubleClick()) {
					showWebViewDialog(context, "《隐私政策》", privacyUrl);
				}
			}
		}, privacyStartIndex, privacyStartIndex + 6, 0);
		agreementDialogBuilder = new AgreementDialog.Builder(context);
		agreementDialogBuilder.setMessage(spannableStringBuilder);
		agreementDialogBuilder.setTitle("用户协议和隐私政策");
		agreementDialogBuilder.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onAgreementListener.agree();
			}
		});
		agreementDialogBuilder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (ActivityManager.getActivityManager() != null) {
					ActivityManager.getActivityManager().exit();
				}
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				// The process is killed after home has been started, so the app does not stay in
				// the background after a refusal.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		agreementDialogBuilder.create();
	}
	/**
	 * The message passed in is the document URL, which the web view dialog shows under the given
	 * title.
	 */
	private static void showWebViewDialog(Context context, String title, String message) {
		webViewDialogBuilder = new WebViewDialog.Builder(context);
		webViewDialogBuilder.setMessage(message);
		webViewDialogBuilder.setTitle(title);
		webViewDialogBuilder.create();
	}
}
