/*
 * Sets out the contract each channel implementation fulfils: lifecycle hooks, login and payment
 * flows, server selection, push and analytics access, and optional features probed through has
 * methods and function codes. FastSdk holds one instance and forwards to it, and the AIR bridge
 * reaches setUserExtData through FastSdk. Some operations come in pairs: a deprecated synchronous
 * form that returns its result, and a callback form. pay has four overloads; they add the user, a
 * pay id, or a params object with its own callback.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 渠道接口
 * 
 */
public interface ChannelInterface {

  /**
   * 主要用于桥接，执行一个自定义方法
   */
  public Object executeMethod(String method, Object ext1, Object ext2, Object ext3, Object ext4);

  /**
   * 注册线程切换器
   * 
   * @param glRunner
   */
  public void setGLRunner(HandlerThreadRunner glRunner);

  /**
   * 应用启动初始化
   */
  public void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback);

  /**
   * 应用启动初始化
   */
  public void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback);

  /**
   * Initialisation with no callbacks, unlike the two overloads above.
   */
  public void applicationInit(Context context);

  /**
   * 初始化
   */
  public void onCreate(Context context, InitCallback initCallback);

  /**
   * Takes the LoginCallback from the callback package, a different type from the same-package
   * LoginCallback that applicationInit receives.
   */
  public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback);

  /**
   * 应用关闭
   */
  public void applicationDestroy(Context context);

  /**
   * 推送接口
   * 
   * @param context
   */
  public PushInterface getPushInterface(Context context);

  /**
   * 大数据接口
   * 
   * @param context
   */
  public BiInterface getBiInterface(Context context);


  /**
   * 登陆游戏
   * 
   * @param context
   * @param customParam
   */
  public void login(Context context, Object customParam);

  /**
   * 登陆游戏，带维护回调
   */
  public void login(Context context, Object customParam, OnMaintenanceCallback onMaintenanceCallback);


  /**
   * 退出登陆
   * 
   * @param context
   * @param customParam
   */
  public void logout(Context context, Object customParam);


  /**
   * 退出游戏
   * 
   * @param context
   * @param customParam
   * @param exitCallback
   */
  public void exit(Context context, Object customParam, ExitCallback exitCallback);

  /**
   * 退出游戏
   */
  public void exit();

  /**
   * 用户中心
   * 
   * @param context
   * @param customParam
   */
  public void accountManage(Context context, Object customParam);


  /**
   * 用户中心是否有效
   */
  public boolean hasAccountManage();


  /**
   * 社区
   * 
   * @param context
   * @param customParam
   */
  public void community(Context context, Object customParam);


  /**
   * 社区是否有效
   */
  public boolean hasCommunity();

  /**
   * 客服中心
   */
  public void customerService(Context context);

  /**
   * Pairs with customerService, as hasAccountManage pairs with accountManage.
   */
  public boolean hasCustomerService();


  /**
   * 切换账号
   * 
   * @param context
   */
  public void switchAccount(Context context);

  /**
   * 充值
   * 
   * @param context
   * @param itemName
   * @param amount
   * @param callBackInfo
   */
  public void pay(Context context, String itemName, Integer amount, String callBackInfo);


  /**
   * 充值
   * 
   * @param context
   * @param userId
   * @param itemName
   * @param amount
   * @param callBackInfo
   */
  public void pay(Context context, String userId, String itemName, Integer amount, String callBackInfo);


  /**
   * 充值
   * 
   * @param context
   * @param userId
   * @param itemName
   * @param amount
   * @param payId
   * @param callBackInfo
   */
  public void pay(Context context, String userId, String itemName, Integer amount, String payId, String callBackInfo);

  /**
   * 充值
   */
  public void pay(Context context, PayParams payParams, PayCallback payCallback);

  /**
   * FastSdk forwards its lifecycle calls to this method and the ones below, unchanged.
   */
  public void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

  /**
   * This is the overload FastSdk.onCreate calls; the one taking an InitCallback is separate.
   */
  public void onCreate(Context context);

  public void onDestroy(Context context);

  public void onPause(Context context);

  public void onRestart(Context context);

  public void onResume(Context context);

  public void onStop(Context context);

  public void onStart(Context context);


  public void onConfigurationChanged(Context context, Configuration newConfig);


  /**
   * Receives the string map the AIR bridge builds from a JSON object, or the one passed through
   * FastSdk.setUserExtData.
   */
  public void setUserExtData(Context context, Map<String, String> map);

  /**
   * @param intent
   */
  public void onNewIntent(Intent intent);

  public void onSaveInstanceState(Bundle outState);

  public void onBackPressed();

  public boolean dispatchKeyEvent(KeyEvent event);

  public boolean dispatchTouchEvent(MotionEvent event);

  /**
   * Same shape as the Android permission result: parallel arrays of permissions and grant results.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  public ChannelInfo getChannelInfo();

  public Context getCurrentContext();

  /**
   * 服务器列表
   * 
   * @param context
   * @param version
   * @return
   */
  @Deprecated
  public ServerInfos getServerList(Context context, String version);

  /**
   * 服务器列表
   * 
   * @param context
   * @param version
   * @param getServerListCallback
   */
  public void getServerList(Context context, String version, GetServerListCallback getServerListCallback);


  /**
   * Synchronous form; FastSdk uses the callback overload below.
   */
  @Deprecated
  public boolean selectServer(Context context, String serverId);

  /**
   * 选择服务器
   * 
   * @param context
   * @param serverId
   * @param callback
   */
  public void selectServer(Context context, String serverId, SelectServerCallback callback);


  /**
   * FastSdk.getBalance reads this through the context-free lookup, so with no channel the value
   * comes from the empty implementation.
   */
  public int getBalance();

  public String getSdkVersion();

  /**
   * FastSdk.getSdkVersion calls the overload without a context.
   */
  public String getSdkVersion(Context context);

  /**
   * 获取AndroidManifest.xml中的自定义配置项
   * 
   * @param context
   * @param key
   * @return
   */
  public String getMetaDataConfig(Context context, String key);


  public void setBindPhoneCallback(BindPhoneCallback callback);

  /**
   * Setter and getter for the server pay callback; FastSdk exposes both.
   */
  public void setServerPayCallback(ServerPayCallback serverPayCallback);

  public ServerPayCallback getServerPayCallback();

  /**
   * 特殊功能
   */
  public Map<Integer, String> getSpecialFunctionCodes();

  /**
   * Function codes are ints, matching the key type of getSpecialFunctionCodes.
   */
  public boolean hasFunctionCode(int functionCode);

  /**
   * Arguments are untyped varargs, so the compiler does not check what each code expects.
   */
  public void invokeSpecialFunction(int functionCode, Object... params);

  public void getProductInfo(List<String> goodIds, ProductCallback productCallback);

  /**
   * 数据上报
   */
  public void reportData(String eventName, TreeMap<String, String> keyAndValues);

  public void facebookShare(FacebookShareType facebookShareType, String path, FacebookShareCallback facebookShareCallback);

  /**
   * Second share overload: it takes a FaceBookShareData object in place of a path string and
   * reports through the same callback type.
   */
  public void facebookShare(FacebookShareType facebookShareType, FaceBookShareData data, FacebookShareCallback facebookShareCallback);

  /**
   * 统一的分期支付接口
   */
  public void supportShortterm(ThirdPayCallback thirdPayCallback);

  public Map<String, String> getSupportLanguages(Activity activity);

  public boolean switchLanguage(Activity activity, String languageKey);

  public void getRealNameAuth(Activity activity, RealNameAuthCallBack realNameAuthCallBack, boolean needRealNameAuth);
}
