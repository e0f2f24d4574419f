/*
 * Builds a test login screen entirely in code, with account and password fields, login and
 * register buttons, and a scrollable note listing activity lifecycle methods not yet invoked.
 * Login posts the typed credentials to the "url" and "productId" extras of the launching intent.
 * On success it saves them to preferences, stores the response in
 * AbstractChannelInterfaceImpl.userLoginResponse, reports it to the login callback of
 * FASTACCESSChannelInterfaceImpl.instance and finishes. Register validates a name and posts it
 * with the default password. Back press reports a failed login, and the static dialog builders are
 * cleared in onDestroy.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ActivityManager;
import com.belrevex.open.fastaccess.channel.AgreementDialog;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.WebViewDialog;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.CacheUtil;
import com.belrevex.open.fastaccess.channel.util.DensityUtil;
import com.belrevex.open.fastaccess.channel.util.BelrevexException;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpResponse;
import com.belrevex.open.fastaccess.channel.util.BelrevexHttpTaskWrapper;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.PreferencesUtils;
import com.belrevex.open.fastaccess.channel.util.SysUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * mock 登录界面
 */
public class FastAccessLoginActivity extends Activity {
    /**
     * Input view for the register dialog; replaced on every register click and read later by
     * mRegisterCommitListener when Commit is pressed.
     */
    private EditText mEtAccount = null;

    private final String defaultAccount = "";
    /**
     * Prefilled into the password field, sent with every registration and used as the fallback
     * when no password is saved; the register dialog title states the same value, so both must
     * change together.
     */
    private final String defaultPassword = "abcdef";
    /**
     * Static builders keep the Context they were created with, which is why onDestroy sets both
     * back to null.
     */
    private static AgreementDialog.Builder agreementDialogBuilder;
    private static WebViewDialog.Builder webViewDialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The agreement dialog is built only when CacheUtil returns a non-empty path for
        // "udid_file_"; its agree callback is empty, so accepting just dismisses it, while
        // refusing exits the app.
        String path = CacheUtil.getCachePath(this, "udid_file_");
        if (!TextUtils.isEmpty(path)) {
            showAgreementDialog(this, "http://www.agreement-host.example/privacy", "http://www.agreement-host.example/server", new OnAgreementListener() {
                @Override
                public void agree() {

                }
            });
        }


        // Called before setContentView so the window is already full screen when the layout is
        // attached.
        SysUtil.setFullScreen(this);


        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(0xffeeeeee);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setPadding(0, 21, 0, 10);


        // Ids are assigned by hand so each label's RelativeLayout rules can align to its field;
        // the account id 1 and password id 2 must stay distinct.
        int editTextId = 1;

        editText_account = new EditText(this);
        editText_account.setId(editTextId);
        editText_account.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The 80sp left padding leaves room for the label, which is laid over the left end of the
        // same RelativeLayout.
        editText_account.setPadding(DensityUtil.sp2px(this, 80), 0, 0, 0);
        editText_account.setText(defaultAccount);
        editText_account.setTextColor(Color.BLACK);
        editText_account.setSaveEnabled(true);

        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountParams.setMargins(0, 0, DensityUtil.dp2px(this, 1), 0);

        relativeLayout.addView(editText_account, accountParams);

        TextView textview_account = new TextView(this);
        textview_account.setText("用户名：");
        textview_account.setGravity(Gravity.CENTER_VERTICAL);
        textview_account.setTextColor(0xff3f3f3f);
        textview_account.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textview_account.setPadding(DensityUtil.dp2px(this, 7), 0, 0, 0);
        RelativeLayout.LayoutParams loginPanelRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning the label's top and bottom to the field gives it the field's height, so
        // CENTER_VERTICAL lines its text up with the typed text.
        loginPanelRl.addRule(RelativeLayout.ALIGN_BOTTOM, editTextId);
        loginPanelRl.addRule(RelativeLayout.ALIGN_TOP, editTextId);
        relativeLayout.addView(textview_account, loginPanelRl);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the dp-converted margins used for the buttons and
        // scroll view.
        p2.setMargins(15, 62, 15, 0);
        linearLayout.addView(relativeLayout, p2);

        // The variable is reused for the second row; the first row already holds its own reference
        // inside linearLayout.
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setPadding(0, 21, 0, 10);


        int pwTextId = 2;

        editText_password = new EditText(this);
        // The password variation masks the typed characters while keeping the text class.
        editText_password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        editText_password.setId(pwTextId);
        editText_password.setPadding(DensityUtil.sp2px(this, 80), 0, 0, 0);
        editText_password.setText(defaultPassword);
        editText_password.setTextColor(Color.BLACK);
        editText_password.setSaveEnabled(true);

