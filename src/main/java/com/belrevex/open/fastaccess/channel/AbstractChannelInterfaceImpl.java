/*
 * Base class for channel SDK adapters. Most ChannelInterface methods are no-ops or fixed defaults
 * for a subclass to override. getCurrentSingleton reads the build configuration from the app's
 * assets. It instantiates the configured class through its BuildPackageInfo constructor and wraps
 * it in ChannelInterfaceProxyUnion. That constructor stores the configuration in a static field
 * and starts an endless network timing probe. Login validation stores the user in the static
 * userLoginResponse, which later calls read: saving game info, fetching and selecting servers, and
 * building callback info. getServerList fills the set of known server ids, and selectServer
 * refuses any id outside it, so a server can only be chosen after a list has been fetched.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 提供具体渠道SDK实现的抽象接口类。
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

    /**
     * Starts false and only initSuccess sets it, to true; isInit reads it.
     */
    private boolean init=false;
    protected ServerPayCallback serverPayCallback;
    protected PayCallback payCallback;
    protected LoginCallback loginCallback;
    protected com.belrevex.open.fastaccess.channel.callback.LoginCallback loginCallback2;
    protected InitCallback initCallback;
    protected Handler commonHandler;
    public static final String TAG = "fastaccess";
    protected static String initConfigResponse;
    /**
     * Static and shared by every instance; it stays null until doValidateResponse sees a
     * successful validation, and the probe thread reports uid 0 until then.
     */
    public static UserLoginResponse userLoginResponse;
    protected static Map<String,String> parms;
    /**
     * Static, so the most recent constructor call that receives a BuildPackageInfo decides the
     * configuration every instance reads.
     */
    public static BuildPackageInfo buildPackageInfo;
    /**
     * Written by onCreate(Context) and onResume, so it holds the most recently created or resumed
     * activity; validateSid falls back to it when given a null context.
     */
    protected Context currentContext;
    /**
     * channelUid, nickName, sessionId and extendInfo are read only through the private getters
     * below, which put them into the login validation URL and send null as an empty string.
     */
    protected String channelUid;
    protected String nickName;
    protected String sessionId;
    protected String extendInfo;
    protected String loginVaildateUrl;
    /**
     * Created lazily on the first onCreate(Context); it stays null if that never ran, which is why
     * onDestroy and exit check it.
     */
    private ActivityManager manager=null;
    
    @Override
    public String getSdkVersion(){
    	// A fixed version string, returned the same for every channel implementation.
    	return "v2.6";
    }

    @Override
    public String getSdkVersion(Context context){
    	// The context is ignored; the answer is the same as the no-argument form.
    	return getSdkVersion();
    }

    @Override
	public void setGLRunner(HandlerThreadRunner gLRunner) {
		
	}

	@Override
	public Object executeMethod(String method, Object pars1, Object pars2, Object pars3, Object pars4) {
		return null;
	}

	/**
	 * Taken from ZONE_ID in setUserExtData after defaults are filled in, and later added to
	 * getCallBackInfo.
	 */
	protected String gameServerId;

	/**
	 * Leaves the shared buildPackageInfo as it is, for an implementation that has none of its own.
	 */
	protected AbstractChannelInterfaceImpl() {
	}

	/**
	 * The reflective factory looks up exactly this constructor signature, so a subclass must
	 * expose a public one that takes a BuildPackageInfo. A null argument still clears the static
	 * configuration but starts no probe.
	 */
	public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        AbstractChannelInterfaceImpl.buildPackageInfo = buildPackageInfo;
        if(buildPackageInfo == null) {
            return;
        }
        // The base URL ends with "&", so the loop can append useTime and uid straight after it.
        final String url = new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/test/saveClientRealRequestTime.hl?os=android&").toString();
        // The probe loops for the life of the process. Each request reports the time measured by
        // the previous request, so the first request sends the starting value -1.
        new Thread("test Network"){
        	@Override
        	public void run() {
        		while(true){
                    try {
                        long curTime = System.currentTimeMillis();
                        HttpService httpService = new HttpService(60000, 30000, 1);
                        // Sends 0 until a login has been validated.
                        Long uid = 0L;
                        if(userLoginResponse != null){
                            uid = userLoginResponse.getUid();
                        }
                        String response = AccessHttpService.doGet(httpService, new StringBuilder(url).append("useTime=").append(nextRequestUseTime)
                                        .append("&uid=").append(uid).toString());
                        // Success is judged by a substring of the raw response text rather than by
                        // parsed JSON, so the exact formatting of "code":"SUCCESS" matters.
                        if (response != null && response.contains("\"code\":\"SUCCESS\"")) {
                        	// The round trip in milliseconds, counted from before the HttpService
                        	// is built. It is sent as useTime on the next pass.
                        	nextRequestUseTime = System.currentTimeMillis() - curTime;
                        } else {
                        	// -100 marks a round whose response was missing or not successful; an
                        	// exception instead leaves the previous value unchanged.
                        	nextRequestUseTime = -100;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "test Network", e);
                    } finally {
                        // The wait and the counter sit in finally, so a failing request still
                        // waits before the next try instead of spinning.
                        try {
                            Thread.sleep(getSleepTime());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Traced with getSleepTime: count 0 waits 2 s and becomes 1, count 1 waits
                        // 10 s and becomes 2, and from then on every wait is 10 minutes.
                        testTimes ++;
                    }
                }
        	}
        }.start();
    }
    
    @Override
    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
    	this.serverPayCallback = serverPayCallback;
    }
    
    @Override
    public ServerPayCallback getServerPayCallback() {
    	return serverPayCallback;
    }

    /**
     * Both fields belong to the probe thread: the time to report next and how many rounds have
     * finished.
     */
    private long nextRequestUseTime = -1;
    private int testTimes = 0;
    /**
     * A schedule that backs off: first wait 2000 ms, second 10000 ms, later 600000 ms.
     */
    private int getSleepTime(){
        if(testTimes <= 0){
            return 2000;
        }else if (testTimes <= 1){
            return 10 * 1000;
        }
        return 10 * 60 * 1000;
    }

	@Override
	public void applicationDestroy(Context context) {
		;
	}
    
    @Override
	public void applicationInit(Context context, InitCallback initCallback,LoginCallback loginCallback
    		,PayCallback payCallback) {
		;
	}
	
	@Override
	public void applicationInit(Context context, InitCallback initCallback,PayCallback payCallback) {
		;
	}
	
	@Override
	public void applicationInit(Context context) {
		;
	}

	@Override
	public void onCreate(Context context, InitCallback initCallback) {
		// Unlike onCreate(Context), this overload only keeps the callback and neither records the
		// context nor registers the activity.
		this.initCallback = initCallback;
	}

	@Override
	public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
		this.loginCallback2 = callback;
	}

	@Override
	public void login(Context context, Object customParams) {
		;
	}

	@Override
	public void login(Context context, Object customParams, OnMaintenanceCallback onMaintenanceCallback) {
		// The maintenance callback is dropped and the plain login runs, which does nothing here
		// unless a subclass overrides it.
		login(context, customParams);
	}

	/**
	 * The server is under maintenance: its message is shown and nothing else goes on.
	 */
	public void defaultMaintenance(Context context, String msg) {
		// Not cancelable, so back or an outside tap cannot close it; the button has no listener
		// and only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", null).show();
	}

	@Override
	public void customerService(Context context) {
		;
	}

	@Override
	public boolean hasCustomerService() {
		return false;
	}

	@Override
	public void logout(Context context, Object customParams) {
		;
	}
	
	@Override
	public void accountManage(Context context, Object customParams) {
		;
	}

	@Override
	public void switchAccount(Context context) {
		;
	}

	@Override
	public boolean hasAccountManage() {
		return false;
	}

	@Override
	public boolean hasCommunity() {
		return false;
	}

	@Override
	public void community(Context context, Object customParams) {
		;
		
	}
	
	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		;
	}
	
	/**
	 * The context must be an Activity or the cast throws. The first call creates the activity
	 * manager, and each call adds the activity to it.
	 */
	@Override
	public void onCreate(Context context) {
		currentContext = context;
		if(manager==null){
			manager=ActivityManager.getActivityManager(context);
		}
		manager.putActivity((Activity) context);
	}
	
	@Override
	public void onDestroy(Context context) {
		// Removes the activity only if onCreate(Context) has created the manager.
		if(manager!=null){
			manager.removeActivity((Activity) context);
		}
	}
	
	@Override
	public void onPause(Context context) {
		;
	}
	
	@Override
	public void onRestart(Context context) {
		;
	}
	
	@Override
	public void onStart(Context context) {
		;
	}

	@Override
	public void onResume(Context context) {
		// Keeps getCurrentContext pointing at the activity now in front.
		currentContext = context;
	}
	
	@Override
	public void onStop(Context context) {
		;
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		;
	}

	@Override
	public void pay(Context context, String name, Integer money, String extraInfo) {
		;
	}

	@Override
	public void pay(Context context, String productCode, String productName, Integer price, String extraInfo) {
		;
	}

	@Override
    public void pay(Context context, String productCode, String productName, Integer price, String payId, String extraInfo){
		;
    }

	@Override
	public void pay(Context context, PayParams payParams, PayCallback payCallback) {
		;
	}

	@Override
	public void exit(Context context, Object customParams,
			ExitCallback exitCallback) {
		// With a null callback nothing happens. Otherwise the callback hears of success, with an
		// empty message, before the tracked activities are closed.
		if(exitCallback!=null){
			exitCallback.onExitSuccess("");
			if(manager!=null){
				manager.exit();
			}
		}
	}
	
	@Override
	public void exit() {
		if(manager!=null){
			manager.exit();
		}
	}
	
	@Override
	public void setUserExtData(Context context,Map<String, String> userExtData) {
    	// Fills missing keys in the caller's map in place, then posts the data on a new thread and
    	// finally calls the subclass hook on the UI thread. Required keys (null default) that are
    	// missing become "1" with a toast, while optional ones get their default with only a log
    	// warning. So a map without ZONE_ID leaves with ZONE_ID "1", and one without VIP leaves
    	// with VIP "1".
    	LogUtil.d(TAG, "userExtData:"+JSON.toJSONString(userExtData));
		check(context, "ACTION", userExtData);
    	check(context, "ROLE_ID", userExtData);
    	check(context, "ROLE_NAME", userExtData);
    	checkIsNumber(context, "ROLE_LEVEL", "1",userExtData);
    	checkIsNumber(context, "ZONE_ID",null,userExtData);
    	check(context, "ZONE_NAME", "1区",userExtData);
    	checkIsNumber(context, "BALANCE", "0",userExtData);
    	checkIsNumber(context, "VIP", "1",userExtData);
    	check(context, "PARTY_NAME", "无帮派",userExtData);
    	check(context, "APP_VERSION", "unknow",userExtData);
    	check(context, "APP_RES_VERSION", "unknow",userExtData);
    	// Read after the checks, so a missing ZONE_ID has already become "1" here.
    	gameServerId = userExtData.get("ZONE_ID");
    	
        // The URL ends in "?", so getComplateUrl can append the joined parameters directly.
        final String url = new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/login/saveGameInfo.hl?").toString();
        new Thread("saveGameInfo"){
            @Override
            public void run() {
                try {
                	Map<String, String> paramMap = new HashMap<String,String>();
                	
                	// Needs a validated login and the loaded configuration. Any exception in this
                	// block is logged by the catch, and then setUserExtData0 is not reached.
                	paramMap.put("uid", userLoginResponse.getUid()+"");
                    paramMap.put("productId", buildPackageInfo.getProductId()+"");
                    paramMap.put("channelId", buildPackageInfo.getChannelInfo().getId()+"");
                    paramMap.put("channel", buildPackageInfo.getChannelInfo().getChannel());
                    paramMap.put("channelUid", userLoginResponse.getChannelUid());
                    paramMap.put("accessToken", userLoginResponse.getAccessToken());
                    
                    paramMap.put("action", userExtData.get("ACTION"));
                    paramMap.put("balance", userExtData.get("BALANCE"));
                    paramMap.put("roleId", userExtData.get("ROLE_ID"));
                    paramMap.put("roleName", userExtData.get("ROLE_NAME"));
                    paramMap.put("roleLv", userExtData.get("ROLE_LEVEL"));
                    paramMap.put("partyName", userExtData.get("PARTY_NAME"));
                    paramMap.put("vip", userExtData.get("VIP"));
                    paramMap.put("zoneId", userExtData.get("ZONE_ID"));
                    paramMap.put("zoneName", userExtData.get("ZONE_NAME"));
                    paramMap.put("appVersion", userExtData.get("APP_VERSION"));
                    paramMap.put("appResVersion", userExtData.get("APP_RES_VERSION"));

                    String response = AccessHttpService.doGet(getComplateUrl(url, paramMap));
                    LogUtil.d("saveGameInfo result=" + response);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUserExtData0(context,userExtData);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "saveGameInfo",e);
                }
            }
        }.start();
	}
	
	/**
	 * Joins entries as key=value with "&" in the map's iteration order, without URL-encoding, and
	 * a null value becomes the text "null". For example, "u?" with {a=1} gives "u?a=1"; with an
	 * empty map the URL comes back unchanged.
	 */
	public String getComplateUrl(String url, Map<String, String> paramMap) {
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, String> entry : paramMap.entrySet()) {
			if(sb.length() != 0){
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		
		return new StringBuilder(String.valueOf(url)).append(sb.toString()).toString();
	}
	
	/**
	 * Hook for subclasses, run on the UI thread after the game info request has finished without
	 * an exception.
	 */
	protected void setUserExtData0(Context context, Map<String, String> userExtData) {
    	
    }

	/**
	 * Defaults are filled in first and the value checked afterwards. A value that is not numeric,
	 * such as "12a", only raises a toast and stays in the map unchanged.
	 */
	protected void checkIsNumber(Context context, String dataCollectType,String defaultValue,Map<String, String> userExtData){
		check(context, dataCollectType,defaultValue,userExtData);
		String value = userExtData.get(dataCollectType);
		if(!isNumeric(value)){
			Toast.makeText(context, "setUserExtData["+dataCollectType+"]必须为数字,当前值为:"+value, Toast.LENGTH_LONG).show();
		}
	}
	
	 /**
	  * True only for a non-empty string made entirely of digits, scanned from the end; "-5", "1.5"
	  * and " 3" all give false. Character.isDigit also accepts digits from other scripts.
	  */
	 public boolean isNumeric(String str){
		 if(Strings.isNullOrEmpty(str)) {
			 return false;
		 }
		 int i = str.length();
		 while(--i >= 0){   //如果存在非数字，返回false
			 if(!Character.isDigit(str.charAt(i))){
				 return false;
			 }
		 }
		 
		 return true;
	 }  
	 
	/**
	 * A null default marks the key as required.
	 */
	private void check(Context context, String dataCollectType,Map<String, String> userExtData) {
		check(context, dataCollectType,null,userExtData);
	}
	
	/**
	 * Only a missing or null value counts; an empty string is kept as it is.
	 */
	private void check(Context context, String dataCollectType,String defaultValue,Map<String, String> userExtData){
		if(userExtData.get(dataCollectType) == null){
			String info = "setUserExtData["+dataCollectType+"]不能为空";
			if(defaultValue == null){
				userExtData.put(dataCollectType,"1");
				Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			}else{
				Log.w(TAG,info);
				userExtData.put(dataCollectType,defaultValue);
			}
		}
	}

	/**
	 * Blocks on the request and never throws. Any failure comes back as a ReturnValue with code
	 * and group SYSTEM_ERROR and the exception message as its description.
	 */
	@Deprecated
	protected ReturnValue<UserLoginResponse> validateSid(Context context) {
		try {
			if(context == null){
				context = getCurrentContext();
			}
			// The parameters are appended with a leading "&" after the configured validate URL.
			// extendInfo is appended raw with no separator, so it must carry its own "&"-prefixed
			// pairs. Only nickName is URL-encoded.
			final String requestUrl = new StringBuilder(String.valueOf(buildPackageInfo.getLoginValidateUrl())).append(String.format("&channelUid=%s&sessionId=%s&nickName=%s", getChannelUid(), getSessionId(), getNickName())).append(getExtendInfo()).toString();
			// Logs only the configured base URL, not the session values added to it.
			LogUtil.d(TAG, "validateSid请求url:"+buildPackageInfo.getLoginValidateUrl());
			String response = AccessHttpService.doGet(requestUrl);
			return doValidateResponse(context, response,null);
		} catch (Exception e) {
			LogUtil.e(TAG, "validateSid失败", e);
			ReturnValue<UserLoginResponse> returnValue = new ReturnValue<UserLoginResponse>();
	        returnValue.setCode("SYSTEM_ERROR");
	        returnValue.setGroup("SYSTEM_ERROR");
	        returnValue.setDesc(e.getMessage());
			return returnValue;
		}
	}
	
	/**
	 * Asynchronous form: HttpTask runs the request with up to three retries, and
	 * doValidateResponse delivers the outcome to iResponse.
	 */
	protected void validateSid(Context context,final IResponse iResponse) {
		if(context == null){
			context = getCurrentContext();
		}
		final Context finalContext = context;
		final String requestUrl = new StringBuilder(String.valueOf(buildPackageInfo.getLoginValidateUrl())).append(String.format("&channelUid=%s&sessionId=%s&nickName=%s", getChannelUid(), getSessionId(), getNickName())).append(getExtendInfo()).toString();
		LogUtil.d(TAG, "validateSid请求url:"+buildPackageInfo.getLoginValidateUrl());
		AsyncHttpResponse asyncResponse = new AsyncHttpResponse() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void getMsg(int status, String response) {
				Log.d(TAG, "validateSid响应status="+status);
				doValidateResponse(finalContext, response, iResponse);
			}
		};
		// Requires the context, or its fallback, to be an Activity.
		new HttpTask((Activity) context, asyncResponse).setUrl(requestUrl).setRetryTimes(3).execute();
	}
	
	@SuppressWarnings("unchecked")
	private ReturnValue<UserLoginResponse> doValidateResponse(Context context, String response,IResponse iResponse) {
		try {
			LogUtil.d(TAG, "validateSid响应:"+response);
			ReturnValue<UserLoginResponse> returnValue = JSON.parseObject(response,ReturnValue.class);
			
			if(returnValue.isSuccess()){
				UserLoginResponse userLoginResponse = JSON.parseObject(response).getObject("value", UserLoginResponse.class);
				// Must come before processThirdParty, which reads the static field rather than the
				// local.
				AbstractChannelInterfaceImpl.userLoginResponse = userLoginResponse;
				returnValue.setValue(userLoginResponse);
				processThirdParty(context);
			}
			String channel = buildPackageInfo.getChannelInfo().getChannel();
			// The code is compared without regard to case, and the toast names the channel from
			// the configuration.
			if("USER_VALIDATE_FAILED".equalsIgnoreCase(returnValue.getCode())) {
				Toast.makeText(context, new StringBuilder(String.valueOf(channel)).append("渠道验失败，请稍候再试!").toString(), Toast.LENGTH_SHORT).show();
			}
			// Null on the deprecated synchronous path, where the caller reads the returned value
			// instead.
			if(iResponse != null) {
				if(returnValue.isSuccess()){
					iResponse.callback(returnValue);
				}else{
					iResponse.failed(returnValue);
				}
			}
			return returnValue;
		} catch (Exception e) {
			LogUtil.e(TAG, "validateSid失败", e);
			ReturnValue<UserLoginResponse> returnValue = new ReturnValue<UserLoginResponse>();
	        returnValue.setCode("SYSTEM_ERROR");
	        returnValue.setGroup("SYSTEM_ERROR");
	        returnValue.setDesc(e.getMessage());
	        if(iResponse != null) {
	        	iResponse.failed(returnValue);
			}
			return returnValue;
		}
	}

	private void processThirdParty(Context context) {
		BuglyUtil.setUserId(userLoginResponse.getUid()+"");
	}

	private String getChannelUid() {
		if(channelUid == null) {
			return "";
		}
		return channelUid;
	}
	
	private String getExtendInfo() {
		if(extendInfo == null) {
			return "";
		}
		return extendInfo;
	}

	/**
	 * Encoded as UTF-8 because it goes into the query string. The fallback branch uses the
	 * platform default encoding, but UTF-8 support is required of every Java runtime.
	 */
	private String getNickName() {
		if(nickName == null) {
			return "";
		}
		try {
			return URLEncoder.encode(nickName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(nickName);
		}
	}

	private String getSessionId() {
		if(sessionId == null) {
			return "";
		}
		return sessionId;
	}

	/**
	 * Holds the proxy wrapper, not the raw channel implementation.
	 */
	private static ChannelInterface singleton;
	
	/**
	 * Synchronized, so concurrent first calls build only one instance. If the asset cannot be
	 * read, the built-in default configuration is used. A parse or reflection failure becomes a
	 * RuntimeException and leaves singleton null, so the next call tries again.
	 */
	public static synchronized ChannelInterface getCurrentSingleton(Context context){
		if(singleton != null) {
			return singleton;
		}
		String jsonStr = null;
		try {
			InputStream is = context.getAssets().open("channel_config.json");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without newlines, which is harmless for JSON.
				sb.append(line);
			}
			jsonStr = sb.toString();
			
			is.close();
			bufferedReader.close();
			
		} catch (Exception e) {
			//读取配置文件失败
			jsonStr = Constants.defaultJsonConfig;
		}
		try {
			BuildPackageInfo buildPackageInfo = JSON.parseObject(jsonStr, BuildPackageInfo.class);
			// Statistics and HTTP (which writes the udid file) are set up by the proxy once the
			// user has agreed to the privacy terms, not here.
			singleton = getCurrentSingleton(buildPackageInfo, context);
			return singleton;
		} catch (Exception e) {
			Log.e(TAG,"初始化hoolai sdk失败,读取或者解析channel_config.json出错", e);
			throw new RuntimeException("getCurrentSingleton failed", e);
		}
	}

	private static ChannelInterface getCurrentSingleton(BuildPackageInfo buildPackageInfo,Context context
	) throws Exception {
		// The class name comes from the configuration, and the class must be on the classpath with
		// a public BuildPackageInfo constructor.
		Class<?> channelInterfaceImplClass = Class.forName(buildPackageInfo.getChannelInterfaceImplClassName());
		Constructor<?> constructor = channelInterfaceImplClass.getConstructor(BuildPackageInfo.class);
		ChannelInterface channelInterface = (ChannelInterface) constructor.newInstance(buildPackageInfo);
		logChannelInfo(buildPackageInfo);
		// The instance must extend this class or the cast throws, and getCurrentSingleton turns
		// that into a RuntimeException.
		return new ChannelInterfaceProxyUnion((AbstractChannelInterfaceImpl)channelInterface);
	}

	private static void logChannelInfo(BuildPackageInfo buildPackageInfo) {
		ChannelInfo channelInfo = buildPackageInfo.getChannelInfo();
		LogUtil.d( TAG,"BuildPackageInfo buildPakcgeId:" + buildPackageInfo.getBuildPackageId());
		LogUtil.d(TAG,"BuildPackageInfo channelId:" + channelInfo.getId());
		LogUtil.d(TAG,"BuildPackageInfo channel:" + channelInfo.getChannel());
		LogUtil.d(TAG,"BuildPackageInfo productId:" + channelInfo.getProductId());
		LogUtil.d(TAG,"BuildPackageInfo package:" + channelInfo.getPackageName());
		LogUtil.d(TAG,"BuildPackageInfo name:" + channelInfo.getChannelName());
		LogUtil.d(TAG,"BuildPackageInfo developerUid:" + buildPackageInfo.getDeveloperUid());
		LogUtil.d(TAG,"BuildPackageInfo version:" + buildPackageInfo.getVersion());
		// The channel's extendInfo is read as a JSON object and each key is logged; when parsing
		// yields null nothing more is logged.
		JSONObject jsonObject = JSON.parseObject(channelInfo.getExtendInfo());
		if(jsonObject == null) {
			return;
		}
		Set<String> keySet = jsonObject.keySet();
		for(String key : keySet) {
			String value = jsonObject.getString(key);
			LogUtil.d(TAG,"BuildPackageInfo " + key +":" + value);
		}
	}
	
	@Override
	public ChannelInfo getChannelInfo() {
		// Reads the static configuration, so it needs a configuration to have been loaded first.
		return buildPackageInfo.getChannelInfo();
	}
	
	public boolean isInit(){
		return init;
	}
	
	public void initSuccess(){
		init=true;
	}
	
	@Override
	public final Context getCurrentContext(){
		return currentContext;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		;
	}

	@Override
	public void onBackPressed() {
		;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		;
	}
	
	/**
	 * Replaced on each successful getServerList, and checked by both selectServer overloads.
	 */
	private Set<String> serverIds = new HashSet<String>();
	/**
	 * Written by selectServer and placed in getCallBackInfo.
	 */
	private String serverId;
	protected String getServerId() {
		return serverId;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ServerInfos getServerList(Context context, String cp) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", userLoginResponse.getAccessToken());
		params.put("uid", userLoginResponse.getUid()+"");
		params.put("channelUid", userLoginResponse.getChannelUid());
		params.put("channel", userLoginResponse.getChannel());
		params.put("productId", buildPackageInfo.getProductId()+"");
		params.put("version", cp);
		String res = AccessHttpService.doGet(new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/server/getServerList.hl").toString(), params, null);
		Log.d(TAG, "ServerList: " + res);
		ReturnValue<Map<String,List<JSONObject>>> returnValue = 
				JSON.parseObject(res, ReturnValue.class);
		if(returnValue != null && returnValue.isSuccess()) {
			// The "value" object holds two lists under the keys userServerList and serverList.
			Map<String,List<JSONObject>> serversListMap = JSON.parseObject(res).getObject("value", Map.class);
			ServerInfos serverInfos = new ServerInfos(serversListMap.get("userServerList"), serversListMap.get("serverList"));
			// Cleared before refilling, so ids from an earlier list stop being accepted.
			serverIds.clear();
			for(ServerInfo serverInfo : serverInfos.getServerList()){
				serverIds.add(serverInfo.getServerId());
			}
			return serverInfos;
		}
		// A failed result returns null after showing the server's description, or the network
		// text when no response came.
		Toast.makeText(context, returnValue == null ? "网络异常！" : returnValue.getDesc(), Toast.LENGTH_LONG).show();
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void getServerList(Context context, String cp, final GetServerListCallback callback) {
		// Unlike the blocking form, this one checks for a login and fails fast through the
		// callback.
		if(userLoginResponse == null){
			callback.onFail("Fail", "Please Login First!");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", userLoginResponse.getAccessToken());
		params.put("uid", userLoginResponse.getUid()+"");
		params.put("channelUid", userLoginResponse.getChannelUid());
		params.put("channel", userLoginResponse.getChannel());
		params.put("productId", buildPackageInfo.getProductId()+"");
		params.put("version", cp);
		AsyncHttpResponse asyncResponse = new AsyncHttpResponse() {
			@SuppressWarnings("unchecked")
			@Override
			public void getMsg(int status, String response) {
				// A transport failure and a business failure reach onFail with different codes: a
				// fixed network code here, or the server's own code and description below.
				if(status == STATUS_SUCCESS) {
					Log.d(TAG, "ServerList: " + response);
					ReturnValue<Map<String,List<JSONObject>>> returnValue = 
							JSON.parseObject(response, ReturnValue.class);
					if(returnValue.isSuccess()) {
						Map<String,List<JSONObject>> serversListMap = JSON.parseObject(response).getObject("value", Map.class);
						ServerInfos serverInfos = new ServerInfos(serversListMap.get("userServerList"), serversListMap.get("serverList"));
						serverIds.clear();
						for(ServerInfo serverInfo : serverInfos.getServerList()){
							serverIds.add(serverInfo.getServerId());
						}
						callback.onSuccess(serverInfos);
					} else {
						callback.onFail(returnValue.getCode(), returnValue.getDesc());
					}
				} else {
					callback.onFail("Network Problem", "网络异常！");
				}
			}
		};
        new HttpTask((Activity) context,asyncResponse).setUrl(new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/server/getServerList.hl").toString())
        .setParams(params).execute();
	}
	
	@Override
	public boolean selectServer(Context context, String serverId) {
		// Rejects ids missing from the last fetched list. A valid id is stored at once, and the
		// request runs on a new thread whose result is ignored, so true only means the request was
		// started.
		if(!serverIds.contains(serverId)){
			Toast.makeText(context, "服务器ID不对，请先获取服务器列表！", Toast.LENGTH_LONG).show();
			return false;
		}
		this.serverId = serverId;
		new Thread(){
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("accessToken", userLoginResponse.getAccessToken());
				params.put("uid", userLoginResponse.getUid()+"");
				params.put("channelUid", userLoginResponse.getChannelUid());
				params.put("channel", userLoginResponse.getChannel());
				params.put("productId", buildPackageInfo.getProductId()+"");
				params.put("serverId", serverId);
				AccessHttpService.doGet(new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/server/selectServer.hl").toString(), params, null);
			}
		}.start();
		return true;
	}
	
	@Override
	public void selectServer(Context context, final String serverId, final SelectServerCallback callback) {
		if(!serverIds.contains(serverId)){
			callback.onFail("serverId not exist", "服务器ID不对，请先获取服务器列表！");
			return;
		}
		// The id is stored before the server answers, so it stays set even if the callback later
		// reports failure.
		this.serverId = serverId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("accessToken", userLoginResponse.getAccessToken());
		params.put("uid", userLoginResponse.getUid()+"");
		params.put("channelUid", userLoginResponse.getChannelUid());
		params.put("channel", userLoginResponse.getChannel());
		params.put("productId", buildPackageInfo.getProductId()+"");
		params.put("serverId", serverId);
        new HttpTask((Activity) context, new AsyncHttpResponse() {
			@SuppressWarnings("unchecked")
			@Override
			public void getMsg(int status, String response) {
				if(status == STATUS_SUCCESS){
					Log.d(TAG, "selectServer: " + response);
					ReturnValue<?> returnValue = JSON.parseObject(response,ReturnValue.class);
					if(returnValue.isSuccess()) {
						callback.onSuccess();
					} else {
						callback.onFail(returnValue.getCode(), returnValue.getDesc());
					}
				} else {
					callback.onFail("Network Problem", "网络异常！");
				}
			}
        }).setUrl(new StringBuilder(String.valueOf(buildPackageInfo.getAccessOpenApiUrl())).append("/server/selectServer.hl").toString())
        .setParams(params).execute();
	}

	@Override
	public PushInterface getPushInterface(Context context) { 
		// Null means this channel offers no push interface unless a subclass supplies one.
		return null;
	}
	

	@Override
	public BiInterface getBiInterface(Context context) {
		// Null means no BI interface by default.
		return null;
	}

	@Override
	public int getBalance(){
		return 0;
	}

	protected String getCallBackInfo(String callBackInfo){
		return getCallBackInfo(null,null,callBackInfo);
	}

	protected String getCallBackInfo(String notLoginUid,String callBackInfo){
		return getCallBackInfo(notLoginUid,null,callBackInfo);
	}

	protected String getCallBackInfo(Boolean test,String callBackInfo){
		return getCallBackInfo(null,test,callBackInfo);
	}

	/**
	 * Builds uid|channelId|notLoginUid|serverId|test|gameServerId|||callBackInfo, and any null
	 * field shows as "null". With uid 42, channel id 7, nothing else set and callBackInfo "abc",
	 * the result is "42|7|null|null|null|null|||abc". The uid is 0 before login.
	 */
	public String getCallBackInfo(String notLoginUid,Boolean test,String callBackInfo){
		Long uid = 0L;
		if(userLoginResponse != null){
			uid = userLoginResponse.getUid();
		}
		// An empty zone id is stored back as null, so it appears as "null" rather than as an empty
		// field.
		if(gameServerId != null && gameServerId.length() == 0){
			gameServerId = null;
		}
		return uid + "|"
				+ buildPackageInfo.getChannelInfo().getId() + "|"
				+ notLoginUid + "|"
				+ getServerId()+"|"
				+ test+"|"
				+ gameServerId+"|||"
				+ callBackInfo;
	}

	@Override
	public String getMetaDataConfig(Context context, String key) {
		// Returns "" when the package is not found, when there is no meta-data, or when the key is
		// missing. Other values go through toString, so an integer 5 becomes "5".
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		if(appInfo != null && appInfo.metaData != null){
			Object obj = appInfo.metaData.get(key);
			return obj == null ? "" : obj.toString();
		}
		return "";
	}

	@Override
	public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
				
	}

	@Override
	public Map<Integer, String> getSpecialFunctionCodes() {
		// A new empty map each call: no special functions by default.
		return new HashMap<Integer, String>();
	}

	@Override
	public boolean hasFunctionCode(int functionCode) {
		return false;
	}

	@Override
	public void invokeSpecialFunction(int functionCode, Object... params) {
		;
	}

	@Override
	public void getProductInfo(List<String> goodIds, ProductCallback productCallback) {
		;
	}

	@Override
	public void reportData(String eventName, TreeMap<String, String> keyAndValues) {
		;
	}

	@Override
	public void facebookShare(FacebookShareType facebookShareType, String path, FacebookShareCallback facebookShareCallback) {
		;
	}

	@Override
	public void facebookShare(FacebookShareType facebookShareType, FaceBookShareData data, FacebookShareCallback facebookShareCallback) {
		;
	}

	@Override
	public void supportShortterm(ThirdPayCallback thirdPayCallback) {
		;
	}

	/**
	 * A new mutable map each call, so an implementation can add its own languages to it.
	 */
	@Override
	public Map<String, String> getSupportLanguages(Activity activity) {
		return new HashMap<String, String>();
	}

	@Override
	public boolean switchLanguage(Activity activity, String languageKey) {
		// False: no language switch happens by default.
		return false;
	}

	@Override
	public void getRealNameAuth(Activity activity, RealNameAuthCallBack realNameAuthCallBack, boolean needRealNameAuth) {
		;
	}
}
