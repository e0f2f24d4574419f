/*
 * Exposes the game-facing static API and forwards it to the access-layer FastSdk of the same
 * simple name and to the ConvertMaker singleton. Results travel back through callbacks that each
 * entry point first stores on ConvertMaker (init, login, exit, pay, product, share). The result of
 * a login is reported only if setLoginCallback has already stored a callback, because login()
 * returns early without one. The login route depends on the "type" saved in the "userInfo"
 * preferences, and the provider classes are reached by reflection. Lifecycle methods cast their
 * Context to Activity before forwarding, and many deprecated members are empty or return fixed
 * values.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.access.platform.library.AccessDynamicMgr;
import com.access.platform.library.AccessFetchMgr;
import com.access.platform.library.model.MethodInvoke;
import com.belrevex.access.log.LogUtils;
import com.belrevex.access.open.fastaccess.channel.request.ShareParams;
import com.belrevex.access.open.fastaccess.channel.request.ShareType;
import com.belrevex.access.open.fastaccess.utils.Logger;
import com.belrevex.access.open.fastaccess.utils.SPUtils;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushCallbackInterface;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通道sdk管理类
 * <br/>1. 初始化：{@link #onCreate(Activity, InitCallback)}
 * <br/>2.   登录： {@link #login(Context, Object)}
 * <br/>3.   退出： {@link #exit(Context, Object,ExitCallback)}
 * <br/>4.   登出： {@link #logout(Context, Object)}
 * <br/>5.   支付： {@link #pay(Context, PayParams, PayCallback)}
 */
public class FastSdk {
    private static final String TAG = "fastaccess---";

    /**
     * Login-type codes. login() compares the saved "type" with the literals 1 and 2, which equal
     * google and facebook; every other value, including 0 and 5 to 7, takes the access-layer
     * default login.
     */
    public static final int belrevex = 0;
    /**
     * Google
     */
    public static final int google = 1;
    /**
     * Facebook
     */
    public static final int facebook = 2;

    /**
     * Twitter
     */
    public static final int twitter = 5;

    public static final int yjm = 6;

    public static final int pgs = 7;

    /**
     * These negative codes fall outside 1 and 2, so login() sends them to the default login like
     * any other value.
     */
    public static final int defaultType = -1;
    public static final int tryLogin = -2;
    public static final int recoveryCodeLogin = -3;

    /**
     * This method and the deprecated init variants below do nothing. The working entry point is
     * onCreate(Activity, InitCallback).
     */
    @Deprecated
    public static synchronized void init(Context context) {
    }

    @Deprecated
    public static synchronized void initWithParms(Context context, Map<String, String> initParams) {
    }

    @Deprecated
    public static synchronized void initWithParms(Context context, HandlerThreadRunner glRunner, Map<String, String> initParams) {
    }

    @Deprecated
    public static synchronized void init(Context context, HandlerThreadRunner glRunner) {

    }

    /**
     * Always returns null, so callers get no ChannelInterface.
     */
    @Deprecated
    public static ChannelInterface getChannelInterface() {
    	return null;
    }

    @Deprecated
    public static void onCreate(Context context) {
    }

    /**
     * Reads the cached device id and stores it on ConvertMaker together with the init callback
     * before the access layer's onCreate runs. This puts the callback in place by the time that
     * call executes.
     */
    public static void onCreate(Activity activity, InitCallback initCallback) {
        String deviceId = CacheUtil.getCachePath(activity);
        Logger.i("读取缓存deviceId:"+deviceId);
        ConvertMaker.getInstance().registerInitCallback(deviceId,initCallback);
        com.belrevex.access.open.fastaccess.channel.FastSdk.onCreate(activity);
        // TextUtils.isEmpty is true for both null and "", so a missing cache skips the device-id
        // update entirely.
        if (!TextUtils.isEmpty(deviceId)) {
            AccessDynamicMgr.dynamicInstance().UpdateDeviceId(deviceId);
        }
    }

    /**
     * 设置登录回调
     *
     * @param loginCallback
     */
    public static void setLoginCallback(LoginCallback loginCallback) {
        // login() checks this stored callback first. Without it, login only logs and returns.
        ConvertMaker.getInstance().registerLoginCallback(loginCallback);
    }

