/*
 * Adapts the FastSdk event listeners to this module's callbacks and wraps a few outgoing SDK
 * calls. The singleton's constructor installs four anonymous listeners into FastSdk's static
 * listener fields, so they exist only once getInstance has been called. Each listener forwards to
 * whichever callback was last registered and drops the event when that callback is null. Init
 * success reads local config, fills mChannelInfo and mChannelId and hands a JSON string of channel
 * parameters to the init callback, and login success relies on that mChannelId to build an encoded
 * access token. report and share turn game-side data into FastSdk calls, and share records the
 * type that the share listener later filters on.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.access.platform.library.AccessFetchMgr;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.access.log.LogUtils;
import com.belrevex.access.open.fastaccess.channel.request.EventType;
import com.belrevex.access.open.fastaccess.channel.request.GoodsInfo;
import com.belrevex.access.open.fastaccess.channel.request.PlayerInfo;
import com.belrevex.access.open.fastaccess.channel.request.ShareParams;
import com.belrevex.access.open.fastaccess.channel.request.ShareType;
import com.belrevex.access.open.fastaccess.channel.result.InitResult;
import com.belrevex.access.open.fastaccess.channel.result.LoginResult;
import com.belrevex.access.open.fastaccess.interf.HLAccountListener;
import com.belrevex.access.open.fastaccess.interf.HLPaymentListener;
import com.belrevex.access.open.fastaccess.interf.HLShareListener;
import com.belrevex.access.open.fastaccess.interf.HLSystemListener;
import com.belrevex.access.open.fastaccess.utils.SPUtils;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertMaker {

    private static final String TAG = "ConvertMaker";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ConvertMaker mConvertMaker;
    private InitCallback mInitCallback;
    private ExitCallback mExitCallback;
    private PayCallback mPayCallback;
    private ProductCallback mProductCallback;
    private LoginCallback mLoginCallback;
    private FacebookShareCallback mShareCallback;
    /**
     * Type passed to the most recent share call; the share listener forwards results only while it
     * is FACEBOOK.
     */
    ShareType mShareType;
    /**
     * Null until the SDK reports init success, then replaced by a new object on each success.
     */
    public ChannelInfo mChannelInfo;
    /**
     * Stays 0 until init success parses biChannelId; login success treats 0 as not initialised and
     * fails.
     */
    private int mChannelId;
    private String mDeviceId = "";

    /**
     * The unsynchronized check keeps later calls cheap, and the second check inside the lock stops
     * two racing threads from each running the constructor and installing the listeners twice.
     */
    public static ConvertMaker getInstance() {
        if (mConvertMaker == null) {
            synchronized (ConvertMaker.class) {
                if (mConvertMaker == null) {
                    mConvertMaker = new ConvertMaker();
                }
            }
        }
        return mConvertMaker;
    }

    /**
     * The context must be an Activity because it is cast before being passed on; customParam is
     * not read.
     */
    public static void accountManage(Context activity, Object customParam) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.openAccountCenter((Activity) activity);
    }

    /**
     * The context must be an Activity, since it is cast before the call.
     */
    public static void customerService(Context activity) {
        com.belrevex.access.open.fastaccess.channel.FastSdk.openService((Activity) activity);
    }

    /**
     * Stores the device id together with the callback for init success or failure; a later call
     * replaces both.
     */
    public void registerInitCallback(String deviceId, InitCallback callback) {
        mDeviceId = deviceId;
        mInitCallback = callback;
    }

    public void registerExitCallback(ExitCallback exitCallback) {
        mExitCallback = exitCallback;
    }

    public void registerPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    public void registerProductCallback(ProductCallback productCallback) {
        mProductCallback = productCallback;
    }

    public void registerLoginCallback(LoginCallback callback) {
        mLoginCallback = callback;
    }

    public void registerShareCallback(FacebookShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public LoginCallback getmLoginCallback() {
        return mLoginCallback;
    }

    /**
     * Private so instances come only from getInstance; creating one immediately installs the SDK
     * listeners.
     */
    private ConvertMaker() {
        listenSDK();
    }

    private void listenSDK() {
        com.belrevex.access.open.fastaccess.channel.FastSdk.hlSystemListener = new HLSystemListener() {
            @Override
            public void onInitSuccess(InitResult result) {
                // Both ids come from local config as strings. Integer.valueOf throws
                // NumberFormatException when biChannelId is missing or not numeric, so in that
                // case nothing below runs and no init callback fires.
                String channelId = AccessFetchMgr.fetchInstance().LocalConfigVal("biChannelId");
                mChannelId = Integer.valueOf(channelId);
                String gameId = AccessFetchMgr.fetchInstance().LocalConfigVal("biGameId");
                mChannelInfo = new ChannelInfo();
                JSONObject jsonParamObj = new JSONObject();
                if (!TextUtils.isEmpty(gameId)) {
                    jsonParamObj.put("biGameId", gameId);
                    mChannelInfo.setBiGameId(gameId);
                    // gameId is also sent as a number under oldGameId; a non-empty but non-numeric
                    // value throws here.
                    Integer oldGameId = Integer.valueOf(gameId);
                    jsonParamObj.put("oldGameId", oldGameId);
                }
                String channel = result.getChannel();
                // The biChannel prefix depends on the channel. For example, "facebook" with id 12
                // gives "belrevex_global_12", and an unlisted channel with id 12 gives "belrevex_12".
                if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channelId)) {
                    // channelId was already parsed at the top of this method, so this parse
                    // succeeds whenever that one did.
                    Integer oldChannelId = Integer.valueOf(channelId);
                    jsonParamObj.put("oldChannelId", oldChannelId);
                    String biChannel;
                    if ("hoolaiyyb".equals(channel)) {
                        biChannel = "hoolaiyyb_" + oldChannelId;
                    } else if ("hoolaiysdk".equals(channel)) {
                        biChannel = "hoolaiysdk_" + oldChannelId;
                    } else if ("facebook".equals(channel)) {
                        biChannel = "belrevex_global_" + oldChannelId;
                    } else {
                        biChannel = "belrevex_" + oldChannelId;
                    }
                    jsonParamObj.put("biChannel", biChannel);
                    mChannelInfo.setBiChannel(biChannel);
                }
                // clientIp is always sent as the fixed value 0.0.0.0.
                jsonParamObj.put("clientIp", "0.0.0.0");
                // channel and channelId are set even when the biChannel block was skipped, so
                // channel may be null or empty here.
                mChannelInfo.setChannel(channel);
                jsonParamObj.put("channel", channel);
                jsonParamObj.put("channelId", mChannelId);
                mChannelInfo.setId(mChannelId);
                // mChannelInfo keeps productId as an Integer, or null when gameId is empty, while
                // the JSON carries the raw string.
                mChannelInfo.setProductId(TextUtils.isEmpty(gameId) ? null : Integer.valueOf(gameId));
                jsonParamObj.put("productId", gameId);
                // Example: gameId 5, channelId 12 and an unlisted channel abc give JSON with
                // biGameId "5", oldGameId 5, oldChannelId 12, biChannel belrevex_12, clientIp,
                // channel abc, channelId 12 and productId "5"; the same string is saved on
                // mChannelInfo and passed to the init callback.
                String jsonParam = jsonParamObj.toJSONString();
                mChannelInfo.setInitParams(jsonParam);
                // Without a registered init callback the result is still kept in mChannelInfo, but
                // no one is notified.
                if (mInitCallback != null) {
                    mInitCallback.onInitSuccess(jsonParam);
                }
            }

            @Override
            public void onInitFailed(String errorInfo) {
                if (mInitCallback != null) {
                    mInitCallback.onInitFail(errorInfo);
                }
            }

            // The exit callback gets an empty string because this SDK event carries no data.
            @Override
            public void onCustomExit() {
                if (mExitCallback != null) {
                    mExitCallback.onCustomExit("");
                }
            }

            @Override
            public void onExitSuccess(String result) {
                if (mExitCallback != null) {
                    mExitCallback.onExitSuccess(result);
                }
            }

            @Override
            public void onUpdate(String data) {

            }
        };

        com.belrevex.access.open.fastaccess.channel.FastSdk.hlAccountListener = new HLAccountListener() {
            @Override
            public void onRefreshUser(LoginResult loginResult) {

            }

            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // The full SDK result is serialized here only for logging.
                String data = JSON.toJSONString(loginResult);
                LogUtils.i(TAG, "loginResult:" + data);
                // With no login callback registered the whole conversion is skipped, including the
                // preference write at the end.
                if (mLoginCallback != null) {
                    UserLoginResponse userLoginResponse = new UserLoginResponse();
                    userLoginResponse.setUid(loginResult.getUid());
                    // mChannelId is 0 unless init success ran earlier, so login must follow a
                    // successful init; otherwise the callback gets a failure and no response is
                    // built.
                    if (mChannelId != 0) {
                        JSONObject jsonObject = new JSONObject();
                        // Token and channel id are packed into JSON, then Base64 encoded without
                        // line breaks; for example token abc and channel 12 encode the text
                        // {"token":"abc","channelId":12}.
                        jsonObject.put("token", loginResult.getAccessToken());
                        jsonObject.put("channelId", mChannelId);

                        String accessToken = null;
                        // android.util.Base64 exists only from API level 8, so on older devices
                        // the access token stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            accessToken = Base64.encodeToString(jsonObject.toJSONString().getBytes(), Base64.NO_WRAP);
                        }
                        userLoginResponse.setAccessToken(accessToken);
                    } else {
                        LogUtils.e("channelId is 0!");
                        mLoginCallback.onLoginFailed("数据异常, 请检查返回参数");
                        return;
                    }
                    // Server-side user info, when present, is parsed as JSON whose channelUid and
                    // channel each override the SDK's uid and channel separately, falling back
                    // when a field is empty; for example channelUid u9 with no channel yields
                    // channelUid u9 and the SDK's channel.
                    String state = AccessFetchMgr.fetchInstance().ServerUserInfo();
                    LogUtils.i("ServerUserInfo: " + state);
                    if (!TextUtils.isEmpty(state)) {
                        JSONObject jsonObject = JSONObject.parseObject(state);
                        String channelUid = jsonObject.getString("channelUid");
                        String channel = jsonObject.getString("channel");
                        if (!TextUtils.isEmpty(channelUid)) {
                            userLoginResponse.setChannelUid(channelUid);
                        } else {
                            userLoginResponse.setChannelUid(String.valueOf(loginResult.getUid()));
                        }
                        if (!TextUtils.isEmpty(channel)) {
                            userLoginResponse.setChannel(channel);
                        } else {
                            userLoginResponse.setChannel(loginResult.getChannel());
                        }
                    } else {
                        userLoginResponse.setChannelUid(String.valueOf(loginResult.getUid()));
                        userLoginResponse.setChannel(loginResult.getChannel());
                    }
                    userLoginResponse.setNickName(loginResult.getNickName());
                    // An existing extend map on the response is reused so its entries are kept;
                    // isNew is set to true on every login.
                    Map<String, Object> extendInfo = userLoginResponse.getExtendInfo();
                    if (extendInfo == null) {
                        extendInfo = new HashMap<>();
                    }
                    extendInfo.put("serverArea", loginResult.getServerArea());
                    extendInfo.put("isNew", true);
                    userLoginResponse.setExtendInfo(extendInfo);
                    String response = JSON.toJSONString(userLoginResponse);
                    LogUtils.i(TAG, "return loginResult:" + response);
                    mLoginCallback.onLoginSuccess(userLoginResponse);
                    // Written only after the callback returns, so a callback that throws leaves
                    // the stored type unchanged.
                    SPUtils.getInstance("userInfo").setIntValue("type", -1);
                }
            }

            @Override
            public void onLoginFailed(String reason) {
                if (mLoginCallback != null) {
                    mLoginCallback.onLoginFailed(reason);
                }
            }

            @Override
            public void onLogout(Object... args) {
                if (mLoginCallback != null) {
                    mLoginCallback.onLogout(args);
                }
            }
        };

        com.belrevex.access.open.fastaccess.channel.FastSdk.hlPaymentListener = new HLPaymentListener() {
            @Override
            public void onPaySuccess(String orderId) {
                if (mPayCallback != null) {
                    mPayCallback.onSuccess(orderId);
                }
            }

            @Override
            public void onPayFailed(String data) {
                if (mPayCallback != null) {
                    mPayCallback.onFail(data);
                }
            }

            @Override
            public void onQuerySuccess(List<GoodsInfo> products) {
                if (mProductCallback != null) {
                    // Locking the SDK's list only guards against other code that synchronizes on
                    // the same list while it is read.
                    synchronized (products) {
                        List<PayProduct> payProducts = new ArrayList<>();
                        // Null entries are skipped; if a getter throws, the trace is printed and
                        // the loop stops, so the callback still gets the products converted up to
                        // that point, possibly an empty list.
                        try {
                            for (GoodsInfo product : products) {
                                if (product != null) {
                                    PayProduct payProduct = new PayProduct();
                                    payProduct.setItemId(product.getItemId());
                                    payProduct.setPrice(product.getItemPrice());
                                    payProduct.setPriceTag(product.getShowTag());
                                    payProduct.setPriceLocal(product.getCurrency());
                                    payProducts.add(payProduct);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProductCallback.onProductInfo(payProducts);
                    }
                }
            }

        };

        com.belrevex.access.open.fastaccess.channel.FastSdk.hlShareListener = new HLShareListener() {
            @Override
            public void onShareSuccess() {
                // Results are forwarded only when the last share call used FACEBOOK; other types
                // end here without a callback, and success passes an empty string.
                if (mShareType == ShareType.FACEBOOK && mShareCallback != null) {
                    mShareCallback.onSuccess("");
                }
            }

            @Override
            public void onShareFailed(String reason) {
                if (mShareType == ShareType.FACEBOOK && mShareCallback != null) {
                    mShareCallback.onError(reason);
                }
            }
        };
    }

    /**
     * Mutates the caller's map: each known key is read and then removed, so the map must be
     * modifiable and afterwards holds only the leftover custom entries. A null map is ignored and
     * nothing is reported.
     */
    public void report(Map<String, String> userExtData) {
        if (userExtData == null) {
            return;
        }
        LogUtils.i(TAG, "userInfo report:" + JSON.toJSONString(userExtData));
        PlayerInfo playerInfo = new PlayerInfo();
        // getObj turns missing or empty values into empty strings, so every PlayerInfo field set
        // below is non-null.
        String action = getObj(userExtData, "ACTION");
        userExtData.remove("ACTION");
        playerInfo.setRoleId(getObj(userExtData, "ROLE_ID"));
        userExtData.remove("ROLE_ID");
        playerInfo.setRoleName(getObj(userExtData, "ROLE_NAME"));
        userExtData.remove("ROLE_NAME");
        playerInfo.setRoleLevel(getObj(userExtData, "ROLE_LEVEL"));
        userExtData.remove("ROLE_LEVEL");
        // ZONE_ID fills both the zone and server id, and ZONE_NAME likewise fills both names, so
        // each is removed only after its second read.
        playerInfo.setZoneId(getObj(userExtData, "ZONE_ID"));
        playerInfo.setServerId(getObj(userExtData, "ZONE_ID"));
        userExtData.remove("ZONE_ID");
        playerInfo.setZoneName(getObj(userExtData, "ZONE_NAME"));
        playerInfo.setServerName(getObj(userExtData, "ZONE_NAME"));
        userExtData.remove("ZONE_NAME");
        playerInfo.setBalance(getObj(userExtData, "BALANCE"));
        userExtData.remove("BALANCE");
        playerInfo.setVip(getObj(userExtData, "VIP"));
        userExtData.remove("VIP");
        playerInfo.setPartyName(getObj(userExtData, "PARTY_NAME"));
        userExtData.remove("PARTY_NAME");
        playerInfo.setClassField(getObj(userExtData, "CLASSFIELD"));
        userExtData.remove("CLASSFIELD");
        playerInfo.setPhylum(getObj(userExtData, "PHYLUM"));
        userExtData.remove("PHYLUM");
        // Leftover entries become a flat key:value list: {"guild":"g1","rank":"3"} becomes
        // guild:g1,rank:3 once braces and quotes are stripped, in the order the map yields them.
        // Braces or quotes inside keys or values are stripped too, and with no leftovers extra is
        // not set.
        if (!userExtData.isEmpty()) {
            String extra = JSON.toJSONString(userExtData);
            //过滤掉{}
            extra = extra.replaceAll("[{\\}]", "");
            //将"去掉
            extra = extra.replaceAll("\"", "");
            LogUtils.i(TAG, "extra:" + extra);
            playerInfo.setExtra(extra);
        }
        // The raw ACTION code is passed on as well, so custom actions keep their code even though
        // they share one event type.
        playerInfo.setExtendAction(action);

        EventType eventType = null;
        // action is never null here, because getObj turns a missing ACTION into "". That value,
        // like any other not listed, maps to CustomerAction.
        switch (action) {
            case "1"://进入游戏
                eventType = EventType.EnterServer;
                break;
            case "2"://等级提升接口
                eventType = EventType.LevelUp;
                break;
            case "3"://创建角色
                eventType = EventType.CreateRole;
                break;
            default://除以上3种情况, 其他Action均认定为自定义Action
                eventType = EventType.CustomerAction;
                break;
        }
        com.belrevex.access.open.fastaccess.channel.FastSdk.report(eventType, playerInfo);
    }

    /**
     * Treats null and empty alike and returns an empty string, so callers never receive null.
     */
    private String getObj(Map<String, String> userExtData, String key) {
        String value = userExtData.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * The type is stored before calling the SDK, so a result reported from inside the call is
     * already filtered with it; each call overwrites the previous type.
     */
    public void share(ShareType shareType, ShareType.ChildType childType, ShareParams shareParams) {
        this.mShareType = shareType;
        com.belrevex.access.open.fastaccess.channel.FastSdk.share(shareType, childType, shareParams);
    }

    public void linkData(CommonCallback commonCallback) {

    }

    public void appsflyerReport(String action, Map<String, Object> eventValues) {
        LogUtils.i(TAG, "接口待定处理,Gamer appsflyerReport action:" + action + " eventValues:" + JSON.toJSONString(eventValues));
    }

    public void setAiHelpCRM(Boolean CRM, Map<String, String> mapInfo) {
        LogUtils.i(TAG, "接口待定处理,Gamer setAiHelpCRM CRM:" + CRM + " mapInfo:" + JSON.toJSONString(mapInfo));
    }

}