        RelativeLayout.LayoutParams pwParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pwParams.setMargins(0, 0, DensityUtil.dp2px(this, 1), 0);

        relativeLayout.addView(editText_password, pwParams);

        TextView textview_password = new TextView(this);
        textview_password.setText("密    码：");
        textview_password.setGravity(Gravity.CENTER_VERTICAL);
        textview_password.setTextColor(0xff3f3f3f);
        textview_password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textview_password.setPadding(DensityUtil.dp2px(this, 7), 0, 0, 0);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        passwordParams.addRule(RelativeLayout.ALIGN_BOTTOM, pwTextId);
        passwordParams.addRule(RelativeLayout.ALIGN_TOP, pwTextId);
        relativeLayout.addView(textview_password, passwordParams);
        p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.setMargins(15, 0, 15, 0);

        linearLayout.addView(relativeLayout, p2);


        LinearLayout linearLayout_btn = new LinearLayout(this);
        linearLayout_btn.setOrientation(LinearLayout.HORIZONTAL);

        Button btnLogin = new Button(this);
        btnLogin.setGravity(Gravity.CENTER);
        btnLogin.setText("模拟登录");
        btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Values are read at click time, so edits made after onCreate, including those
                // made by a successful registration, are what get sent.
                final String account = editText_account.getText().toString();
                final String pwd = editText_password.getText().toString();
                // Login takes its endpoint and product id from the intent extras, whereas
                // registration takes both from the build package info.
                Bundle bundle = getIntent().getExtras();
                String url = bundle.getString("url");
                String productId = bundle.getString("productId");

                Map<String, String> params = new HashMap<>();
                params.put("passport", account);
                params.put("password", pwd);
                params.put("productId", productId);