    @Deprecated
    public static void applicationInit(Context context, InitCallback initCallback,
                                       LoginCallback loginCallback, PayCallback payCallback) {
    }

    @Deprecated
    public static void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
    }

    /**
     * 推送接口已废弃，返回一个空实现
     */
    @Deprecated
    public static PushInterface getPushInterface(Context context) {
        LogUtils.i(TAG,"getPushInterface action,该接口已废弃");

        // Each call returns a new no-op instance; addLocalNotification always reports 0 and
        // nothing is scheduled.
        return new PushInterface() {
            @Override
            public void setPushCallback(PushCallbackInterface pushCallbackInterface) {

            }

            @Override
            public long addLocalNotification(Context context, LocalMessage localMessage) {
                return 0;
            }

            @Override
            public void clearLocalNotifications(Context context) {

            }
        };
    }

    /**
     * 获取BI接口{@link BiInterface}，只打印数据并直接回调"ok"
     */
    public static BiInterface getBiInterface(Context context) {
       // Every call builds a new instance whose sendBIData only logs the metric and JSON, then
       // answers "ok" on the caller's thread. A null sendBICallback throws NullPointerException.
       BiInterface biInterface= new BiInterface() {
            @Override
            public void sendBIData(String metric, String jsonString, SendBICallback sendBICallback) {
                LogUtils.i(TAG,"sendBiData:metric:"+ metric+",jsonString:" + jsonString );
                sendBICallback.onResult("ok");
            }
        };
        return biInterface;

    }

    /**
     * 登陆，根据上次的登录方式选择 Google、Facebook 或默认登录
     *
     * @param activity
     * @param customParm 不再使用
     */
    public static void login(Context activity, Object customParm) {
        LogUtils.i(TAG,"login");
        // With no login callback registered, the method returns before any login is attempted, so
        // no failure is reported to the game either.
        if(ConvertMaker.getInstance().getmLoginCallback()==null){
            LogUtils.i(TAG, "loginCallback is null");
            return;
        }
        final String GoogleName = "com.belrevex.oversea.login.google.GgLogin";
        final String FacebookName = "com.belrevex.oversea.login.facebook.Fblogin";
        // Picks the route from the login type stored in the "userInfo" preferences: 1 goes to
        // GgLogin, 2 to Fblogin, and any other value to the access-layer login.
        int loginType = SPUtils.getInstance("userInfo").init(activity).getIntValue("type");
        Logger.i("old loginType："+loginType);
        if(1==loginType) {
            String googleClientId = AccessFetchMgr.fetchInstance().LocalConfigVal("googleClientId");
            // GgLogin needs a client id from local config. If it is null or empty, the failure is
            // reported at once and no reflection happens.
            if(TextUtils.isEmpty(googleClientId)){
                Logger.i("googleClientId is null");
                ConvertMaker.getInstance().getmLoginCallback().onLoginFailed("googleClientId is null");
                return;
            }
            try {
                // The GameInvoke notification runs before reflection, so it still fires when the
                // provider class is missing and the login then fails.
                AccessDynamicMgr.dynamicInstance().GameInvoke(MethodInvoke.M_LOGIN);

                // The class is looked up by name at run time. If it is absent from the build,
                // ClassNotFoundException is caught below and turned into onLoginFailed.
                Class<?> GoogleClass = Class.forName(GoogleName);
                // Takes the first declared constructor and calls it with no arguments. This works
                // only if that constructor has no parameters; otherwise the exception lands in the
                // catch below.
                Constructor<?> GoogleConstructor = GoogleClass.getDeclaredConstructors()[0];
                GoogleConstructor.setAccessible(true);
                Object googleObject = GoogleConstructor.newInstance();

                Class<?> cls = Class.forName("com.belrevex.oversea.model.BindType");
                Field SWITCHACCOUNTField =  cls.getDeclaredField("SWITCHACCOUNT");
                // SWITCHACCOUNT is read as a static field, hence the null receiver, and passed as
                // the bind type.
                Object switchAccount = SWITCHACCOUNTField.get(null);

                // The lookup needs the exact signature (Activity, String, BindType); any mismatch
                // throws NoSuchMethodException.
                Method loginM = GoogleClass.getDeclaredMethod("login", Activity.class,String.class, cls);
                loginM.setAccessible(true);
                // If the Context is not an Activity, the ClassCastException is raised inside the
                // try and reported as a login failure.
                loginM.invoke(googleObject,(Activity) activity,googleClientId,switchAccount);

            } catch (Exception e) {
                ConvertMaker.getInstance().getmLoginCallback().onLoginFailed("GgLogin.login hava an error");
                Logger.i("GgLogin.login hava an error: " + e.getMessage());
            }
        }else if(2==loginType) {
            try {
                AccessDynamicMgr.dynamicInstance().GameInvoke(MethodInvoke.M_LOGIN);
                Class<?> FacebookClass = Class.forName(FacebookName);
                Constructor<?> FacebookConstructor = FacebookClass.getDeclaredConstructors()[0];
                FacebookConstructor.setAccessible(true);
                Object facebookObject = FacebookConstructor.newInstance();

                Class<?> cls = Class.forName("com.belrevex.oversea.model.BindType");
                Field SWITCHACCOUNTField =  cls.getDeclaredField("SWITCHACCOUNT");
                Object switchAccount = SWITCHACCOUNTField.get(null);

                // The Fblogin variant takes only (Activity, BindType), with no client id.
                Method loginM = FacebookClass.getDeclaredMethod("login", Activity.class, cls);
                loginM.setAccessible(true);
                loginM.invoke(facebookObject,(Activity) activity,switchAccount);

            } catch (Exception e) {
                ConvertMaker.getInstance().getmLoginCallback().onLoginFailed("Fblogin.login hava an error");
                Logger.i("Fblogin.login hava an error: " + e.getMessage());
            }
        }else{
            // Default route. The access layer runs its own login and reports through the callback
            // checked above.
            com.belrevex.access.open.fastaccess.channel.FastSdk.login();
        }

    }

    @Deprecated
    public static void login(Context activity, Object customParm, Object onMaintenanceCallback) {
    }

    /**
     * 退出，游戏进入登录界面
     *
     * @param activity
     * @param customParm
     */
    public static void logout(Context activity, Object customParm) {
        // Both arguments are ignored.
        com.belrevex.access.open.fastaccess.channel.FastSdk.logout();
    }

    /**
     * 登出,一般用于退出游戏
     *
     * @param activity
     * @param customParm
     */
    public static void exit(Context activity, Object customParm, ExitCallback exitCallback) {
        // The exit callback is stored before forwarding so the access layer's exit result can
        // reach it.
        ConvertMaker.getInstance().registerExitCallback(exitCallback);
        com.belrevex.access.open.fastaccess.channel.FastSdk.exit();
    }

    /**
     * 进入账号管理
     *
     * @param activity
     * @param customParm
     */
    public static void accountManage(Context activity, Object customParm) {
        // Both arguments go unchanged to the static ConvertMaker.accountManage.
        ConvertMaker.accountManage(activity,customParm);
    }

    @Deprecated
    public static boolean hasAccountManage() {
        return true;
    }

    @Deprecated
    public static void community(Context activity, Object customParm) {
    }

    @Deprecated
    public static boolean hasCommunity() {
        return false;
    }

    /**
     * 进入客服
     *
     * @param activity
     */
    public static void customerService(Context activity) {
        ConvertMaker.customerService(activity);
    }

    @Deprecated
    public static boolean hasCustomerService() {
        return true;
    }

    /**
     * 支付
     *
     * @param activity
     * @param itemName     道具名称
     * @param itemPrice    商品标价
     * @param callBackInfo 订单id回调要的串
     */
    @Deprecated
    public static void pay(Context activity, String itemName, Integer itemPrice,
                           String callBackInfo) {
        pay(activity, null, itemName, itemPrice, callBackInfo);
    }

    @Deprecated
    public static void pay(Context activity, String userId, String itemName, Integer itemPrice,
                           String callBackInfo) {
    }

    public static void pay(Context context, PayParams payParams, PayCallback payCallback){
        // The callback is stored before the order is sent, so a result cannot arrive ahead of it.
        ConvertMaker.getInstance().registerPayCallback(payCallback);
        com.belrevex.access.open.fastaccess.channel.request.PayParams params = new com.belrevex.access.open.fastaccess.channel.request.PayParams();
        params.setAmount(payParams.getAmount());
        params.setCount(payParams.getCount());
        params.setItemId(payParams.getItemId());
        params.setItemName(payParams.getItemName());
        // The whole extend map is passed on as opt; when extend is null, opt is null too.
        params.setOpt(payParams.getExtend());
        // Currency comes from the "currency" extend parameter. For example, "USD" is kept, while a
        // missing or empty value becomes "CNY".
        String currency = payParams.getExtendParam("currency");
        if(TextUtils.isEmpty(currency)){
            currency = "CNY";
        }
        params.setCurrency(currency);
        params.setCallbackInfo(payParams.getCallbackInfo());
        // The null check is needed because extend may be absent. A NOTIFY_URL_KEY value that is
        // not a String throws ClassCastException here.
        if(payParams.getExtend()!=null){
            if(payParams.getExtend().containsKey("NOTIFY_URL_KEY")){
                params.setNotifyUrl((String) payParams.getExtend().get("NOTIFY_URL_KEY"));
            }
        }
        com.belrevex.access.open.fastaccess.channel.FastSdk.pay(params);
    }

    /**
     * Passes the result to Fblogin, then to GgLogin, then to the access layer. Each provider step
     * has its own try, so a missing or failing class does not stop the later ones.
     */
    public static void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        final String FacebookName = "com.belrevex.oversea.login.facebook.Fblogin";
        try {
            Class<?> FacebookClass = Class.forName(FacebookName);
            // A fresh instance is built for every call, so the invoked onActivityResult sees none
            // of the instance fields of the object that login() created.
            Constructor<?> FacebookConstructor = FacebookClass.getDeclaredConstructors()[0];
            FacebookConstructor.setAccessible(true);
            Method onResultMethod = FacebookClass.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResultMethod.setAccessible(true);
            onResultMethod.invoke(FacebookConstructor.newInstance(), requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.i("Fblogin.onActivityResult hava an error: " + e.getMessage());
        }
        final String GoogleName = "com.belrevex.oversea.login.google.GgLogin";
        try {
            Class<?> GoogleClass = Class.forName(GoogleName);
            Constructor<?> GoogleConstructor = GoogleClass.getDeclaredConstructors()[0];
            GoogleConstructor.setAccessible(true);
            Method onResultMethod = GoogleClass.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResultMethod.setAccessible(true);
            onResultMethod.invoke(GoogleConstructor.newInstance(), requestCode, resultCode, data);
        } catch (Exception e) {
            Logger.i("GgLogin.onActivityResult hava an error: " + e.getMessage());
        }

        // This cast sits outside any try, so a non-Activity Context throws ClassCastException to
        // the caller after both provider steps have run.
        com.belrevex.access.open.fastaccess.channel.FastSdk.onActivityResult((Activity) activity, requestCode, resultCode, data);


    }

    /**
     * This and the lifecycle methods below cast the Context to Activity. A non-Activity Context
     * throws ClassCastException before anything is forwarded.
     */
    public static void onDestroy(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onDestroy((Activity) activity);
    }

    public static void onPause(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onPause((Activity) activity);
    }

    public static void onRestart(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onRestart((Activity) activity);
    }

    public static void onResume(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onResume((Activity) activity);
    }

    public static void onStop(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onStop((Activity) activity);
    }

    public static void onStart(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onStart((Activity) activity);
    }

    /**
     * Only logs; newConfig is not passed anywhere.
     */
    public static void onConfigurationChanged(Context activity, Configuration newConfig) {
        LogUtils.i(TAG,"onConfigurationChanged");
    }

    /**
     * 上报数据，在登录成功、创角、升级成功等节点时调用
     *
     * @param activity
     * @param params
     */
    public static void setUserExtData(Context activity, Map<String, String> params) {
        // The map goes unchanged to ConvertMaker.report. The activity argument is not used.
        ConvertMaker.getInstance().report(params);
    }

    public static void onNewIntent(Intent intent) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onSaveInstanceState(outState);
    }

    public static void onBackPressed() {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onBackPressed();
    }

    @Deprecated
    public static boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Deprecated
    public static boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Deprecated
    public static ChannelInfo getChannelInfo() {
        // Returns ConvertMaker's mChannelInfo field directly, not a copy made here.
        return ConvertMaker.getInstance().mChannelInfo;
    }


    @Deprecated
    public static void crashReport(Context activity, Exception e) {
    }

    @Deprecated
    public static void reportData(String eventName, TreeMap<String, String> values) {

    }

    @Deprecated
    public static void getServerList(Context activity, String serversUrl, GetServerListCallback getServerListCallback) {
    }

    @Deprecated
    public static void selectServer(Context activity, String serverId, SelectServerCallback callback) {
    }

    @Deprecated
    public static int getBalance() {
        return 0;
    }

    /**
     * The two getSdkVersion overloads return different fixed strings, "1.0" and "2.0".
     */
    @Deprecated
    public static String getSdkVersion() {
        return "1.0";
    }

    @Deprecated
    public static String getSdkVersion(Context context) {
        return "2.0";
    }

    /**
     * 获取清单文件中 meta-data 的字符串
     * @param context
     * @param key
     * @return
     */
    @Deprecated
    public static String getMetaDataConfig(Context context, String key) {
        // Returns "" when the package is not found, when there is no meta-data bundle, or when the
        // key is absent. Other values go through toString, so an integer entry 5 gives "5".
        String val = "";
        ApplicationInfo applicationInfo;

        try {
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            return val;
        }

        if (null != applicationInfo && null != applicationInfo.metaData) {
            final Object objVal = applicationInfo.metaData.get(key);
            val = (objVal == null ? "" : objVal.toString());
        }
        return val;
    }

    @Deprecated
    public static void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
    }


    @Deprecated
    public static void setServerPayCallback(ServerPayCallback serverPayCallback) {
    }

    @Deprecated
    public static ServerPayCallback getServerPayCallback() {
        return null;
    }


    @Deprecated
    public static Map<Integer, String> getSpecialFunctionCodes() {
        return new HashMap<Integer, String>();
    }

    public static void invokeSpecialFunction(int functionCode, Object... obj) {
        // A call with no extra arguments is logged and ignored for every function code, including
        // codes that take none.
        if (obj==null||obj.length<=0){
            LogUtils.i(TAG,"参数不可为空");
            return;
        }
        switch (functionCode){
            case 8: {//AppsFlyer 事件上报
                // Logging obj concatenates the array object itself, not its elements.
                LogUtils.i(TAG, "Game send AF报送参数:" + obj.toString());
                // Expects two Strings, an event name and a value. They are sent as a one-entry
                // map, e.g. ("level", "5") gives {level=5}; a name alone gives {level=null}.
                String eventName = (String) obj[0];
                // A first or second argument that is not a String throws ClassCastException out of
                // this method.
                String eventValue = obj.length > 1 ? (String) obj[1] : null;
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(eventName, eventValue);

                ConvertMaker.getInstance().appsflyerReport(eventName,eventValues);

                break;
            }
            case 112: {//文本分享
                String title = "";
                String textContext = "";
                // Needs a String title and a String body. Anything else leaves the switch
                // silently, with no log.
                if(obj.length<=1||!(obj[0] instanceof String)||!(obj[1] instanceof String)){
                    break;
                }
                title = (String) obj[0];
                textContext = (String) obj[1];
                LogUtils.i(TAG,"分享链接 params: title: "+title+", TextContext: "+textContext);
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setContent(textContext);
                ConvertMaker.getInstance().share(ShareType.SYSTEM, ShareType.ChildType.SYSTEM_TEXT,shareParams);

                break;
            }
            case 113: {//图片
                String title = "";
                // Needs a String title and a Uri; the Uri's string form travels in the picPath
                // field.
                if (obj.length <= 1 || !(obj[0] instanceof String) || !(obj[1] instanceof Uri)) {
                    break;
                }
                title= (String) obj[0];
                Uri uri = (Uri) obj[1];
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setPicPath(uri.toString());
                ConvertMaker.getInstance().share(ShareType.SYSTEM, ShareType.ChildType.SYSTEM_IMG,shareParams);

                break;
            }
            case 114: {//多张图片
                String title = "";
                // The list must be an ArrayList, since other List types fail this check, and each
                // element must be a Uri.
                if (obj.length <= 1 || !(obj[0] instanceof String) || !(obj[1] instanceof ArrayList)) {
                    break;
                }
                boolean isUri = true;
                List arrayList = (List) obj[1];
                for (Object o : arrayList) {
                    if (!(o instanceof Uri)) {
                        isUri = false;
                        break;
                    }
                }
                if (isUri) {
                    // An empty list leaves picPath as "", so nothing is shared and nothing is
                    // logged. For [u1, u2], picPath ends as u2.toString().
                    String picPath = "";
                    // 只分享列表中的最后一张图片
                    for (Uri uri : (ArrayList<Uri>) arrayList) {
                        picPath = uri.toString();
                    }
                    if (!TextUtils.isEmpty(picPath)) {
                        ShareParams shareParams = new ShareParams();
                        title = (String) obj[0];
                        shareParams.setTitle(title);
                        shareParams.setPicPath(picPath);
                        ConvertMaker.getInstance().share(ShareType.SYSTEM, ShareType.ChildType.SYSTEM_IMG, shareParams);
                    }

                } else {
                    LogUtils.i(TAG, "路径参数错误");
                }

                break;
            }
            case 115: {//文件
                String path = "";
                String title = "";
                // Same argument rule as code 113, but a rejected call is logged. The file Uri is
                // carried in picPath with the SYSTEM_FILE child type.
                if (obj.length <= 1 || !(obj[0] instanceof String) || !(obj[1] instanceof Uri)) {
                    LogUtils.i(TAG,"路径或参数错误");
                    break;
                }
                Uri uri = (Uri) obj[1];
                path = uri.toString();
                ShareParams shareParams = new ShareParams();

                title = (String) obj[0];
                shareParams.setTitle(title);
                shareParams.setPicPath(path);
                ConvertMaker.getInstance().share(ShareType.SYSTEM, ShareType.ChildType.SYSTEM_FILE,shareParams);

                break;
            }
            // Codes 120 to 127 only log and share nothing.
            case 120: //信鸽初始化
                Logger.i("调用了信鸽初始化,该功能已废弃!");
                break;

            case 121://updateXGTags
                Logger.i("updateXGTags,该功能已废弃!");
                break;
            case 122://removeXGTags
                Logger.i("removeXGTags,该功能已废弃!");
                break;
            case 123://queryXGTags
                Logger.i("queryXGTags,该功能已废弃!");
                break;
            case 124://clearXGTags
                Logger.i("clearXGTags,该功能已废弃!");
                break;
            case 125://cancelAllNotifaction
                Logger.i("cancelAllNotifaction,该功能已废弃!");
                break;
            case 126://uploadXGLog
                Logger.i("uploadXGLog,该功能已废弃!");
                break;
            case 127://getXGToken
                Logger.i("getXGToken,该功能已废弃!");
                break;
            case 128://AiHelp 客服 CRM
                // Needs a Map first and a Boolean second, otherwise the call is ignored. The map
                // is cast unchecked to Map<String, Object>.
                if (obj.length > 1 && obj[0] instanceof Map && obj[1] instanceof Boolean) {
                    Map<String, Object> map = (Map<String, Object>) obj[0];
                    boolean isShow = (boolean) obj[1];
                    ConvertMaker.getInstance().setAiHelpCRM(isShow,map);
                }
                break;
            case 273:{//linkData
                // Wraps the caller's callback. Whatever the linkData result carries, the caller
                // receives status 111, success true and only args[0]; an empty args array throws
                // ArrayIndexOutOfBoundsException inside the wrapper.
                if(obj[0]!=null&&obj[0] instanceof CommonCallback){
                    final CommonCallback callback = (CommonCallback) obj[0];
                    ConvertMaker.getInstance().linkData(new CommonCallback() {
                        @Override public void process(int status, boolean success, Object... args) {
                            callback.process(111,true,args[0]);
                        }
                    });

                }
                break;
            }
            // Unknown codes are ignored without logging.
            default:
                break;
        }
    }

    @Deprecated
    public static boolean hasFunctionCode(int funCode) {
        return true;
    }

    /**
     * 查询商品信息
     *
     * @param productsId
     * @param productCallback
     */
    public static void getProductInfo(List<String> productsId, ProductCallback productCallback) {
        // The product callback is stored first so the goods query can report through it.
        ConvertMaker.getInstance().registerProductCallback(productCallback);
        com.belrevex.access.open.fastaccess.channel.FastSdk.queryGoodsInfo();
    }

    public static void facebookShare(FacebookShareType facebookShareType, String picPath, FacebookShareCallback facebookShareCallback) {
        // Registers the share callback, then sends picPath as a link-type share.
        ConvertMaker.getInstance().registerShareCallback(facebookShareCallback);
        ShareParams shareParams = new ShareParams();
        shareParams.setPicPath(picPath);
        ConvertMaker.getInstance().share(ShareType.FACEBOOK, ShareType.ChildType.FACEBOOK_LINK,shareParams);
    }

    public static void facebookShare(FacebookShareType facebookShareType, FaceBookShareData shareData, FacebookShareCallback facebookShareCallback) {
        // A null shareData throws NullPointerException here, before any callback is registered.
        LogUtils.i(TAG,"facebookShare type:"+facebookShareType+" title:"+shareData.getHashTag());
        if(shareData.getBitMap()!=null){
            for(String item:shareData.getBitMap()){
                LogUtils.i(TAG,"facebookShare path:"+item);
            }
        }
        ConvertMaker.getInstance().registerShareCallback(facebookShareCallback);
        ShareParams shareParams = new ShareParams();
        String title = shareData.getHashTag();
        // An empty or null hashtag becomes "#facebook" for every share type.
        if(TextUtils.isEmpty(title)){
            title = "#facebook";
        }
        shareParams.setTitle(title);
        if(facebookShareType == FacebookShareType.LINK){
            shareParams.setContent(shareData.getQuote());
            shareParams.setShareUrl(shareData.getUrl());
            ConvertMaker.getInstance().share(ShareType.FACEBOOK, ShareType.ChildType.FACEBOOK_LINK,shareParams);
        }else if(facebookShareType == FacebookShareType.IMAGE){
            // setPicPath overwrites on each pass, so only the last path is sent: ["a", "b"] gives
            // "b".
            if(shareData.getBitMap()!=null){
                for(String item:shareData.getBitMap()){
                    shareParams.setPicPath(item);
                }
            }
            ConvertMaker.getInstance().share(ShareType.FACEBOOK, ShareType.ChildType.FACEBOOK_IMG,shareParams);
        }else{
            String picPath = shareData.getVideoPath();
            shareParams.setPicPath(picPath);
            ConvertMaker.getInstance().share(ShareType.FACEBOOK, ShareType.ChildType.FACEBOOK_VIDEO,shareParams);
        }


    }

    @Deprecated
    public static Map<String,String> getSupportLanguages(Activity activity){
        return new HashMap<>();
    }

    @Deprecated
    public static boolean switchLanguage(Activity activity,String languageType){
        return false;
    }

    @Deprecated
    private static synchronized ChannelInterface getChannelInterface(Context activity) {
        return null;
    }

    @Deprecated
    public static void supportShortterm(ThirdPayCallback thirdPayCallback) {

    }

    @Deprecated
    private static void setPermissions(String perName, String perDesc) {
    }

    @Deprecated
    public static void setPermissions(Map<String, String> permessionMap) {
        // A null map is a no-op. Each entry goes to the private two-argument overload, whose body
        // is empty.
        if (permessionMap != null) {
            for (Map.Entry<String, String> entry : permessionMap.entrySet()) {
                setPermissions(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 获取实名认证，直接回调成功
     * @param rncallback      		实名认证回调
     * @param needRealNameAuth   	是否需要实名认证
     */
    @Deprecated
    public static void getRealNameAuth(Activity activity,RealNameAuthCallBack rncallback,boolean needRealNameAuth) {
        // Reports success at once with the values true, 24 and "", whatever needRealNameAuth is. A
        // null rncallback throws NullPointerException.
        rncallback.onSuccess(true,24, "");
    }

}
