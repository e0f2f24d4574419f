/*
 * Enforces play-time and payment limits for minors after login, using one main-looper Handler
 * whose callback acts on numbered messages and shares static state: activity, login response,
 * callback, server date, age and dialog. startTiming or startOneTiming reads the server time from
 * the login response, then posts message 1, which adds 5 minutes per tick to a per-user, per-day
 * counter in preferences until the day's limit is reached. startTiming also posts message 2, which
 * counts down to 22:00 and then shows the curfew dialog. queryAdult asks the SDK for real-name
 * status and starts timing for minors, creating the handler through init if none exists.
 * startTiming and startOneTiming return early until init has stored an Activity, and checkPay
 * allows or refuses a payment from the stored age and the server's monthly total.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RealNameCallBack {

    /**
     * 按日期（yyyyMMdd）记录写入过的计时key，用于删除前面过时的数据，防止持续累积
     */
    private static final String DateListKey = "SaveUserDateList";

    /**
     * 计时间隔，单位毫秒
     */
    private static final long sumTime = 150000;

    /**
     * 游戏时间的格式化
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * 当前是否成年用户
     */
    private static boolean isAdult = false;
    /**
     * 当前年龄
     */
    private static int age = 0;
    /**
     * 退出游戏
     */
    private static View.OnClickListener exit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only message 6 is sent here; the exit itself runs in the handler callback, and
            // nothing happens if no handler has been created yet.
            if (handler != null) {
                handler.sendEmptyMessage(6);
            }
        }
    };
    /**
     * 返回登录
     */
    private static View.OnClickListener logout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only message 5 is sent; the logout work is done by case 5 of the handler callback.
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }
        }
    };
    /**
     * 节假日的日期类型（1休息日，2调休工作日）
     */
    private static final String holidays = "{\"20200101\":\"1\",\"20200119\":\"2\",\"20200124\":\"1\",\"20200125\":\"1\",\"20200126\":\"1\",\"20200127\":\"1\",\"20200128\":\"1\",\"20200129\":\"1\",\"20200130\":\"1\",\"20200201\":\"2\",\"20200404\":\"1\",\"20200405\":\"1\",\"20200406\":\"1\",\"20200426\":\"2\",\"20200501\":\"1\",\"20200502\":\"1\",\"20200503\":\"1\",\"20200504\":\"1\",\"20200505\":\"1\",\"20200509\":\"2\",\"20200625\":\"1\",\"20200626\":\"1\",\"20200627\":\"1\",\"20200628\":\"2\",\"20200927\":\"2\",\"20201001\":\"1\",\"20201002\":\"1\",\"20201003\":\"1\",\"20201004\":\"1\",\"20201005\":\"1\",\"20201006\":\"1\",\"20201007\":\"1\",\"20201008\":\"1\",\"20201010\":\"2\"}";

    /**
     * 初始化，并写入节假日数据
     */
    public static void init(Activity context, boolean unAdultCanPlay) {
        // Without an Activity nothing is stored, not even the handler.
        if (context == null) {
            return;
        }

        // An existing handler is kept, so its looper is that of the first activity passed in,
        // while context below is replaced on each call.
        if (handler == null) {
            handler = new Handler(context.getMainLooper(), call);
        }

        RealNameCallBack.context = context;
        RealNameCallBack.unAdultCanPlay = unAdultCanPlay;


        // The holiday dates go into the same preference store as the per-user counters, keyed by
        // the bare yyyyMMdd string, as ints (the tick reads them with getInt). This rewrite
        // happens on every init call.
        JSONObject jsonObject = JSON.parseObject(holidays);

        for (String day : jsonObject.keySet()) {
            PreferencesUtils.putInt(context, day, jsonObject.getIntValue(day));
        }
    }

    /**
     * 未成年用户是否可以进入游戏
     */
    private static boolean unAdultCanPlay;
    /**
     * 当前上下文
     */
    private static Activity context = null;
    /**
     * 消息发送器
     */
    private static Handler handler = null;
    /**
     * 当前的登陆成功返回值
     */
    private static UserLoginResponse userLoginResponse;
    /**
     * 当前的登录回调
     */
    private static LoginCallback loginCallback;
    /**
     * 当前日期
     */
    private static int yyyyMMdd;
    /**
     * 周几
     */
    private static int weekDay;
    /**
     * 当前游戏提示 弹窗，中断游戏所需
     */
    private static AlertDialog alertDialog;
    /**
     * 消息处理
     */
    private static final Handler.Callback call = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Every message, including the exit and logout ones from the dialog buttons, is
            // consumed and ignored while the activity is gone or finishing, no login is stored, or
            // the user is marked adult.
            if (context == null || context.isFinishing() || userLoginResponse == null || isAdult)
                return true;

            switch (msg.what) {
                case 1:
                    // 周期性累计游戏时长；arg1 == 1 且 arg2 == 1 时为登录后的首次检查，只通知登录成功
                    if (msg.obj instanceof Long && msg.obj.equals(userLoginResponse.getUid())) {
                        String nowDate = yyyyMMdd + "";
                        // The date string is the key that init used for the holiday type, so a
                        // date missing from the holiday data falls through to the weekday rule
                        // below.
                        int dayType = PreferencesUtils.getInt(context, nowDate);
                        int dayLimit;

                        if (dayType == 1) {
                            dayLimit = 180;
                        } else if (dayType == 2) {
                            dayLimit = 90;
                        } else {
                            // 未录入的日期按周末 / 工作日区分
                            dayLimit = weekDay == 7 || weekDay == 1 ? 180 : 90;
                        }

                        // The counter is kept per user and per server date, so a new date starts
                        // again from 0.
                        String key = msg.obj + "_" + yyyyMMdd;
                        int i = PreferencesUtils.getInt(context, key, 0);
                        if (handler == null) {
                            handler = new Handler(context.getMainLooper(), this);
                        }
                        // The check runs before adding. Example: with a limit of 90 and 80 stored,
                        // 85 is written; on the next tick 85 + 5 is not below 90, so the limit
                        // dialog is shown instead.
                        if (i + 5 < dayLimit) {
                            // The first tick from startTiming, with arg1 and arg2 both 1, only
                            // reports login success and counts nothing. The args are cleared so
                            // the reposted copy is a normal counting tick. startOneTiming posts
                            // arg2 = 2, so its first tick counts 5 minutes and never calls
                            // onLoginSuccess.
                            if (msg.arg1 == 1 && msg.arg2 == 1) {
                                msg.arg1 = 0;
                                msg.arg2 = 0;
                                LoginCallback callback = loginCallback;
                                if (callback != null) {
                                    callback.onLoginSuccess(userLoginResponse);
                                }
                            } else {
                                PreferencesUtils.putInt(context, key, i + 5);
                            }
                            if (handler != null) {
                                // A copy is posted because the looper recycles msg after this
                                // method returns. Each tick counts 5 minutes, so ticks are 5
                                // minutes apart.
                                handler.sendMessageDelayed(Message.obtain(msg), 300000);
                            }
                            // 记录文件防止累积太多数据
                            try {
                                // The saved list maps each date to the counter keys written that
                                // day, so old counters can be removed from preferences later.
                                String js = PreferencesUtils.getString(context, DateListKey, "{}");
                                JSONObject allSave;
                                if (!JSON.isValidObject(js)) {
                                    allSave = new JSONObject();
                                } else {
                                    allSave = JSON.parseObject(js);
                                }
                                JSONObject array = allSave.getJSONObject(nowDate);
                                if (array == null) {
                                    array = new JSONObject();
                                }

                                array.put(key, key);

                                JSONObject object = new JSONObject();
                                object.put(nowDate, array);

                                // Only today's entry is written back, so earlier dates leave the
                                // list after this one pass, and their counter keys are removed in
                                // the loop below.
                                PreferencesUtils.putString(context, DateListKey, object.toString());

                                // 删除过时的
                                allSave.remove(nowDate);

                                if (!allSave.isEmpty()) {
                                    for (String k : allSave.keySet()) {
                                        // A non-numeric date key makes valueOf throw; the catch
                                        // below absorbs it, and the remaining keys are not
                                        // processed.
                                        if (Integer.valueOf(k) < yyyyMMdd) {

                                            JSONObject jsonObject = allSave.getJSONObject(k);
                                            Set<String> strings = jsonObject.keySet();
                                            for (String uKey : strings) {
                                                // 删除过时日期里的key值
                                                PreferencesUtils.remove(context, uKey);
                                            }
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        // Once the limit is reached no further tick is posted. The message is
                        // reused for the daily-limit dialog: arg2 is 6 for a 180 limit or 3 for a
                        // 90 limit, and case 3 divides it by 2 to show 3.0 or 1.5 hours.
                        msg.what = 3;
                        msg.arg2 = dayLimit / 30;
                        handleMessage(msg);
                    } else {
                        return false;
                    }
                    break;
                case 2: {
                    /*
                     * 到当日截止时间的倒计时，arg1 为剩余毫秒，
                     * 每次最多等待一个计时间隔，最后不足一个间隔的部分单独计算
                     */
                    int t = msg.arg1;
                    // Example: arg1 = 3,450,000 waits 150000 and reposts with 3,300,000. Once the
                    // rest is below 150000, for example 100000, message 4 is posted after that
                    // many milliseconds.
                    LogUtil.d("倒计时：" + t);
                    if (t <= 0) {
                        msg.what = 4;
                        handleMessage(msg);
                    } else if (t < 150000) {
                        handler.sendMessageDelayed(handler.obtainMessage(4), t);
                    } else {
                        int arg = (int) (t - 150000);
                        handler.sendMessageDelayed(handler.obtainMessage(2, arg, (int) 150000), 150000);
                    }
                    break;
                }
                // The dialog is stored in alertDialog so onLogout can dismiss it; its buttons send
                // messages 5 and 6 through the logout and exit listeners.
                case 3: {
                    // 提示防沉迷系统的游戏时长已经用完
                    alertDialog = AlertUtil.showAlertDialog(context, false, "未成年防沉迷系统",
                            logout, "返回登陆",
                            exit, "退出游戏",
                            "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                            "    ●网络游戏企业向未成年人提供游戏服务的时长，法定节假日每日累计不得超过3小时，其他时间每日累计不得超过1.5小时。",
                            "    您的账号为未成年人，游戏时长已到" + (msg.arg2/2f) + "小时，我司今日将暂停对您提供游戏服务。");
                    break;
                }
                // Reached from startTiming when the server hour is 22 or later or before 8, and
                // from the countdown in case 2 when it ends.
                case 4: {
                    // 22时至次日8时禁止游戏
                    alertDialog = AlertUtil.showAlertDialog(context, false, "未成年防沉迷系统",
                            logout, "返回登陆",
                            exit, "退出游戏",
                            "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                            "    ●每日的22时至次日8时暂停向未成年人提供游戏服务",
                            "    您的账号为未成年人，我司今日将暂停对您提供游戏服务。"
                    );
                    break;
                }
                // Pending ticks and countdown steps are removed, and the SDK logout runs only when
                // a login callback is stored.
                case 5: {
                    // 返回登录
                    if (handler != null) {
                        // 以免多个消息发送时出现bug
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                    }
                    // onLogout and FastSdk.logout share one try, so if onLogout throws,
                    // FastSdk.logout is skipped.
                    if (loginCallback != null) {
                        try {
                            loginCallback.onLogout("");
                            FastSdk.logout(context, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Moves the task back, finishes the activity, opens the home screen and then kills
                // this process.
                case 6: {
                    // 退出游戏
                    context.moveTaskToBack(true);
                    context.finish();

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    // 关闭application
                    android.os.Process.killProcess(android.os.Process.myPid());

                    break;
                }
                case 11: {
                    // 异步查询是否成年用户
                    FastSdk.getRealNameAuth(context, new RealNameAuthCallBack() {
                        @Override
                        public void onSuccess(Boolean isAdult, Integer age, String realName) {
                            // An adult is not timed; its age is kept for checkPay (18 when not
                            // given). A minor is timed with its age. A minor without an age, or a
                            // missing answer, is timed as age 16 through onFail.
                            if (isAdult != null && isAdult) {
                                RealNameCallBack.age = age == null ? 18 : age;
                            } else if (age != null && userLoginResponse != null && loginCallback != null) {
                                startOneTiming(userLoginResponse, false, age, loginCallback);
                            } else {
                                onFail("未成年");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // Any failure times the user as 16, which also puts them in the
                            // 16-to-18 bracket in checkPay.
                            if (userLoginResponse != null && loginCallback != null) {
                                startOneTiming(userLoginResponse, false, 16, loginCallback);
                            }
                        }

                        @Override
                        public void notSupport() {

                        }
                    }, true);
                    break;
                }
                default:
            }
            return true;
        }
    };

    /**
     * 开始防沉迷计时
     */
    public static void startTiming(UserLoginResponse userLoginResponse,
                                   boolean isAdult,
                                   int age,
                                   LoginCallback loginCallback) {
        // context is set only by init; if no Activity has been stored, the call returns without
        // any callback.
        if (context == null || loginCallback == null || userLoginResponse == null) {
            return;
        }
        RealNameCallBack.loginCallback = loginCallback;
        RealNameCallBack.userLoginResponse = userLoginResponse;
        RealNameCallBack.isAdult = isAdult;
        RealNameCallBack.age = age;
        if (handler == null) {
            RealNameCallBack.handler = new Handler(context.getMainLooper(), call);
        }

        // 以免多个消息发送时出现bug
        handler.removeMessages(1);
        handler.removeMessages(2);

        // Adults skip all timing, and the isAdult value stored above makes the handler ignore
        // every later message.
        if (isAdult) {
            loginCallback.onLoginSuccess(userLoginResponse);
            return;
        }

        // When init disallowed minors, login fails for any minor with an empty message.
        if (!unAdultCanPlay) {
            loginCallback.onLoginFailed("");
            return;
        }

        // 未满8周岁不提供游戏服务
        if (age < 8) {
            // The dialog is shown and login fails at once, and no timing messages are posted.
            alertDialog = AlertUtil.showAlertDialog(context, false, "未成年防沉迷系统",
                    logout, "返回登陆",
                    exit, "退出游戏",
                    "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                    "    ●网络游戏企业不得为未满8周岁的用户提供游戏付费服务",
                    "    您的账号未满8周岁，我司暂无法给您提供游戏服务。"
            );
            loginCallback.onLoginFailed("");
            return;
        }
        // 获取服务器时间
        String stm = userLoginResponse.getExtendInfo().get("stm") + "";
        // Locale.CHINA only sets the locale; hour and date are taken in the device's default time
        // zone, as is format.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        try {
            // stm is read as epoch milliseconds. If it is absent the string is "null" and parsing
            // throws; the catch only prints it, so no message is posted and no login callback
            // runs.
            long tm = Long.parseLong(stm);
            Date date = new Date(tm);

            /**
             * 同步服务器时间
             */
            instance.setTime(date);
            weekDay = instance.get(Calendar.DAY_OF_WEEK);

            yyyyMMdd = Integer.valueOf(format.format(date));
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            // Between 8:00 and 21:59 server time play may start; otherwise only the curfew dialog
            // is posted and no login callback is called.
            if (!(hour >= 22 || hour < 8)) {
                /**
                 * 计算到当日22:00的剩余时间，到期后结束游戏
                 */
                Calendar _calender = Calendar.getInstance(Locale.CHINA);

                // The cut-off is 22:00 on the server's date. Example: at 21:00, t = 3,600,000 ms,
                // so the first wait is 150000 and arg1 is 3,450,000. That value fits in an int.
                _calender.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 22, 0);

                LogUtil.i("服务器时间：" + instance.getTime());
                LogUtil.i("到期时间：" + _calender.getTime());

                // set changes only the fields given, so the cut-off keeps the seconds and
                // milliseconds of the moment _calender was created.
                long timeInMillis = _calender.getTimeInMillis();
                long t = timeInMillis - instance.getTimeInMillis();
                long c;
                // c is the first wait, capped at sumTime. arg1 carries the rest of the countdown
                // and arg2 the wait, which case 2 does not read.
                if ((c = t) < 0) {
                    handler.sendEmptyMessage(4);
                    return;
                }

                if (t >= sumTime) {
                    c = sumTime;
                }

                handler.sendMessageDelayed(handler.obtainMessage(2, (int) (t - c), (int) c), c);

                // The first tick runs at once with arg1 = arg2 = 1, so login success is reported
                // only if the day's count still leaves room; otherwise the limit dialog appears
                // instead.
                handler.sendMessage(handler.obtainMessage(1, 1, 1, userLoginResponse.getUid()));
            } else {
                handler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步查询是否成年用户
     */
    public static void queryAdult(Activity activity,
                                  UserLoginResponse userLoginResponse,
                                  LoginCallback loginCallback) {
        if (activity == null || loginCallback == null || userLoginResponse == null) {
            return;
        }

        // Creating the handler through init stores this activity and allows minors to play. When a
        // handler already exists, init is not called and context keeps its earlier value.
        if (handler == null) {
            init(activity, true);
        }
        RealNameCallBack.loginCallback = loginCallback;
        RealNameCallBack.userLoginResponse = userLoginResponse;

        // 以免多个消息发送时出现bug
        handler.removeMessages(1);
        handler.removeMessages(2);

        // Message 11 runs after 100 ms on the main looper and is dropped by the handler's guard if
        // context is finishing or isAdult is still true.
        handler.sendEmptyMessageDelayed(11, 100);
    }

    /**
     * Same setup as startTiming, but without the minors-allowed check, the under-8 refusal, the
     * curfew check or the 22:00 countdown. It only starts the ticks, with arg2 = 2, and an adult
     * returns without any callback.
     */
    public static void startOneTiming(UserLoginResponse userLoginResponse,
                                      boolean isAdult,
                                      int age,
                                      LoginCallback loginCallback) {
        if (context == null || loginCallback == null || userLoginResponse == null) {
            return;
        }
        RealNameCallBack.loginCallback = loginCallback;
        RealNameCallBack.userLoginResponse = userLoginResponse;
        RealNameCallBack.isAdult = isAdult;
        RealNameCallBack.age = age;
        if (handler == null) {
            RealNameCallBack.handler = new Handler(context.getMainLooper(), call);
        }
        // 以免多个消息发送时出现bug
        handler.removeMessages(1);
        handler.removeMessages(2);

        if (isAdult) {
            return;
        }

        // 获取服务器时间
        String stm = userLoginResponse.getExtendInfo().get("stm") + "";
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        try {
            long tm = Long.parseLong(stm);
            Date date = new Date(tm);

            /**
             * 同步服务器时间
             */
            instance.setTime(date);
            weekDay = instance.get(Calendar.DAY_OF_WEEK);

            yyyyMMdd = Integer.valueOf(format.format(date));
            handler.sendMessage(handler.obtainMessage(1, 1, 2, userLoginResponse.getUid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要用来清空定时
     */
    public static void onLogout() {
        // Unlike message 5, this does not call the login callback or the SDK logout.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Amounts are in hundredths of a yuan: the dialogs show 5000 as 50 and sumAmount / 100 as
     * yuan. The bracket comes from the static age set by the timing and query calls, and age
     * starts at 0, so a payment made before any of them is refused as under 8.
     */
    public static void checkPay(Activity activity, int amount, BuildPackageInfo buildPackageInfo,UserLoginResponse response, PayCallback payCallback) {
        int amountLimit = 0;
        String m1 = "";
        String m2 = "";
        if (age < 8) {
            payCallback.onFail("8岁以下不容许充值");
            return;
        }
        if (age < 16) {
            if (amount > 5000) {
                // Dialogs here use the stored context rather than the activity argument, and pass
                // no buttons.
                AlertUtil.showAlertDialog(context, true, "未成年防沉迷系统", null, null,
                        null, null,
                        "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                        "    ●8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币",
                        "    您的账号未满16周岁，单次充值不得超过50元。");
                payCallback.onFail("不到16岁单次超50");
                return;
            }
            amountLimit = 20000;
            m1 = "    ●8周岁以上未满16周岁的用户，每月充值金额累计不得超过200元人民币";
            m2 = "    您的账号未满16周岁，当月已累计充值";
        } else if (age < 18) {
            if (amount > 10000) {
                AlertUtil.showAlertDialog(context, true, "未成年防沉迷系统", null, null,
                        null, null,
                        "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                        "    ●16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币",
                        "    您的账号未满18周岁，单次充值不得超过100元。");
                payCallback.onFail("不到18岁单次超100");
                return;
            }
            amountLimit = 40000;
            m1 = "    ●16周岁以上未满18周岁的用户，每月充值金额累计不得超过400元人民币";
            m2 = "    您的账号未满18周岁，当月已累计充值";
        } else {
            payCallback.onSuccess("成年无限制");
            return;
        }

        // 向服务端发送请求
        ChannelInfo channelInfo = buildPackageInfo.getChannelInfo();
        Map<String, String> params = new HashMap<>();
        params.put("productId", channelInfo.getProductId() + "");
        params.put("channelId", channelInfo.getId() + "");
        params.put("accessToken", response.getAccessToken());
        params.put("uid", response.getUid() + "");
        params.put("channelUid", response.getChannelUid());
        params.put("channel", response.getChannel());

        String url = buildPackageInfo.getChargeOpenApiUrl() + "/realName/getPaymentLimit.hl";
        LogUtil.d("获取支付限额:" + url);

        // amountLimitF is the monthly room left after this payment. Example: under 16, amount 3000
        // and sumAmount 18000 give 17000 < 18000, so the payment is refused.
        int amountLimitF = amountLimit - amount;
        String finalLimitMsg = m1;
        String finalLimitMsg2 = m2;
        new HttpTask(activity, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String msg) {
                LogUtil.d("响应:" + msg);
                // Status 1 is taken as a successful request; any other value fails the payment
                // without a dialog.
                if (1 != status) {
                    payCallback.onFail("请求失败，status=" + status);
                    return;
                }
                if (!JSON.isValid(msg)) {
                    payCallback.onFail("请求超时，请稍后再试！");
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    Integer sumAmount = jsonObject.getInteger("sumAmount");
                    sumAmount = sumAmount == null ? 0 : sumAmount;
                    // 当月累计金额加上本次金额超过月度限额时阻止充值
                    if (sumAmount != 0) {

                        if (amountLimitF < sumAmount) {
                            AlertUtil.showAlertDialog(context, true, "未成年防沉迷系统", null, null,
                                    null, null,
                                    "    依据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的要求，未满18周岁的未成年用户将受到防沉迷系统限制：",
                                    finalLimitMsg,
                                    finalLimitMsg2 + (sumAmount / 100f) + "元");
                            payCallback.onFail("总额超限，累积:" + sumAmount);
                            return;
                        }
                    }

                    payCallback.onSuccess("");
                } catch (Exception e) {
                    // A parse error, or an exception thrown while showing the dialog or calling
                    // back, is reported to payCallback as its text.
                    payCallback.onFail(e.toString());
                    return;
                }
            }
        }).setUrl(url).setParams(params).executeOnHttpTaskExecutor();
    }
}
