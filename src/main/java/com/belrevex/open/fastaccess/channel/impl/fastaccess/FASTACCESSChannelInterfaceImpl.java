/*
 * Acts as a simulated channel so a game can exercise login, pay, logout, exit, special functions
 * and the real-name check without a real channel. Each lifecycle hook forwards to the base class
 * and then does two things. It records, in preferences, which hooks were seen being called from
 * the current activity. It also reports the call to a test endpoint over HTTP. Login and pay start
 * SDK activities with URLs built from buildPackageInfo. Pay first fetches an order and opens the
 * notify screen only on an "ok||" reply. The counter count is shared between login and
 * getRealNameAuth: each successful login advances it, and the real-name result cycles through four
 * outcomes. Logout reports through loginCallback2, which the first login replaces with a
 * forwarding wrapper.
 */
package com.belrevex.open.fastaccess.channel.impl.fastaccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.PayProduct;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.PreferencesUtils;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Channel implementation whose behaviour is mostly canned: fixed product lists, immediate share
 * success and dialogs that let a tester pick an outcome.
 */
public class FASTACCESSChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {

	/**
	 * Each construction overwrites this, so it holds the most recently built instance;
	 * getPayCallback and getLoginCallback can be reached through it.
	 */
	public static FASTACCESSChannelInterfaceImpl instance = null;

	/**
	 * The callback of the pay in progress, which the notify screen reports to; the older pay form
	 * hands on the one given at init.
	 */
	private PayCallback currentPayCallback;

	/**
	 * Exposes the inherited build info, which supplies the product id and the access and charge
	 * API base URLs used below.
	 */
	public BuildPackageInfo getBuildPackageInfo() {
		return this.buildPackageInfo;
	}

    /**
     * map is a field initializer, which Java runs right after super(...) returns, so it already
     * exists when the puts below run.
     */
    public FASTACCESSChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        // These keys are what hasFunctionCode reports and what the default branch of
        // invokeSpecialFunction looks up. Codes 1, 100 and 101 are caught by earlier branches, so
        // only 102 to 106 reach the lookup.
        map.put(1, "测试 getSpecialFunctionCodes 方法");
        map.put(100, "商品列表接口");
        map.put(101, "支持短代，点卡等定额支付");
        map.put(102, "上报adjust和facebook 事件接口");
        map.put(103, "上报BI数据");

        map.put(104, "Facebook分享_分享链接");
        map.put(105, "Facebook分享_分享图片");
        map.put(106, "Facebook分享_分享视频");

