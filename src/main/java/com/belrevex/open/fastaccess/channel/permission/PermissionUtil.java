/*
 * Requests Android runtime permissions for an Activity by calling the support-library
 * ActivityCompat and ContextCompat methods, or the framework Activity and Context methods, through
 * reflection. A request comes in through requestPermissions, or through requestPermission, which
 * first shows an explanation dialog for the "oppo" channel. Each request either calls back at
 * once, asks the system, or, for a Permission already marked denied, opens a dialog that leads to
 * vendor or app-detail settings screens. Pending Permission objects sit in a static map keyed by
 * request code, and only one system request runs at a time. The host must forward
 * onRequestPermissionsResult, onResume and onStop here.
 */
package com.belrevex.open.fastaccess.channel.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.EquipmentDataSender;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.SPUtils;
import com.belrevex.sdk.common.RStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionUtil {
    /**
     * Pending Permission objects keyed by request code. The code is the Permission's flag, or a
     * time-derived code from onDontNeedRequest. An entry leaves the map when its result is
     * handled, when nothing is left to ask, or when onResume replays it.
     */
    private static final Map<Integer, Permission> permissionCallBacks = new HashMap<Integer, Permission>();
    /**
     * Holds the last answer of isNeedGoRequest, which is also the only place it is read.
     */
    private static Boolean isNeedToRequest = null;
    /**
     * Filled by isNeedGoRequest. The unsuffixed methods are static support-library methods invoked
     * with a null receiver. The "A" methods are framework instance methods invoked on the
     * Activity, and are used only when the unsuffixed one is null.
     */
    private static Method checkSelfPermission = null;
    private static Method checkSelfPermissionA = null;
    private static Method shouldShowRequestPermissionRationale = null;
    private static Method shouldShowRequestPermissionRationaleA = null;
    private static Method requestPermissions = null;
    private static Method requestPermissionsA = null;
    /**
     * Pre-incremented for each system request and sent in the start and result reports, so the
     * first request reports start_1.
     */
    private static int requestCount = 0;
    /**
     * Post-incremented on each tap of the settings button, so the first tap reports start_1 and
     * the next show report carries show_2.
     */
    private static int settingCount = 1;
    /**
     * Set just before the system request is invoked and cleared in onRequestPermissionsResult.
     * While it is set, new requests are parked in permissionCallBacks for onResume.
     */
    private static boolean mHasCurrentPermissionsRequest = false;
    private static AlertDialog alertDialog = null;
    /**
     * Set once the settings dialog is shown, and cleared by a permission result or onStop, so
     * toRequest never stacks a second settings dialog.
     */
    private static boolean alertDialogFlag = false;
    /**
     * The explanation dialog from requestPermission. onResume replays nothing while it is showing.
     */
    private static AlertDialog showPermission = null;

    /**
     * Only the "oppo" channel with a non-empty permission list goes through the explanation
     * dialog. Every other call goes straight to requestPermissions, and this path skips the
     * SPUtils filtering done there.
     */
    public static void requestPermission(final Activity activity, final Permission permission, ChannelInfo info) {
        if (permission.getPermissions() == null || permission.getPermissions().length <= 0 || info == null || !"oppo".equals(info.getChannel())) {
            requestPermissions(activity, permission);
            return;
        }
        if (mHasCurrentPermissionsRequest) {
            permissionCallBacks.put(permission.getFlag(), permission);
            return;
        }
        if (!isNeedGoRequest(activity)) {
            permission.callBack();
            return;
        }
        final int requestCode = permission.getFlag();
        // -1 means nothing is left to ask after granted entries are removed. 1 means some
        // remaining permission has no rationale to show, and 0 means the system dialog can be
        // shown directly.
        final int checkFlag = checkPermission(activity, permission);
        permissionCallBacks.put(requestCode, permission);
        if (checkFlag == -1) {
            permission.callBack();
            permissionCallBacks.remove(requestCode);
        } else {
            // The dialog has no buttons, so the request goes on only when the user cancels it with
            // back or an outside touch. onStop uses dismiss, which does not run the cancel
            // listener, so the entry stays in permissionCallBacks for onResume to replay.
            showPermission = new AlertDialog.Builder(activity).setTitle("设置权限").setMessage(permission.getDetails())
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                            showPermission = null;
                            if (checkFlag == 1)
                                toRequest(activity, permission, requestCode);
                            else if (checkFlag == 0)
                                requestPermissions(activity, permission, requestCode);
                        }
                    }).show();
        }
    }

    public static void requestPermissions(final Activity activity, final Permission permission) {
        // A HashSet drops duplicate names, but it also drops their order, so the request array may
        // list them differently from the caller.
        Set<String> distinctPermissions = new HashSet<>();
        for (String permissionName : permission.getPermissions()) {
            LogUtil.i("要申请的权限：" + permissionName);
            distinctPermissions.add(permissionName);
        }
        String[] permissions = distinctPermissions.toArray(new String[0]);
        for (String permissionName : permissions) {
            LogUtil.i("要申请的权限（过滤后）：" + permissionName);
            // A permission whose stored status is already true is dropped from this request, and
            // any other is marked true, so each permission passes through here only once. A
            // request parked below is not marked now but when onResume replays it, so it is still
            // asked then. The retry from onRequestPermissionsResult also comes back through here.
            if (SPUtils.getInstance().getStatus(permissionName))
                permission.removePermission(permissionName);
            else if (!mHasCurrentPermissionsRequest)
                SPUtils.getInstance().setStatus(permissionName, true);
        }
        if (mHasCurrentPermissionsRequest) {
            permissionCallBacks.put(permission.getFlag(), permission);
            return;
        }
        // When the target or device SDK is below M, there is nothing to ask, or no permission
        // method can be found, the caller is told right away as if everything were granted.
        if (!isNeedGoRequest(activity)) {
            permission.callBack();
            return;
        }
        final int requestCode = permission.getFlag();
        final int checkFlag = checkPermission(activity, permission);
        // Registered before the request so that onRequestPermissionsResult can find this
        // Permission by the same code.
        permissionCallBacks.put(requestCode, permission);
        if (checkFlag == 1)
            toRequest(activity, permission, requestCode);
        else if (checkFlag == 0)
            requestPermissions(activity, permission, requestCode);
        else if (checkFlag == -1) {
            permission.callBack();
            permissionCallBacks.remove(requestCode);
        }
    }

    /**
     * A Permission that has not been denied yet simply gets a system request. Once it has been
     * denied, the user is sent to a settings screen instead, because the system dialog may no
     * longer appear.
     */
    private static void toRequest(final Activity activity, final Permission permission, final int requestCode) {
        if (!permission.isDenied()) {
            requestPermissions(activity, permission, requestCode);
            return;
        }
        if (alertDialogFlag || (alertDialog != null && alertDialog.isShowing())) {
            return;
        }
        Map<String, String> userExtData = new HashMap<>();
        userExtData.put("ACTION", "show_permission_alertDialog");
        userExtData.put("PHYLUM", "1_3");
        StringBuffer sb = new StringBuffer();
        // Builds the short names from the keys of Permission.getPermission(), using the text after
        // the last dot. For example, android.permission.CAMERA becomes "CAMERA,", so the report
        // reads "show_1,CAMERA,".
        for (String permissionName : Permission.getPermission().keySet()) {
            if (!TextUtils.isEmpty(permissionName))
                sb.append(permissionName.substring(permissionName.lastIndexOf(".") + 1)).append(",");
        }
        userExtData.put("CLASSFIELD", "show_" + settingCount + "," + sb);
        EquipmentDataSender.send(userExtData);
        // The dialog cannot be cancelled, and its only button leads to settings, so the user can
        // leave it only through that button or when onStop dismisses it.
        alertDialog = new AlertDialog.Builder(activity).setTitle(RStrings.get("Key_Setting")).setCancelable(false)
                .setMessage(permission.getDetails())
                .setPositiveButton(RStrings.get("Key_Setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendEquipment("open_permissionSetting", "1_4", "start_" + (settingCount++));
                        // The || chain stops at the first screen that startSetting manages to
                        // launch. The vendor screens are tried in a fixed order, and the generic
                        // app-details screen comes last. The toast shows only if every launch
                        // threw.
                        boolean isGoSetting = gotoMiuiPermission(activity, requestCode) || gotoMeizuPermission(activity, requestCode)
                                || gotoHuaWeiPermission(activity, requestCode) || gotoViVoPermission(activity, requestCode)
                                || gotoSonyPermission(activity, requestCode) || gotoLGPermission(activity, requestCode)
                                || goto360Permission(activity, requestCode) || gotoLetvPermission(activity, requestCode)
                                || goAppDetailSettingIntent(activity, requestCode)
                                ;
                        if (!isGoSetting)
                            Toast.makeText(activity, RStrings.get("Key_Permission_Msg"), Toast.LENGTH_LONG).show();
                    }
                }).show();
        alertDialogFlag = true;
    }

    private static void requestPermissions(Activity activity, Permission permission, int requestCode) {
        sendEquipment("requestPermissions", "1_1", "start_" + (++requestCount));
        // Set before the invoke so that any request made meanwhile is parked. If neither reflected
        // method is known, no request is made but the flag stays set.
        mHasCurrentPermissionsRequest = true;
        if (requestPermissions != null) {
            try {
                requestPermissions.invoke(null, activity, permission.getPermissions(), requestCode);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (requestPermissionsA != null) {
            try {
                requestPermissionsA.invoke(activity, permission.getPermissions(), requestCode);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the reflected methods again on every call, preferring the support library. If any
     * of the three support lookups fails, it falls back to the framework methods, which exist from
     * API M. A false answer means the caller should treat everything as granted.
     */
    private static boolean isNeedGoRequest(Context context) {
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)
            return (isNeedToRequest = false);
        if (Permission.getPermission().size() <= 0) {
            LogUtil.i("权限检查=》无需要请求权限");
            return (isNeedToRequest = false);
        }
        LogUtil.i("权限检查=》需要检查以下权限");
        for (Map.Entry<String, String> permission : Permission.getPermission().entrySet()) {
            LogUtil.i(permission.getKey() + ":" + permission.getValue());
        }
        isNeedToRequest = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return (isNeedToRequest = false);
        try {
            // Each of the three lookups has to succeed. Otherwise the catch block resolves the
            // framework set, and any unsuffixed field already set stays in place and keeps
            // priority.
            Class<?> contextCompat = Class.forName("android.support.v4.content.ContextCompat");
            checkSelfPermission = contextCompat.getMethod("checkSelfPermission", Context.class, String.class);
            Class<?> activityCompat = Class.forName("android.support.v4.app.ActivityCompat");
            shouldShowRequestPermissionRationale = activityCompat.getMethod("shouldShowRequestPermissionRationale", Activity.class, String.class);
            requestPermissions = activityCompat.getMethod("requestPermissions", Activity.class, String[].class, int.class);
        } catch (Exception e) {
            LogUtil.e("此包未接入Android support-V4或V4版本较低");
            LogUtil.e("开始检查activity是否有方法");
            try {
                checkSelfPermissionA = Context.class.getMethod("checkSelfPermission", String.class);
                shouldShowRequestPermissionRationaleA = Activity.class.getMethod("shouldShowRequestPermissionRationale", String.class);
                requestPermissionsA = Activity.class.getMethod("requestPermissions", String[].class, int.class);
            } catch (Exception e1) {
                LogUtil.e("Activity版本较低无法使用权限申请逻辑");
                isNeedToRequest = false;
            }
        }
        return isNeedToRequest;
    }

    /**
     * Removes every permission that is granted, or whose state cannot be read, from the Permission
     * itself. It returns -1 if none are left. Otherwise it returns 1 if any remaining one has a
     * false rationale answer, which Android gives both before the first request and after "don't
     * ask again", and 0 if not. For example, with CAMERA granted and LOCATION denied with
     * rationale true, CAMERA is dropped and the result is 0.
     */
    protected static int checkPermission(Activity activity, Permission permissions) {
        int flag = 0;
        for (String permission : permissions.getPermissions()) {
            Integer grantResult = checkSelfPermission(activity, permission);
            if (grantResult == null || grantResult == PackageManager.PERMISSION_GRANTED) { // PackageManager.PERMISSION_GRANTED == 0
                permissions.removePermission(permission);
                // A granted READ_PHONE_STATE lets the device id be stored right away. Any error
                // from that is swallowed so that the check still finishes.
                if ("android.permission.READ_PHONE_STATE".equals(permission) && AbstractChannelInterfaceImpl.buildPackageInfo != null)
                    try {
                        AccessHttpService.setDeviceId(activity, AbstractChannelInterfaceImpl.buildPackageInfo);
                    } catch (Throwable ignored) {
                    }
            } else {
                Boolean showRationale = shouldShowRequestPermissionRationale(activity, permission);
                if (showRationale != null) {
                    if (!showRationale)
                        flag = 1;
                }
            }
        }
        if (permissions.getPermissions().length > 0)
            return flag;
        return -1;
    }

    /**
     * Returns null when no method is known or the call throws, and checkPermission treats null as
     * granted.
     */
    private static Integer checkSelfPermission(Activity activity, String permission) {
        if (checkSelfPermission != null)
            try {
                return (Integer) checkSelfPermission.invoke(null, activity, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else if (checkSelfPermissionA != null)
            try {
                return (Integer) checkSelfPermissionA.invoke(activity, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * A null result leaves the flag in checkPermission unchanged, so that permission counts like a
     * rationale case.
     */
    private static Boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        if (shouldShowRequestPermissionRationale != null)
            try {
                return (Boolean) shouldShowRequestPermissionRationale.invoke(null, activity, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else if (shouldShowRequestPermissionRationaleA != null)
            try {
                return (Boolean) shouldShowRequestPermissionRationaleA.invoke(activity, permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Cleared first, even for an empty result, so that onResume can replay parked requests
        // afterwards.
        mHasCurrentPermissionsRequest = false;
        // An empty permissions array returns before the callback is touched, so its entry stays in
        // permissionCallBacks and the next onResume asks again.
        if (permissions.length == 0)
            return;
        alertDialogFlag = false;
        StringBuffer sb = new StringBuffer();
        Permission callBack = permissionCallBacks.get(requestCode);
        if (callBack != null) {
            // Assumes grantResults matches permissions index for index. Granted names are removed.
            // Denied names are added to the report as short names. A name that was already denied
            // and has no details text is dropped, so it is not asked again.
            for (int i = 0, length = permissions.length; i < length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callBack.removePermission(permissions[i]);
                    if ("android.permission.READ_PHONE_STATE".equals(permissions[i]) && AbstractChannelInterfaceImpl.buildPackageInfo != null)
                        AccessHttpService.setDeviceId(activity, AbstractChannelInterfaceImpl.buildPackageInfo);
                } else {
                    sb.append(permissions[i].substring(permissions[i].lastIndexOf(".") + 1)).append(",");
                    if (callBack.isDenied() && TextUtils.isEmpty(callBack.getDetailsByPermission(permissions[i])))
                        callBack.removePermission(permissions[i]);
                }
            }
            permissionCallBacks.remove(requestCode);
            if (callBack.getPermissions().length > 0) {
                sendEquipment("requestPermissions_result", "1_2", "fail_" + requestCount + "_" + sb);
            } else {
                sendEquipment("requestPermissions_result", "1_2", "ok_" + requestCount);
            }
            if (callBack.getPermissions().length > 0) {
                // Marks the Permission denied before the retry, so that the next pass through
                // toRequest shows the settings dialog instead of the system dialog.
                callBack.setDenied();
                requestPermissions(activity, callBack);
            } else {
                // Removes by flag, which can differ from requestCode when the result came from
                // onDontNeedRequest.
                permissionCallBacks.remove(callBack.getFlag());
                callBack.callBack();
            }
        }
    }

    public static void onResume(Context context) {
        // Logs whether a request is in flight and whether the explanation dialog exists and is
        // showing.
        LogUtil.d("Permission_onResume" + mHasCurrentPermissionsRequest + "showPermission=" + (showPermission == null ? null : "非空,showPermission is show" + showPermission.isShowing()));
        if (showPermission != null && showPermission.isShowing()) {
            return;
        }
        // The loop runs over a copy because requestPermissions puts entries back into
        // permissionCallBacks while it iterates. The first replay sets
        // mHasCurrentPermissionsRequest, so later entries are parked again and only one
        // system request runs at a time. The context must be an Activity whenever something is
        // parked.
        if (!mHasCurrentPermissionsRequest && permissionCallBacks.size() > 0) {
            Map<Integer, Permission> permissions = new HashMap<>(permissionCallBacks);
            for (Map.Entry<Integer, Permission> permissionCallBack : permissions.entrySet()) {
                permissionCallBacks.remove(permissionCallBack.getKey());
                requestPermissions((Activity) context, permissionCallBack.getValue());
            }
        }
    }

    /**
     * Dismissing both dialogs here does not trigger the explanation dialog's cancel listener, so
     * its request stays pending. The settings flag is reset so that the dialog can appear again
     * later.
     */
    public static void onStop(Context context) {
        if (showPermission != null) {
            showPermission.dismiss();
            showPermission = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
            alertDialogFlag = false;
        }
    }

    /**
     * Fakes a system result using the install-time grant state from PackageManager, then runs the
     * normal result handling. It also clears mHasCurrentPermissionsRequest.
     */
    protected static void onDontNeedRequest(Activity activity, Permission permissions) {
        int[] grantResults = new int[permissions.getPermissions().length];
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        for (int i = 0, permissionCount = grantResults.length; i < permissionCount; i++)
            grantResults[i] = packageManager.checkPermission(permissions.getPermissions()[i], packageName);
        // The code lies in 0..99999, so a clock value ending in 1234567 gives 34567.
        int requestCode = (int) (System.currentTimeMillis() % 100000L);
        permissionCallBacks.put(requestCode, permissions);
        onRequestPermissionsResult(activity, requestCode, permissions.getPermissions(), grantResults);
    }

    /**
     * Reports nothing until buildPackageInfo is set, and logs instead of throwing if the sender
     * fails.
     */
    private static void sendEquipment(String action, String phylum, String classField) {
        if (AbstractChannelInterfaceImpl.buildPackageInfo == null)
            return;
        Map<String, String> userExtData = new HashMap<>();
        userExtData.put("ACTION", action);
        userExtData.put("PHYLUM", phylum);
        userExtData.put("CLASSFIELD", classField);
        try {
            EquipmentDataSender.send(userExtData);
        } catch (Throwable ignored) {
            LogUtil.e("暂未初始化或有其他异常。无法报送");
        }
    }


    /**
     * 跳转到miui的权限管理页面
     */
    public static boolean gotoMiuiPermission(Activity activity, int requestCode) {
        // Only MIUI V6 through V9, as read by getMiuiVersion, gets an intent. V6 and V7 use
        // AppPermissionsEditorActivity, V8 and V9 use PermissionsEditorActivity, and any other
        // value returns false without trying to launch.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String rom = getMiuiVersion();
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        } else {
            return false;
        }
        intent.putExtra("extra_pkgname", activity.getPackageName());
        return startSetting(activity, intent, "小米", requestCode);
    }

    /**
     * Returning true means only that the activity was started. Any exception, such as a missing
     * activity, is logged and returns false, so that the chain in toRequest moves on to the next
     * screen. A result would reach the host's onActivityResult under requestCode.
     */
    private static boolean startSetting(Activity activity, Intent intent, String msg, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            LogUtil.e("找不到" + msg + "的应用权限设置页\n" + e.getMessage());
            return false;
        }
    }

    /**
     * 跳转到魅族的权限管理系统
     */
    public static boolean gotoMeizuPermission(Activity activity, int requestCode) {
        // Uses an implicit action with the default category. The package name is passed as the
        // "packageName" extra.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "魅族", requestCode);
    }


    /**
     * 华为的权限管理页面
     */
    public static boolean gotoHuaWeiPermission(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets an explicit component. The package name is again passed as the "packageName"
        // extra.
        ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(comp);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "华为", requestCode);
    }

    /**
     * ViVo手机的软件管理
     */
    public static boolean gotoViVoPermission(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The leading dot in the class part is expanded with the package name, giving
        // com.vivo.permissionmanager.activity.PurviewTabActivity.
        ComponentName componentName = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
        intent.setComponent(componentName);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "ViVo", requestCode);
    }

    /**
     * 索尼的权限管理页面
     */
    public static boolean gotoSonyPermission(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
        intent.setComponent(componentName);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "SONY", requestCode);
    }

    /**
     * lg的
     */
    public static boolean gotoLGPermission(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets an activity inside the stock settings package rather than a separate vendor app.
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
        intent.setComponent(cn);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "LG", requestCode);
    }

    /**
     * letv乐视
     */
    public static boolean gotoLetvPermission(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets an explicit component. Launch failures are handled by startSetting like the
        // other vendor screens.
        ComponentName cn = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
        intent.setComponent(cn);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "乐视", requestCode);
    }

    /**
     * 360
     */
    public static boolean goto360Permission(Activity activity, int requestCode) {
        // Pairs ACTION_MAIN with an explicit component. Launch failures are handled by
        // startSetting like the other vendor screens.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        intent.setComponent(cn);
        intent.putExtra("packageName", activity.getPackageName());
        return startSetting(activity, intent, "360", requestCode);
    }


    /**
     * 跳转到应用详情
     */
    public static boolean goAppDetailSettingIntent(Activity context, int requestCode) {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two branches cover every SDK level. API 9 and above uses the app-details settings
        // action with a package URI, and older levels use the InstalledAppDetails activity with a
        // package extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return startSetting(context, localIntent, "手机", requestCode);
    }

    /**
     * Returns the first line printed for ro.miui.ui.version.name, or null on IOException. Any
     * value other than V6–V9 makes gotoMiuiPermission give up.
     */
    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Runs getprop in a child process and keeps only the first line of output. Returns
            // null on IOException. The process is destroyed once read.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null)
                p.destroy();
        }
        return line;
    }
}