                // The wrapper performs the request with the given url and params, then calls back
                // either onSuccess or onError.
                BelrevexHttpTaskWrapper.getInstance(FastAccessLoginActivity.this, new BelrevexHttpResponse<UserLoginResponse>() {

                    @Override
                    public void onSuccess(UserLoginResponse user) {
                        LogUtil.d(user.getNickName() + "," + user);
                        // demoType 1 marks that a test login has succeeded; onCreate reads this
                        // key with a default of -1.
                        PreferencesUtils.putInt(FastAccessLoginActivity.this, "demoType", 1);
                        PreferencesUtils.putString(FastAccessLoginActivity.this, "demoUserName", account);
                        PreferencesUtils.putString(FastAccessLoginActivity.this, "demoPassword", pwd);
                        // The shared static response is set before the callback is invoked, so
                        // code reading it during onLoginSuccess sees the new user.
                        AbstractChannelInterfaceImpl.userLoginResponse = user;
                        FASTACCESSChannelInterfaceImpl.instance.getLoginCallback().onLoginSuccess(AbstractChannelInterfaceImpl.userLoginResponse);
                        finish();

                    }

                    @Override
                    public void onError(BelrevexException e) {
                        LogUtil.d(e.getMessage());
                        Toast.makeText(FastAccessLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        // The activity stays open on error so the user can retry, and every failed
                        // attempt is reported to the callback again.
                        FASTACCESSChannelInterfaceImpl.instance.getLoginCallback().onLoginFailed(e.getMessage());
                    }

                }).setUrl(url).setParams(params).execute();
            }
        });
        // Both buttons are given a fixed width of 100dp with 2dp margins on every side.
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2));
        linearLayout_btn.addView(btnLogin, p3);

        Button btnReg = new Button(this);
        btnReg.setText("注册");
        btnReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnReg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A fresh EditText is created for each dialog because a view that already has a
                // parent cannot be set as the content of another dialog.
                mEtAccount = new EditText(FastAccessLoginActivity.this);
                new AlertDialog.Builder(FastAccessLoginActivity.this)
                        .setTitle("请输入用户名，密码默认为abcdef")
                        .setCancelable(false)
                        .setView(mEtAccount)
                        .setPositiveButton("Commit", mRegisterCommitListener)
                        .show();
            }
        });
        p3 = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        p3.setMargins(DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2), DensityUtil.dp2px(this, 2));
        linearLayout_btn.addView(btnReg, p3);

        // WRAP_CONTENT with CENTER gravity centers the two-button row horizontally in the vertical
        // layout.
        p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p2.gravity = Gravity.CENTER;
        linearLayout.addView(linearLayout_btn, p2);

        ScrollView scrollview = new ScrollView(this);
        scrollview.setBackgroundColor(0xffeeeeee);

        p3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p3.setMargins(DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 15));
        linearLayout.addView(scrollview, p3);


        String namePre = "未调用Activity生命周期方法：\n\n";
        // Whatever getNotInvokedMethods().toString() yields is shown verbatim and colored red.
        String notInvoked = FASTACCESSChannelInterfaceImpl.instance.getNotInvokedMethods().toString();
        String endStr = "\n\n说明：\n\n1.此界面为测试渠道登录界面，仅会出现在游戏母包中，在打出的渠道包中此界面会被替换成各个渠道的登录界面\n\n2.登录成功后，会回调onLoginSuccess\n\n3.登录失败或取消登录后，通常情况下会回调onLoginFailed，但有部分渠道不会进行回调；所以为了兼容所有渠道，建议游戏添加登录按钮，同时勿在登陆界面做阻塞操作";


        SpannableStringBuilder ssb = new SpannableStringBuilder(namePre + notInvoked + endStr);

        ForegroundColorSpan redColor = new ForegroundColorSpan(0xffff0000);
        ForegroundColorSpan blackColor = new ForegroundColorSpan(0xff3f3f3f);
        ForegroundColorSpan blueColor = new ForegroundColorSpan(0xff0000ff);
        // Each setSpan reads start as its begin index, then `start +=` advances it to the end
        // index, since arguments are evaluated left to right. namePre has 20 characters, so blue
        // covers 0 to 20; a notInvoked string of length 2 makes red cover 20 to 22 and black begin
        // at 22.
        int start = 0;
        ssb.setSpan(blueColor, start, start += namePre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(redColor, start, start += notInvoked.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(blackColor, start, start += endStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = new TextView(this);
        tv.setText(ssb);

        p2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollview.addView(tv, p2);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(linearLayout, lp);


        // Saved values replace the defaults once the layout is set; on a first run the account is
        // empty and the password is defaultPassword.
        editText_account.setText(PreferencesUtils.getString(this, "demoUserName", ""));
        editText_password.setText(PreferencesUtils.getString(this, "demoPassword", defaultPassword));
        PreferencesUtils.getInt(this, "demoType", -1);
    }


    /**
     * Acts only on the positive button. The AlertDialog has already closed by the time this runs,
     * so an invalid name means pressing register again.
     */
    private DialogInterface.OnClickListener mRegisterCommitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    // Trimming comes first, so surrounding spaces do not fail the pattern.
                    final String account = mEtAccount.getText().toString().trim();
                    // The pattern allows only ASCII letters, digits and underscores, with no
                    // underscore at either end: "a_b" passes, while "_ab", "ab_" and "a b" fail.
                    if (TextUtils.isEmpty(account) ||
                            !Pattern.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$", account)) {
                        Toast.makeText(FastAccessLoginActivity.this, "请输入合法的账号！\n账号必须只有字母、数字和下划线且不能以下划线开头和结尾", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BuildPackageInfo bpi = FASTACCESSChannelInterfaceImpl.instance.getBuildPackageInfo();
                    Map<String, String> params = new HashMap<>();
                    // The register call sends the name under "account", while the login call sends
                    // it under "passport".
                    params.put("account", account);
                    params.put("password", defaultPassword);

                    // Appending "" turns the product id into a string, for example 123 becomes
                    // "123".
                    params.put("productId", bpi.getProductId() + "");
                    // The request goes to getAccessOpenApiUrl() followed by "/login/register.hl".
                    BelrevexHttpTaskWrapper.getInstance(FastAccessLoginActivity.this, new BelrevexHttpResponse<UserLoginResponse>() {

                        @Override
                        public void onSuccess(UserLoginResponse value) {
                            Toast.makeText(FastAccessLoginActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
                            // Success only fills in the fields with the new account and the
                            // default password; the user still has to press the login button.
                            editText_account.setText(account);
                            editText_password.setText(defaultPassword);

                        }

                        @Override
                        public void onError(BelrevexException e) {
                            Toast.makeText(FastAccessLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }).setUrl(bpi.getAccessOpenApiUrl() + "/login/register.hl").setParams(params).execute();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Assigned in onCreate and read by the login listener and by the register success callback.
     */
    private EditText editText_account;
    private EditText editText_password;

    @Override
    public void onBackPressed() {

        // The failure is reported with a null message before super.onBackPressed finishes the
        // activity.
        FASTACCESSChannelInterfaceImpl.instance.getLoginCallback().onLoginFailed(null);
        super.onBackPressed();
    }

    /**
     * Shows the user agreement and privacy policy dialog.
     *
     * @param onAgreementListener 同意
     */
    private static void showAgreementDialog(final Context context, final String privacyUrl, final String userPrivacyUrl, final OnAgreementListener onAgreementListener) {
        final String text = "\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\u524d"
                + "\uff0c\u8bf7\u60a8\u52a1\u5fc5\u5ba1\u614e\u9605\u8bfb\u3001"
                + "\u5145\u5206\u7406\u89e3\u300a\u7528\u6237\u534f\u8bae"
                + "\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b"
                + "\u5404\u6761\u6b3e"
                + "\u3002\u540c\u65f6\uff0c\u60a8\u5e94\u5f53"
                + "\u7279\u522b\u6ce8\u610f\u524d\u8ff0\u534f\u8bae\u4e2d"
                + "\u514d\u9664\u6216\u8005\u51cf\u8f7b\u8d23\u4efb\u7684\u6761\u6b3e"
                + "\u3001\u5bf9\u60a8\u6743\u5229\u8fdb\u884c\u9650\u5236\u7684"
                + "\u6761\u6b3e\u3001\u4e89\u8bae\u89e3\u51b3\u548c\u53f8\u6cd5\u7ba1\u8f96\u7684"
                + "\u6761\u6b3e\u3002\u5982\u60a8\u5df2\u7ecf\u8be6\u7ec6\u9605\u8bfb\u5e76\u63a5\u53d7\u524d\u8ff0\u534f\u8bae"
                + "\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\u3002"
                + "\u5982\u60a8\u62d2\u7edd\uff0c\u5c06\u65e0\u6cd5\u8fdb\u5165\u6e38\u620f\u3002";

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append(text);

        // The first occurrence starts the span that opens userPrivacyUrl. The span covers 6
        // characters, the length of the title shown in the web dialog, so the marked text must
        // keep that length. If the character were missing, indexOf would return -1 and the span
        // range would be invalid.
        int userStartIndex = text.indexOf("\u300a");
        ssb1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                LogUtil.i("点击了用户协议");
                // isFastDoubleClick filters rapid repeated taps so that one tap opens only one web
                // dialog.
                if (!SysUtil.isFastDoubleClick()) {
                    showWebViewDialog(context, "《用户协议》", userPrivacyUrl);
                }
            }

        }, userStartIndex, userStartIndex + 6, 0);
        // lastIndexOf picks the second occurrence, which starts the span that opens privacyUrl,
        // again 6 characters long.
        int privacyStartIndex = text.lastIndexOf("\u300a");
        ssb1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                LogUtil.i("点击了隐私协议");
                if (!SysUtil.isFastDoubleClick()) {
                    showWebViewDialog(context, "《隐私政策》", privacyUrl);
                }
            }

        }, privacyStartIndex, privacyStartIndex + 6, 0);

        // The builder is kept in a static field and released in onDestroy. The dialog is made
        // through create() alone, with no other display call in this method.
        agreementDialogBuilder = new AgreementDialog.Builder(context);
        agreementDialogBuilder.setMessage(ssb1);
        agreementDialogBuilder.setTitle("用户协议和隐私政策");
        agreementDialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {//同意响应事件

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Dismissing first closes the dialog before the caller's agree callback runs.
                dialog.dismiss();
                onAgreementListener.agree();
            }
        });
        agreementDialogBuilder.setNegativeButton(new DialogInterface.OnClickListener() {//拒绝响应事件

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Refusal calls exit() on the ActivityManager when one is available, sends the
                // home screen to the front, and then ends this process. The home intent is started
                // before the kill so the user lands on the launcher.
                if (ActivityManager.getActivityManager() != null) {
                    ActivityManager.getActivityManager().exit();
                }
                //退出到桌面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        agreementDialogBuilder.create();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static builders drops their references to this activity's Context once it
        // is destroyed.
        agreementDialogBuilder = null;
        webViewDialogBuilder = null;
    }

    /**
     * Callback run after the agreement dialog's positive button has dismissed the dialog.
     */
    public interface OnAgreementListener {
        void agree();
    }

    /**
     * Callers pass a URL as the message argument. Each call replaces the static builder held in
     * webViewDialogBuilder, so only the most recent one is referenced.
     */
    private static void showWebViewDialog(Context context, String title, String message) {
        webViewDialogBuilder = new WebViewDialog.Builder(context);
        webViewDialogBuilder.setMessage(message);
        webViewDialogBuilder.setTitle(title);
        webViewDialogBuilder.create();
    }

}
