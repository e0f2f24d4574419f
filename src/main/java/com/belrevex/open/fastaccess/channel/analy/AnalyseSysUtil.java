/*
 * Reports game and SDK activity to the Analysys analytics agent through a single shared instance.
 * initConfig must run first: it stores the context, sets up the agent and sets the flag that every
 * reporting method checks. Until then those methods only log and return. Role-action maps and
 * payment parameters are turned into event maps in two track overloads. Both rely on the role id,
 * zone, level and VIP fields cached from earlier ACTION calls, and all events pass through the
 * generic track, which merges in the common attributes from getAttribute before sending.
 */
package com.belrevex.open.fastaccess.channel.analy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserExtDataKeys;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class AnalyseSysUtil {

    private static final String TAG = "analyse";
    /**
     * Read only when a payment event is built, where it becomes the transactionid field. Whatever
     * the static holds at that moment is sent.
     */
    public static String ORDERED_ID_INFO = "";
    private static AnalyseSysUtil mInstance = null;
    /**
     * Gate for every reporting method. It is set only at the end of initConfig, after the agent is
     * initialised.
     */
    private boolean mInitConfig = false;
    private String mVersionName;
    private String mRoleId;
    private ChannelInfo mChannelInfo;
    private String mServerId;
    private String mRoleLevel;
    private String mVip;
    private BuildPackageInfo mBuildPackageInfo;
    private Context mContext;


    /**
     * Lazily creates the shared instance. The second null check inside the lock keeps two threads
     * that both saw null from creating two instances.
     */
    public static AnalyseSysUtil getInstance() {
        if (mInstance == null) {
            synchronized (AnalyseSysUtil.class) {
                if (mInstance == null) {
                    mInstance = new AnalyseSysUtil();
                }
            }
        }
        return mInstance;
    }

    public void initConfig(Context context, String analysysAppKey, String analysysDataSentUrl, int analysysDebug) {
        // Stored first, so the context-less track call at the end of this method can reach the
        // agent through it.
        this.mContext = context;
        //获取 buildPackageInfo 和 ChannelInfo
        mBuildPackageInfo = OldProcessApplicationImpl.getBuildPackageInfo(context);
        mChannelInfo = mBuildPackageInfo.getChannelInfo();
        //设置调试模式
        AnalysysAgent.setDebugMode(context, analysysDebug);
        AnalysysConfig config = new AnalysysConfig();
        config.setAppKey(analysysAppKey); //ANALYSYS_KEY
        config.setAutoProfile(true);      //是否开启同步用户属性到事件里的功能，true：开启 false：关闭
        config.setAutoTrackCrash(true);   //是否需要自动跟踪app的崩溃，true：开启 false：关闭
        config.setAutoTrackDeviceId(true);//是否需要自动跟踪设备ID，true：开启 false：关闭
        AnalysysAgent.init(context, config);
        // Links the agent's user identity to the UDID returned by AccessHttpService.
        AnalysysAgent.alias(context, AccessHttpService.getUDID());
        AnalysysAgent.setUploadURL(context, analysysDataSentUrl);//server_url
        mInitConfig = true;
        HashMap<String, Object> event = new HashMap<String, Object>();
        // The first event is sent only after mInitConfig is true; otherwise the gate in the
        // generic track would drop it.
        track("open_app", event);
    }

    /**
     * 设置用户属性
     *
     * @param context
     * @param key
     * @param value
     */
    public void setUserProfile(Context context, String key, Object value) {
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        LogUtil.d(TAG, "用户属性设置 key:" + key + ",value:" + value);
        AnalysysAgent.profileSet(context, key, value);
    }

    /**
     * 设置用户属性
     *
     * @param context
     * @param property
     */
    public void setUserProfile(Context context, Map<String, Object> property) {
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        String jsonString = JSON.toJSONString(property);
        LogUtil.d(TAG, "用户属性设置:" + jsonString);
        AnalysysAgent.profileSet(context, property);
    }

    /**
     * 创建角色 info 上报
     *
     * @param context
     * @param extendData
     */
    private void createRoleInfo(Context context, Map<String, String> extendData) {
        // This method is reached only through ACTION "3" in track. It uses mRoleId as cached by an
        // earlier ACTION "1"; without that call the role id is null.
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        Map<String, Object> property = new HashMap<>();
        String zoneId = extendData.get("ZONE_ID");
        property.put(AnalseUserInfo.ROLE_ID, mRoleId);
        // An empty or missing ZONE_ID is reported as the literal text "null", not as an empty
        // value.
        property.put(AnalseUserInfo.SERVER, TextUtils.isEmpty(zoneId) ? "null" : zoneId);//区服ID
        long currentTime = System.currentTimeMillis();
        // The creation time is the time this report runs, stored as epoch milliseconds in text
        // form, for example "1700000000000".
        property.put(AnalseUserInfo.INSTALL_DATE, currentTime + ""); //角色创建日期
        if (mChannelInfo != null) {
            String channel = mChannelInfo.getChannel();//Channel
            property.put(AnalseUserInfo.INSTALL_CREATIVE, channel);
            property.put(AnalseUserInfo.SNID, ChannelInfo.BI_SNID);
            property.put(AnalseUserInfo.GAMEID, ChannelInfo.BI_GAME_ID);
            property.put(AnalseUserInfo.APPSFLYER_ID, "");
        }
        setUserProfile(context, property);
    }

    /**
     * 根据扩展数据中的 ACTION 上报角色事件或 fz_ 开头的自定义事件
     *
     * @param context
     * @param extendData
     */
    public void track(Context context, Map<String, String> extendData) {
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        try {
            // The ACTION value selects the path. A code in BASE_ATION_LIST becomes a role event,
            // any other code starting with "fz_" is sent as a custom event, and everything else is
            // dropped without a log.
            String action = extendData.get("ACTION");
            if (action == null) {
                LogUtil.e(TAG, "action is null!");
                return;
            }
            if (UserExtDataKeys.BASE_ATION_LIST.contains(action)) {
                // Entering a server refreshes all four cached role fields, with missing values
                // stored as "". Later level-up and payment events reuse these values.
                if ("1".equals(action)) {
                    action = AnalseUserInfo.ENTER_SERVER;
                    mRoleId = extendData.get("ROLE_ID");
                    mRoleId = TextUtils.isEmpty(mRoleId) ? "" : mRoleId;
                    mServerId = extendData.get("ZONE_ID");
                    mServerId = TextUtils.isEmpty(mServerId) ? "" : mServerId;
                    mRoleLevel = extendData.get("ROLE_LEVEL");
                    mRoleLevel = TextUtils.isEmpty(mRoleLevel) ? "" : mRoleLevel;
                    mVip = extendData.get("VIP");
                    mVip = TextUtils.isEmpty(mVip) ? "" : mVip;
                    //设置用户属性信息
                    String roleName = extendData.get("ROLE_NAME");
                    Map<String, Object> property = new HashMap<>();
                    property.put(AnalseUserInfo.ROLE_NAME, roleName);
                    property.put(AnalseUserInfo.VIP_LEVEL, mVip);
                    setUserProfile(context, property);
                } else if ("3".equals(action)) {
                    action = AnalseUserInfo.CREATE_ROLE;
                    createRoleInfo(context, extendData);
                } else if ("2".equals(action)) {
                    // A level-up updates only the level and VIP. The role id and zone stay as
                    // cached by the last ACTION "1", or null if none came.
                    action = AnalseUserInfo.LEVEL_UP;
                    mRoleLevel = extendData.get("ROLE_LEVEL");
                    mRoleLevel = TextUtils.isEmpty(mRoleLevel) ? "" : mRoleLevel;
                    mVip = extendData.get("VIP");
                    mVip = TextUtils.isEmpty(mVip) ? "" : mVip;
                    //设置当前角色升到了哪些等级。
                    setUserProfile(context, AnalseUserInfo.LEVEL_UP, mRoleLevel);
                }
                // Each listed code gets the same role payload. A listed code other than "1", "2"
                // or "3" is sent under its raw code with the cached fields unchanged.
                HashMap<String, Object> eventMap = new HashMap<String, Object>();
                eventMap.put(AnalseUserInfo.ROLE_ID, mRoleId);
                eventMap.put(AnalseUserInfo.ZONE_ID, mServerId);
                eventMap.put(AnalseUserInfo.ROLE_LEVEL, mRoleLevel);
                eventMap.put(AnalseUserInfo.VIP_LEVEL, mVip);
                getInstance().track(context, action, eventMap);
            } else {
                if (action.startsWith("fz_")) {
                    HashMap<String, Object> event = new HashMap<String, Object>();
                    // Every key in extendData, including ACTION, goes into the event. The common
                    // attributes added later overwrite any key with the same name.
                    event.putAll(extendData);
                    getInstance().track(context, action, event);
                }
            }
        } catch (Exception e) {
            LogUtil.e("analyseSys send exception:" + e.getMessage());
        }
    }


    /**
     * 支付相关事件上报
     *
     * @param context
     * @param action
     * @param extendData
     * @param curOrderId
     * @param curPayStatus
     */
    public void track(Context context, String action, PayParams extendData, String curOrderId, String curPayStatus) {
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        try {
            // Item count, price, name, id and the cached role fields go into every event sent
            // here. The currency, status and transaction fields are added only for the payment
            // action.
            int amount = extendData.getAmount();
            int count = extendData.getCount();
            String itemId = extendData.getItemId();
            String itemName = extendData.getItemName();
            Map<String, Object> event = new HashMap<String, Object>();
            if (!event.isEmpty()) {
                event.clear();
            }
            event.put(AnalseUserInfo.ITEM_COUNT, count);
            event.put(AnalseUserInfo.PRICE, amount);
            event.put(AnalseUserInfo.ITEM_NAME, itemName);
            event.put(AnalseUserInfo.ITEM_ID, itemId);
            Map<String, Object> roleInfo = getRoleInfo();
            event.putAll(roleInfo);
            if (action.equals(AnalseUserInfo.PAYMENT)) {
                curOrderId = TextUtils.isEmpty(curOrderId) ? "" : curOrderId;
                String currency = extendData.getExtendParam("currency");//货币
                if (TextUtils.isEmpty(currency)) {
                    // A missing currency extend parameter is reported as "CNY".
                    currency = "CNY";
                    event.put(AnalseUserInfo.CURRENCY, currency);
                } else {
                    event.put(AnalseUserInfo.CURRENCY, currency);
                }
                String payProvider = "";
                String transactionid = ORDERED_ID_INFO;
                event.put(AnalseUserInfo.PAY_STATUS, curPayStatus);
                // A null curPayStatus throws here. The catch below logs it and no event is sent.
                if (curPayStatus.equals("success")) {
                    event.put(AnalseUserInfo.FAIL_REASON, "");
                } else {
                    // For any status other than "success", the fail_reason field carries
                    // curOrderId, which is "" when empty.
                    event.put(AnalseUserInfo.FAIL_REASON, curOrderId);
                }
                event.put(AnalseUserInfo.PROVIDER, payProvider);
                event.put(AnalseUserInfo.TRANSACTIONID, transactionid);
            }
            track(context, action, event);
        } catch (Exception e) {
            LogUtil.e("analyseSys send exception:" + e.getMessage());
        }
    }

    /**
     * 获取当前角色属性
     *
     * @return
     */
    private Map<String, Object> getRoleInfo() {
        // The literal keys match the AnalseUserInfo role constants, so this payload matches the
        // one built by the ACTION-based track.
        Map<String, Object> roleInfo = new HashMap<>();
        roleInfo.put("role_id", mRoleId);
        roleInfo.put("zone_id", mServerId);
        roleInfo.put("role_level", mRoleLevel);
        roleInfo.put("vip_level", mVip);
        return roleInfo;
    }

    public void track(String message, Map<String, Object> kvs) {
        // Before initConfig stores a context, events sent through this overload are dropped
        // without a log.
        if (mContext != null) {
            track(mContext, message, kvs);
        }
    }

    /**
     * 通用事件跟踪
     *
     * @param context
     * @param message
     * @param kvs
     */
    public void track(Context context, String message, Map<String, Object> kvs) {
        if (!mInitConfig) {
            LogUtil.d("analysysAgent don't init or parameter not configured");
            return;
        }
        // The caller's map is changed in place. Common attributes replace any entry with the same
        // key.
        kvs.putAll(getAttribute(context));
        LogUtil.d(TAG, "用户通用事件报送 action:" + message + ", values:" + JSON.toJSONString(kvs));
        AnalysysAgent.track(context, message, kvs);
    }

    /**
     * 得到属性事件
     *
     * @param context
     * @return
     */
    private Map<String, String> getAttribute(Context context) {
        Map<String, String> info = new HashMap<>();
        String sdkVersion = FastSdk.getSdkVersion();
        // An empty SDK version is reported as "1.0".
        sdkVersion = TextUtils.isEmpty(sdkVersion) ? "1.0" : sdkVersion;
        info.put(AnalseUserInfo.SDK_VERSION, sdkVersion);
        // The version name is looked up once and then kept. If the lookup returns empty, it is
        // retried on the next event.
        if (Strings.isNullOrEmpty(mVersionName)) {
            mVersionName = getVersionName(context);
        }
        info.put(AnalseUserInfo.GAME_VERSION, mVersionName);
        UserLoginResponse userLoginResponse = AbstractChannelInterfaceImpl.userLoginResponse;
        if (userLoginResponse != null) {
            Long uid = userLoginResponse.getUid();
            // The id comes from the static login response. A null uid becomes the text "null", and
            // before login the field is "".
            info.put(AnalseUserInfo.BELREVEX_ID, uid + "");
        } else {
            info.put(AnalseUserInfo.BELREVEX_ID, "");
        }
        info.put(AnalseUserInfo.SNID, ChannelInfo.BI_SNID);
        info.put(AnalseUserInfo.GAMEID, ChannelInfo.BI_GAME_ID);
        // Package name and channel come from the channel info when it is present. Otherwise the
        // package name comes from the PackageManager and the channel is "".
        if (mChannelInfo != null) {
            String packageName = mChannelInfo.getPackageName();
            info.put(AnalseUserInfo.PACKAGE_NAME, packageName);
            info.put(AnalseUserInfo.CHANNEL, mChannelInfo.getChannel());
        } else {
            String packageName = getPackageName(context);
            info.put(AnalseUserInfo.PACKAGE_NAME, packageName);
            info.put(AnalseUserInfo.CHANNEL, "");
        }
        if (mBuildPackageInfo != null && mBuildPackageInfo.getChannelInfo() != null) {
            Integer id = mBuildPackageInfo.getChannelInfo().getId();
            // A null channel id becomes the text "null".
            info.put(AnalseUserInfo.CHANNELID, id + "");
        } else {
            info.put(AnalseUserInfo.CHANNELID, "");
        }
        info.put(AnalseUserInfo.APPSFLYER_ID, "");
        return info;
    }

    private String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String packageName = "";
        try {
            // Returns "" when the package cannot be found, since the exception is only printed.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns "" when the package lookup fails. The manifest's versionName may itself be
            // null, and that null is returned.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