        // Starting at -1 makes the first successful login raise count to 0, the "adult" case.
        // Before any login, Java's remainder gives -1 % 4 == -1, so getRealNameAuth falls to its
        // default branch and calls notSupport.
        count = -1;
        instance = this;
    }

    /*************************生命周期开始***************************/

    @Override
    public void onCreate(final Context context) {
        // Every hook follows the same order. The base call comes first, then checkLifeCycle
        // records the hook name if the given activity's method of that name is on the stack, then
        // test reports the call when the product id is valid.
        super.onCreate(context);
        checkLifeCycle(context);
        test(context, "onCreate");
    }

    @Override
    public void applicationInit(final Context context) {
        // getProductId gives -1 when the metadata can't be read and 0 when the key is absent, so
        // only a real id above 1 overrides the ids in buildPackageInfo and the BI game id.
        long channelProductId = getProductId(context);
        if (channelProductId > 1) {
            buildPackageInfo.setProductId((int) channelProductId);
            buildPackageInfo.getChannelInfo().setProductId((int) channelProductId);
            buildPackageInfo.getChannelInfo().setBiGameId(channelProductId + "");
        }
        // This is reported under the name onCreate, not applicationInit.
        test(context, "onCreate");
        ((Activity) context).startActivityForResult(new Intent(context, FASTACCESSSplashActivity.class), ACTIVITY_SPLASH);
        checkLifeCycle(context);
    }

    @Override
	public void onStart(final Context context) {
		super.onStart(context);
        checkLifeCycle(context);
        test(context, "onStart");
	}

	@Override
	public void onRestart(final Context context) {
		super.onRestart(context);
        checkLifeCycle(context);
        test(context, "onRestart");
	}

	@Override
	public void onResume(final Context context) {
		super.onResume(context);
        checkLifeCycle(context);
        test(context, "onResume");

	}

	@Override
	public void onPause(final Context context) {
		super.onPause(context);
        checkLifeCycle(context);
        test(context, "onPause");
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
        // No context is passed to this hook, so the hook name is given explicitly and
        // checkLifeCycle falls back to the current context.
        checkLifeCycle("onNewIntent");
        test(getCurrentContext(), "onNewIntent");
	}

	@Override
	public void onConfigurationChanged(final Context context, final Configuration newConfig) {
		super.onConfigurationChanged(context, newConfig);
        checkLifeCycle(context);
		test(context, "onConfigurationChanged");
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
        // Same as onNewIntent: the name is passed explicitly because no context arrives with the
        // call.
        checkLifeCycle("onSaveInstanceState");
        test(getCurrentContext(), "onSaveInstanceState");
	}

	@Override
	public void onStop(final Context context) {
		super.onStop(context);
        checkLifeCycle(context);
        test(context, "onStop");
	}

	@Override
	public void onDestroy(final Context context) {
		super.onDestroy(context);
        checkLifeCycle(context);
        test(context, "onDestroy");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Only recorded; no test report is sent for back presses.
        checkLifeCycle("onBackPressed");
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Context currentContext = getCurrentContext();
        // Skipped when there is no current context, because checkLifeCycle(Context) would
        // otherwise fall back to the same null value and match nothing.
        if (currentContext != null) {
            checkLifeCycle(currentContext);
        }
    }

    /*************************生命周期结束 上面方法不用关心，保持不变就行***************************/

    /***************以下实现类中的方法需要返回支持的特殊功能函数，例如特定下单接口，比如特定登陆接口，比如特定分享接口等************************/
    /**
     * 重写此方法，返回支持的特殊功能函数，例如特定下单接口，比如特定登陆接口，比如特定分享接口等。
     * 1.若不需要扩展，则默认不需要重写此方法；
     * 2.若需要扩展，查看方法注释的提示 和 调用外部提示
     */
    Map<Integer, String> map = new HashMap<Integer, String>();

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        // The live map is returned, so a caller that changes it also changes what hasFunctionCode
        // and invokeSpecialFunction see.
        return map;
    }

    @Override
    public boolean hasFunctionCode(int functionCode) {
        // True for exactly the codes put in the constructor: 1 and 100 to 106.
        return map.keySet().contains(functionCode);
    }

    /**
     * 调用特殊函数，其实这里可以理解为拦截方法，主要用于各渠道特定的一些函数调用掉 或者 接口回调。
     * <li>此方法提供给外部调用，以实现对应的接口能力。
     * <li>1.需要在 {@link #getSpecialFunctionCodes()} 中返回支持的functionCode，
     * <li>2.并在在如下方法中根据code做对应处理。
     *
     * @param functionCode 与实现方法功能相对应的特殊函数编码
     * @param params	   可变参数，外部传入参数，在此方法中接收处理
     */
    @Override
    public void invokeSpecialFunction(final int functionCode, final Object... params) {
        // Code 1 expects its callback as the last argument. Without a callback it does nothing
        // beyond the log line.
        if (functionCode == 1) {
            {
                LogUtil.d("invokeSpecialFunction 测试成功 *** params:" + params);
                //做逻辑
                if (null != params && params.length >= 1 && params[params.length - 1] instanceof CommonCallback) {
                    LogUtil.d("invokeSpecialFunction 调用回调！");
                    //找到回调接口，调用回调方法。
                    ((CommonCallback) params[params.length - 1]).process(functionCode, true, "a", "b", "c");
                    return;
                }
            }
        } else if (functionCode == 100) {
            // Codes 100 and 101 expect the callback as the first argument, unlike code 1 and the
            // default branch, which look at the last one.
            if (params.length > 0 && params[0] instanceof CommonCallback) {
                CommonCallback callback = (CommonCallback) params[0];
                // A fixed two-item product list is returned, whatever arguments were given.
                String sJson = "[\n" +
                        "    {\n" +
                        "        \"price\": \"15000\",\n" +
                        "        \"itemId\": \"com.belrevex.google.1\",\n" +
                        "        \"priceTag\": \"IDR 15000\",\n" +
                        "        \"priceLocal\": \"\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"price\": \"75000\",\n" +
                        "        \"itemId\": \"com.belrevex.google.2\",\n" +
                        "        \"priceTag\": \"IDR 75000\",\n" +
                        "        \"priceLocal\": \"\"\n" +
                        "    }\n" +
                        "]";

                Toast.makeText(getCurrentContext(), "已调取获取商品列表接口，参数示例:" + sJson, Toast.LENGTH_SHORT).show();
                LogUtil.i("已调取获取商品列表接口，参数示例:" + sJson);
                callback.process(functionCode, true, sJson);
                return;
            }
        } else if (functionCode == 101) {
            if (params.length > 0 && params[0] instanceof CommonCallback) {
                CommonCallback callback = (CommonCallback) params[0];
                // Reports success with a true payload and does nothing else.
                callback.process(functionCode, true, true);
                return;
            }

        } else {
            // Reached for codes 102 to 106 and for any code not in the map. An unknown code gets
            // an empty or null name and ends in the toast below.
            final String functionName = map.get(functionCode);
            if (!TextUtils.isEmpty(functionName)) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < params.length; i++) {
                    Object param = params[i];
                    // Every argument, the callback included, is added before the last-argument
                    // check. For params ("x", cb), cb therefore receives a two-entry array whose
                    // second entry describes cb itself. With no arguments the loop never runs and
                    // no callback fires.
                    array.add("{ \"class\":\"" + param.getClass().getName() + "\",\"value\":\"" + JSON.toJSONString(param) + "\"}");
                    LogUtil.i("param instanceof:" + (param instanceof CommonCallback));
                    LogUtil.i("param class:" + (CommonCallback.class.isAssignableFrom(param.getClass())));
                    LogUtil.i("param i:" + (i == params.length - 1));
                    if (i == params.length - 1) {
                        LogUtil.i("param instanceof:" + (param instanceof CommonCallback));
                        // Two unrelated callback types are accepted: the one in the callback
                        // package gets the code and a success flag, and the older channel-package
                        // type gets only the JSON string.
                        if (param instanceof CommonCallback) {
                            CommonCallback callback = (CommonCallback) param;
                            callback.process(functionCode, true, array.toJSONString());
                        } else if (param instanceof com.belrevex.open.fastaccess.channel.CommonCallback) {
                            com.belrevex.open.fastaccess.channel.CommonCallback callback = (com.belrevex.open.fastaccess.channel.CommonCallback) param;
                            callback.process(array.toJSONString());
                        } else {
                            LogUtil.d("该functionCode无回调" + array.toJSONString());
                        }
                    }
                }
            } else {
                Toast.makeText(currentContext, "无该FunctionCode", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 分享链接 / 图片 / 视频
     */
    @Override
    public void facebookShare(final FacebookShareType type, final String path, final FacebookShareCallback callback) {
        // No sharing takes place: the callback is told of success at once with a fixed string.
        LogUtil.i("facebookShare() called with: type = [" + type + "], path = [" + path + "]");
        callback.onSuccess("sucess-111");
    }

    @Override
    public void facebookShare(final FacebookShareType type, final FaceBookShareData data, final FacebookShareCallback callback) {
        // The share data isn't used; only the type and callback are passed on, with a null path.
        facebookShare(type, (String) null, callback);
    }

    /**
     * 上报data
     */
    @Override
    public void reportData(final String eventName, final TreeMap<String, String> params) {
        // Events are only logged, not sent anywhere.
        LogUtil.d("reportData() called with: eventName = [" + eventName + "], params = [" + params + "]");
    }

    @Override
    public Map<String, String> getSupportLanguages(Activity activity) {
        // The two test keys are added to the map the base class returns, so they appear alongside
        // its own languages.
        Map<String, String> supportLanguages = super.getSupportLanguages(activity);

        supportLanguages.put("L1", "测试1");
        supportLanguages.put("L2", "测试2" );

        return supportLanguages;
    }

    @Override
    public boolean switchLanguage(Activity activity, String languageKey) {
        boolean switched = super.switchLanguage(activity, languageKey);
        LogUtil.d("switchLanguage=" + switched);
        return switched;
    }

    /************************以上方法如果不需要修改，就保持不变***************************/

    /************************调取业务接口，和下面的方法不要动 ***************************/

    /**
     * 获取游戏中实名认证信息（防沉迷测试）
     *
     * @param activity
     * @param callback
     * @param mustOpen
     */
    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callback, boolean mustOpen) {
        // Outcomes by count: 0 reports an adult aged 19, 1 a minor aged 17, 2 calls onFail, and 3
        // or the pre-login value -1 calls notSupport. activity and mustOpen don't affect the
        // result.
        switch (count % 4){
            case 0:
                LogUtil.d("realName:当前账户已实名，并且已成年");
                callback.onSuccess(true, 19, null);
                break;
            case 1:
                LogUtil.d("realName:当前账户已实名，未成年");
                callback.onSuccess(false, 17, null);
                break;
            case 2:
                LogUtil.d("realName:当前账户未实名");
                callback.onFail("测试未实名");
                break;
            default:
                LogUtil.d("realName:当前渠道不支持");
                callback.notSupport();
                break;
        }
    }

    @Override
	public void login(final Context context, final Object customParam) {
        // The first call captures whatever getLoginCallback returns, which is the current
        // loginCallback2, as the game's callback, and then puts a forwarding wrapper in
        // loginCallback2. Once gameLoginCallback holds a non-null callback, later logins reuse the
        // wrapper instead of wrapping again.
        if (gameLoginCallback == null) {
            gameLoginCallback = getLoginCallback();
            loginCallback2 = new LoginCallback() {
                @Override
                public void onLoginFailed(String message) {
                    gameLoginCallback.onLoginFailed(message);
                }

                @Override
                public void onLoginSuccess(UserLoginResponse loginResponse) {
                    gameLoginCallback.onLoginSuccess(loginResponse);
                    //登录接口中处理测试方法
                    count ++;
                    String realNameDesc;
                    switch (count % 4){
                        case 0:
                            realNameDesc = "当前账户已实名，并且已成年";
                            break;
                        case 1:
                            realNameDesc = "当前账户已实名，未成年";
                            break;
                        case 2:
                            realNameDesc = "当前账户未实名";
                            break;
                        default:
                            realNameDesc = "当前渠道不支持";
                            break;
                    }
                    Toast.makeText(context, "实名加防沉迷测试:"+realNameDesc,Toast.LENGTH_LONG).show();
                }

                @Override
                public void onLogout(Object... customParam) {
                    gameLoginCallback.onLogout(customParam);
                }
            };
        }
        test(context, "login");
        LogUtil.d("fastaccess", "login customParams=" + (customParam == null ? null : customParam.toString()));
        Bundle bundle = new Bundle();
        // The login screen receives the access API base plus /login/login.hl and the channel
        // product id as a string.
        bundle.putString("url", buildPackageInfo.getAccessOpenApiUrl() + "/login/login.hl");
        bundle.putString("productId", buildPackageInfo.getChannelInfo().getProductId() + "");
        final Intent intent = new Intent(context, FastAccessLoginActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void pay(final Context context, final String itemName, final Integer amount, final String callBackInfo) {
        // The older pay form (AIR, native) takes the same path and reports to the stored callback.
        PayParams payParams = new PayParams();
        payParams.setItemName(itemName);
        payParams.setAmount(amount);
        payParams.setCallbackInfo(callBackInfo);
        // No item id is set on this path, so pay omits the goods_id parameter.
        pay(context, payParams, payCallback);
    }

    @Override
	public void pay(final Context context, final PayParams payParams, final PayCallback payCallback) {
        this.currentPayCallback = payCallback;
        // userId is fixed at null, so only the single-argument getCallBackInfo is used below.
        final String userId = null;
        final String itemName = payParams.getItemName();
        final Integer amount = payParams.getAmount();
        // The notify URL is read from the extended parameters and passed unchanged to the notify
        // screen.
        String notifyUrl = payParams.getExtendParam("NOTIFY_URL_KEY");
        String callBackInfo = payParams.getCallbackInfo();

        test(context, "pay", "userId=" + userId, "itemName=" + itemName, "amount=" + amount, "callBackInfo=" + callBackInfo);

        final String baseUrl = buildPackageInfo.getChargeOpenApiUrl();
        if (userId == null) {
            callBackInfo = getCallBackInfo(callBackInfo);
        } else {
            callBackInfo = getCallBackInfo(userId, callBackInfo);
        }
        final Integer productId = buildPackageInfo.getChannelInfo().getProductId();
        String url = null;
        String goods_id = "";
        // goods_id is appended only when an item id was given. With item "abc" it adds
        // "&goods_id=abc".
        if (!TextUtils.isEmpty(payParams.getItemId())) {
            goods_id = "&goods_id=" + payParams.getItemId();
        }
        try {
            // Example: productId 5, amount 100 and itemName "Gold Pack" give
            // ...validate_belrevex.hl?productId=5&amount=100&itemName=Gold+Pack&callBackInfo=...,
            // because URLEncoder turns the space into "+". callBackInfo is inserted as
            // getCallBackInfo returned it, without encoding here. If encoding throws, url stays
            // null.
            url = baseUrl + "/validate_belrevex.hl?productId=" + productId + "&amount=" + amount + "&itemName=" + URLEncoder.encode(itemName, "utf-8") + "&callBackInfo=" + callBackInfo + goods_id;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d("fastaccess", "充值获取订单信息URL：" + url);
        // The context must be an Activity for this cast. The reply is handled asynchronously in
        // getMsg, after pay has returned.
        new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String data) {
                // Only STATUS_SUCCESS with a non-empty, non-connection-error body counts as a response.
                // A body beginning with "ok" is expected as "ok||<data>"; split takes a regex, so
                // the pipes are escaped, and the part after the first "||" goes to the notify
                // screen.
                if (AsyncHttpResponse.STATUS_SUCCESS == status && null != data && !data.startsWith("failed to connect to")) {
                    if (data.startsWith("ok")) {
                        String[] strs = data.split("\\|\\|");
                        Intent intent = new Intent(context, FastAccessNotifyActivity.class);
                        // For the reply "ok||abc123" the split gives ["ok", "abc123"], and
                        // "abc123" is what the notify screen receives.
                        intent.putExtra("data", strs[1]);
                        intent.putExtra("itemName", itemName);
                        // amount is unboxed here, so it must not be null.
                        intent.putExtra("amount", amount.intValue());
                        intent.putExtra("NOTIFY_URL_KEY", notifyUrl);
                        // The whole PayParams is sent as JSON so the notify screen can rebuild it.
                        intent.putExtra("payParams", JSON.toJSONString(payParams));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "失败！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            }
        }).setUrl(url).executeOnHttpTaskExecutor();
	}

    @Override
    protected void setUserExtData0(Context context, Map<String, String> userExtData) {
        // ZONE_ID is validated as a number through the base class before the dialog is shown.
        checkIsNumber(context, "ZONE_ID", null, userExtData);
        //不是必须的，测试使用
        showSetUserExtDataDialog(context, userExtData);

    }

    public static void showSetUserExtDataDialog(Context context, Map<String, String> userExtData) {
        // The dialog appears only when the channel name is FASTACCESS, compared without regard to
        // case; other channels return at once.
        if (!FastSdk.getChannelInfo().getChannel().equalsIgnoreCase("FASTACCESS")) {
            return;
        }

        String action = userExtData.get("ACTION");
        String actionDes = "";
        // ACTION "3", "1" and "2" map to the create-role, enter-game and level-up labels. Any
        // other value, null included, is shown raw inside the custom-metric label.
        if ("3".equals(action)) {
            actionDes = "创建角色";
        } else if ("1".equals(action)) {
            actionDes = "进入游戏";
        } else if ("2".equals(action)) {
            actionDes = "角色升级";
        } else {
            actionDes = "自定义指标：[" + action + "]";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("ACTION").append("=").append(actionDes).append("\n");
        // StringBuilder appends a missing key's value as the text "null", so an absent ROLE_ID
        // shows as "ROLE_ID=null".
        sb.append("ROLE_ID").append("=").append(userExtData.get("ROLE_ID")).append("\n");
        sb.append("ROLE_NAME").append("=").append(userExtData.get("ROLE_NAME")).append("\n");
        sb.append("ROLE_LEVEL").append("=").append(userExtData.get("ROLE_LEVEL")).append("\n");
        sb.append("PARTY_NAME").append("=").append(userExtData.get("PARTY_NAME")).append("\n");
        sb.append("BALANCE").append("=").append(userExtData.get("BALANCE")).append("\n");
        sb.append("VIP").append("=").append(userExtData.get("VIP")).append("\n");
        sb.append("ZONE_ID").append("=").append(userExtData.get("ZONE_ID")).append("\n");
        sb.append("ZONE_NAME").append("=").append(userExtData.get("ZONE_NAME")).append("\n");
        sb.append("SERVER_ID").append("=").append(userExtData.get("SERVER_ID")).append("\n");
        sb.append("SERVER_NAME").append("=").append(userExtData.get("SERVER_NAME")).append("\n");
        sb.append("PHYLUM").append("=").append(userExtData.get("PHYLUM")).append("\n");
        sb.append("CLASSFIELD").append("=").append(userExtData.get("CLASSFIELD")).append("\n");

        String title = "用户扩展数据：（请检查以下值是否正确）";

        TextView textView = new TextView(context);
        textView.setText(sb.toString());
        textView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));

        textView.setSingleLine(false);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text scrolls within a view capped at 20 lines, so long data doesn't stretch the
        // dialog.
        textView.setMaxLines(20);

        // The dialog can't be cancelled by touch or back; only the button closes it, since a
        // button with a null listener still dismisses.
        new AlertDialog.Builder(context).setTitle(title).setCancelable(false)
                .setView(textView)
                .setNegativeButton("确定", null).show();
    }

    @Override
    public void switchAccount(Context context) {
        // Switching account is just a logout, with the same confirmation dialog.
        logout(context, null);
    }

    @Override
	public void logout(final Context context, final Object customParam) {
		test(context, "logout");
		// Login-type and password preferences are cleared and logout is reported only after the
		// user confirms. Cancel leaves the state unchanged.
		new AlertDialog.Builder(context).setTitle("登出二次确认")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processSharedPreferencesClear(context);
                        // After the first login this is the wrapper, so the game's onLogout
                        // receives the message.
                        loginCallback2.onLogout("登出SDK");
                    }
                }).setCancelable(false).show();
	}

    @Override
    public void exit(final Context context, Object customParam, final ExitCallback exitCallback) {
        // The dialog lets a tester choose between the two exit callbacks. Both must be implemented
        // by the game.
        test(context, "exit");
        LogUtil.i("fastaccess", "退出SDK");

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // show() comes before the window content is set, because AlertDialog installs its own
        // layout when first shown. Setting the content at the end replaces that layout.
        alertDialog.show();

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(0xffeeeeee);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(context);
        title.setText("退出逻辑");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        LinearLayout.LayoutParams linearLayout_title_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_title_layoutParams.setMargins(0, dipToPx(20, context), 0, 0);
        linearLayout.addView(title, linearLayout_title_layoutParams);

        TextView logic = new TextView(context);
        logic.setText("请选择要模拟的退出行为");
        logic.setTextColor(0xff3f3f3f);
        logic.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        LinearLayout.LayoutParams linearLayout_logic_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_logic_layoutParams.setMargins(0, dipToPx(20, context), 0, 0);
        linearLayout.addView(logic, linearLayout_logic_layoutParams);

        // add game exit button
        Button gameExitBtn = new Button(context);
        gameExitBtn.setText("模拟渠道无自己的退出界面");
        gameExitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        gameExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the callback is invoked; the exit dialog stays open.
                exitCallback.onCustomExit("自定义退出代码");
            }
        });
        LinearLayout.LayoutParams linearLayout_exit_button_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_exit_button_layoutParams.setMargins(dipToPx(10, context), dipToPx(20, context), dipToPx(10, context), 0);
        linearLayout.addView(gameExitBtn, linearLayout_exit_button_layoutParams);

        // add fastaccess exit button
        Button fastAccessExitBtn = new Button(context);
        fastAccessExitBtn.setText("模拟渠道有自己的退出界面");
        fastAccessExitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        fastAccessExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This models a channel with its own exit screen: after a second confirmation the
                // exit dialog is closed and onExitSuccess is reported. Cancel leaves everything
                // open.
                new AlertDialog.Builder(context).setTitle("渠道二次确认")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.cancel();
                                exitCallback.onExitSuccess("渠道退出成功");
                            }
                        }).setCancelable(false).show();
            }
        });
        LinearLayout.LayoutParams linearLayout_fastexit_button_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_fastexit_button_layoutParams.setMargins(dipToPx(10, context), dipToPx(10, context), dipToPx(10, context), 0);
        linearLayout.addView(fastAccessExitBtn, linearLayout_fastexit_button_layoutParams);

        // add desc text
        ScrollView scrollview = new ScrollView(context);
        scrollview.setBackgroundColor(0xffeeeeee);
        LinearLayout.LayoutParams linearLayout_scrollview_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_scrollview_layoutParams.setMargins(dipToPx(15, context), dipToPx(15, context), dipToPx(15, context), dipToPx(15, context));
        linearLayout.addView(scrollview, linearLayout_scrollview_layoutParams);

        TextView desc = new TextView(context);
        desc.setText("关于退出界面：\n\n"
                +"1.部分渠道要求，玩家触发退出逻辑时，必须弹出渠道的退出界面，玩家由渠道的退出界面退出游戏\n\n"
                +"2.其他渠道没有自己的退出界面，这些渠道要求，当玩家触发退出逻辑时，必须弹出游戏的退出界面，玩家由游戏的退出界面退出\n\n"
                +"3.所以在接入时，退出接口的两种回调都要由游戏实现；此界面只会在母包中出现，在最终打出的渠道包中，我方SDK会根据不同渠道调用退出接口对应的回调，弹出渠道或者游戏的退出界面");
        LinearLayout.LayoutParams linearLayout_desc_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollview.addView(desc, linearLayout_desc_layoutParams);

        ViewGroup.LayoutParams alertDialog_layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.getWindow().setContentView(linearLayout, alertDialog_layoutParams);
    }

    private int dipToPx(float dip, Context context){
        // Converts using the display density and truncates. For example, 20 dip at density 2.0
        // gives 40 px, and 10 dip at 1.5 gives 15.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
	public void onActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data) {
		// Any exception, from super or from the init callback, is logged and not rethrown.
		try {
			super.onActivityResult(context, requestCode, resultCode, data);
			test(context, "onActivityResult");
			LogUtil.d("fastaccess", "requestCode=" + requestCode + ",resultCode=" + resultCode);
			// Only the splash request code finishes initialisation, and it does so whatever
			// resultCode the splash returned.
			if (requestCode == ACTIVITY_SPLASH) {
				initCallback.onInitSuccess("");
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
	}

    public LoginCallback getLoginCallback() {
        // Before the first login this is whatever the base class holds; after it, the forwarding
        // wrapper.
        return loginCallback2;
    }

    public PayCallback getPayCallback() {
        // Null until the first pay call; afterwards the callback of the most recent pay.
        return currentPayCallback;
    }

    public void processSharedPreferencesClear(Context context) {
        // The saved user name, SP_LOGIN_UN_KEY, is left in place; only the login type and password
        // are removed.
        PreferencesUtils.remove(context, SP_LOGIN_TYPE);
        PreferencesUtils.remove(context, SP_LOGIN_PWD_KEY);
    }

    /////////////////////////////////////////////////生命周期控制/////////////////////////////////////

    private void test(final Context activity, final String name, final String... params) {
        // Nothing is reported without a context or without a product id above 1, so reporting
        // starts only once the metadata supplies a real id.
        if (activity == null) {
            return;
        }
        long productId = buildPackageInfo.getProductId().intValue();
        if (productId <= 1) {
            return;
        }
        // Example: name "pay", productId 7 and params "amount=100" and "itemName=x" give
        // .../testInvokeMethod.hl?name=pay&productId=7&params=amount=100&params=itemName=x. The
        // values are appended without encoding.
        String url = buildPackageInfo.getAccessOpenApiUrl() + "/test/testInvokeMethod.hl?name=" + name;
        url += "&productId=" + productId;
        for (String param : params) {
            url += "&params=" + param;
        }
        // The reply is ignored and no progress dialog is shown. The context must be an Activity
        // for the cast.
        new HttpTask((Activity) activity, new AsyncHttpResponse() {
            @Override
            public void getMsg(int taskId, String data) {
            }
        }).setUrl(url).setShowProgressDialog(false).executeOnHttpTaskExecutor();
    }

    private long getProductId(final Context context) {
        try {
            // If the application has no metadata bundle, metaData is null and the resulting
            // exception leads to -1. A missing key makes getInt return 0. Both values fail the
            // checks for a value above 1.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("game_package_product_id");
        } catch (Exception e) {
            LogUtil.w("getProductId: ", e);
        }
        return -1;
    }

    /**
     * The twelve hook names that getNotInvokedMethods compares against. The list is static, so
     * every instance shares it.
     */
    private static List<String> allLifeCycle = new ArrayList<String>();//所有生命周期方法
    /**
     * Preference key under which the names of recorded hooks are stored as a JSON string array.
     * The record persists across app restarts.
     */
    private static final String checkedLifeCycle = "checkedLifeCycleSet";//记录已检测的生命周期方法
    /**
     * Shared by login and getRealNameAuth. The constructor sets it to -1, and each successful
     * login adds one.
     */
    private int count;

    static {
        allLifeCycle.add("onCreate");
        allLifeCycle.add("onStart");
        allLifeCycle.add("onResume");
        allLifeCycle.add("onStop");
        allLifeCycle.add("onDestroy");
        allLifeCycle.add("onRestart");
        allLifeCycle.add("onPause");
        allLifeCycle.add("onNewIntent");
        allLifeCycle.add("onConfigurationChanged");
        allLifeCycle.add("onSaveInstanceState");
        allLifeCycle.add("onBackPressed");
        allLifeCycle.add("onRequestPermissionsResult");
    }

    private List<String> getCheckedLifeCycleSet() {
        List<String> lifeCycleSet = null;
        try {
            // A missing value, a parse failure or a null result all become an empty list below, so
            // callers always get a list they can change.
            lifeCycleSet = JSON.parseArray(PreferencesUtils.getString(getCurrentContext(), checkedLifeCycle), String.class);
        } catch (Exception e) {
            lifeCycleSet = null;
        }
        if (lifeCycleSet == null) {
            lifeCycleSet = new ArrayList<String>();
        }
        return lifeCycleSet;
    }

    private void saveCheckedLifeCycleSet(String lifeCycle) {
        List<String> lifeCycleSet = getCheckedLifeCycleSet();
        // Read, add if absent, write back: each name is stored at most once, however often a hook
        // runs.
        if (!lifeCycleSet.contains(lifeCycle)) {
            lifeCycleSet.add(lifeCycle);
        }
        PreferencesUtils.putString(getCurrentContext(), checkedLifeCycle, JSON.toJSONString(lifeCycleSet));
    }

    public Set<String> getNotInvokedMethods() {
        // Set difference. If only onCreate and onResume have been recorded, the other ten names
        // are returned.
        Set<String> result = new HashSet<String>(allLifeCycle);
        result.removeAll(getCheckedLifeCycleSet());
        return result;
    }

    /**
     * 传入的context不为空，则判断当前context类名是否与栈trace字符串中包含的类名相同，若包含则认为此context已经在该生命周期中。
     *
     * @param context
     */
    private void checkLifeCycle(final Context context) {
        // The stack depth matters here. This overload adds a frame, which the index-4 lookup in
        // the three-argument method allows for, so only lifecycle hooks in this class should call
        // it.
        checkLifeCycle(context, null);
    }

    /**
     * 传入的checkLifeCycle不为空，则直接赋值。
     *
     * @param checkedLifeCycle
     */
    private void checkLifeCycle(final String checkedLifeCycle) {
        // With an explicit name, no stack index is used, so this works from hooks that have no
        // context.
        checkLifeCycle(null, checkedLifeCycle);
    }

    private void checkLifeCycle(final Context context, final String customLifeCycle) {
        try {
            Context activity = null;
            if (context == null) {
                // Falls back to the current context when none is given. If that is null too, no
                // frame can match and nothing is recorded.
                activity = getCurrentContext();
            } else {
                activity = context;
            }
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // 未指定时，取栈中下标为4的方法名作为调用方的生命周期方法
            final String lifeCycle = Strings.isNullOrEmpty(customLifeCycle) ? stackTraceElements[4].getMethodName() : customLifeCycle;
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                boolean isNotNullTheActivity = (activity != null);
                // A hook counts as seen only when some frame belongs to the context's own class
                // and has the hook's name. For example, an activity's onResume calling this
                // class's onResume is recorded, but the same call made from a helper class is not.
                boolean isTheActivityTrace = (isNotNullTheActivity && activity.getClass().getName().equals(stackTraceElement.getClassName()));
                boolean isTheLifeCycle = lifeCycle.equals(stackTraceElement.getMethodName());
                if (isTheLifeCycle && isTheActivityTrace) {
                    saveCheckedLifeCycleSet(lifeCycle);
                }
            }
        } catch (Exception e) {
            LogUtil.e("checkLifeCycle error:" + e.getMessage());
        }
    }

    @Override
    public void getProductInfo(List<String> itemIds, ProductCallback productCallback) {
        // new ArrayList(4) sets only the capacity; its size is 0, so null or empty input produces
        // an empty product list.
        if (itemIds == null || itemIds.isEmpty()) {
            itemIds = new ArrayList<String>(4);
        }
        LogUtil.i("itemIds=" + itemIds.toString());
        List<PayProduct> list = new ArrayList<PayProduct>();
        // Products are made by position, not from the given ids. Item 1 gets price "1", tag "USD
        // 0.01" and id "setItemId-1", and item 2 gets "2", "USD 0.02" and "setItemId-2".
        for (int i = 1; i <= itemIds.size(); i++) {
            PayProduct product = new PayProduct();
            product.setPriceLocal("USD");
            product.setPrice(i + "");
            product.setPriceTag("USD " + i / 100.0F);
            product.setItemId("setItemId-" + i);
            list.add(product);
        }
        productCallback.onProductInfo(list);
    }

    /**
     * Preference keys for the saved login. processSharedPreferencesClear removes the type and
     * password keys but not the user-name key.
     */
    public static final String SP_LOGIN_TYPE = "demoType";
    public static final String SP_LOGIN_UN_KEY = "demoUserName";
    public static final String SP_LOGIN_PWD_KEY = "demoPassword";
    /**
     * The game's callback captured on the first login. It is non-null once set, which keeps login
     * from wrapping again.
     */
    private LoginCallback gameLoginCallback;
    /**
     * Request code passed to startActivityForResult for the splash; onActivityResult matches it to
     * complete initialisation.
     */
    private static final int ACTIVITY_SPLASH = 2;
}
