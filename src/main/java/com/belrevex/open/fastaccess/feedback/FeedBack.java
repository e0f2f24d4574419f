/*
 * Builds and runs a feedback dialog entirely in code. feedback() stores the caller's context and
 * fetches the category tree over HTTP; on success it shows a first-level list in a 260dp square
 * AlertDialog. Picking an item does one of three things: items containing "其他" open a free-text
 * page, items with no sub-items submit at once, and the rest open a second-level list. Each submit
 * posts the category id and content, and a success reply swaps in a thank-you page. Every page
 * reads shared static state (context, parsed category data, one builder, the current dialog), so
 * feedback() must run first and a later call replaces that state.
 */
package com.belrevex.open.fastaccess.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.DensityUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBack {
    private static Context context;//上下文对象
    /**
     * Second-level entries keyed by a first-level id (the part before "_"); filled only by setData
     * from the server reply and read when a first-level item is clicked.
     */
    private static Map<String, List<String>> data;
    /**
     * First-level entries as "id_name" strings, e.g. "7_Login" gives id "7" and label "Login"; set
     * together with data by setData.
     */
    private static List<String> firstData;
    /**
     * Shared across every page of one flow; feedback() nulls it so simpleList builds a fresh one
     * from the newly stored context.
     */
    private static AlertDialog.Builder builder;
    /**
     * The dialog currently on screen; each simpleList call replaces it, and every close button
     * cancels whichever one is stored here at click time.
     */
    private static AlertDialog dialog;

    /**
     * 问题反馈触发函数
     *
     * @param context 上下文对象
     */
    public static void feedback(Context context) {
        // Stored before getData because every view factory below and the network callbacks read
        // this static field rather than taking a context argument.
        FeedBack.context = context;
        builder = null;
        // Nothing is shown until the category request answers; the first page is opened from the
        // response callback.
        getData(FeedBack.context);
    }

    /**
     * 反馈分类显示对话框构建函数
     *
     * @param view 显示视图view
     */
    public static void simpleList(LinearLayout view) {
        // Switching pages is done by cancelling the old dialog and showing a new one, so only the
        // newest page stays visible.
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
        // The builder is created once per feedback() call and kept in a static field, so the
        // dialogs of one flow are built from that call's context.
        if (null == builder) {
            builder = new AlertDialog.Builder(context);
        }
        // create() is called on the shared builder each time, so every page gets a new dialog
        // while keeping the same context and builder settings.
        dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogWindow.setGravity(Gravity.CENTER);
        // The content view is set after creation, so this flag is cleared to let the soft keyboard
        // reach the EditText on the free-text page.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content view and the window are both sized 260dp by 260dp, and the layout weights of
        // each page divide that square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 260), DensityUtil.dp2px(context, 260));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dp2px(context, 260);
        lp.height = DensityUtil.dp2px(context, 260);
        // The window attributes are written back after setContentView so the fixed width and
        // height apply to the shown window.
        dialog.setContentView(view);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 构建反馈分类第一级目录视图
     *
     * @return 返回视图
     */
    public static LinearLayout createFirstItemPage() {
        LinearLayout rootview = createRootView();
        RelativeLayout toplayout = createRelativeLayout();
        TextView title = createTextView("问题反馈");
        Button feedbacklistclosebtn = levelTwoButton("x", RelativeLayout.ALIGN_PARENT_RIGHT);
        feedbackPageExit(feedbacklistclosebtn);
        toplayout.addView(title);//添加文字标题
        toplayout.addView(feedbacklistclosebtn);//添加退出按钮
        LinearLayout toplayout2 = levelThreeLinearLayout();
        // Reads firstData, so this must only run after setData has stored the server reply.
        FeedBackListAdapter adapter = new FeedBackListAdapter(context, firstData);
        ListView listView = createListView(firstData, adapter);
        // Clicks are routed by the first-level rules in setFeedbacklistItemClickListen using this
        // same adapter.
        setFeedbacklistItemClickListen(listView, adapter);
        toplayout2.addView(listView);//添加分类列表ListView
        rootview.addView(toplayout);
        rootview.addView(toplayout2);
        return rootview;
    }

    /**
     * @param feedbacklistclosebtn 退出按钮
     */
    public static void feedbackPageExit(Button feedbacklistclosebtn) {
        feedbacklistclosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("fastaccess","dialog cancel");
                dialog.cancel();
            }
        });
    }

    /**
     * 一级分类反馈选项点击事件监听器注册
     *
     * @param listView 列表视图
     * @param adapter  数据适配器
     */
    public static void setFeedbacklistItemClickListen(ListView listView, final FeedBackListAdapter adapter) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // createListView adds one header view, so ListView positions are one greater than
                // adapter indexes; position 2 maps to firstData index 1.
                String itemType =  adapter.getItem(position - 1);
                if (itemType.contains("其他")) {//"其他" 类型直接显示填写框
                    simpleList(createFeedbackDefinedPage(itemType));
                } else if (data.get(getFeedbackId(itemType)).size() == 0) {//无二级分类，直接提交
                    submitFeedbackData(context, getFeedbackId(itemType), getFeedbackName(itemType));
                } else {//存在二级分类显示二级分类菜单
                    // The id of the chosen entry selects the list shown on the next page, e.g.
                    // "7_Login" shows data.get("7").
                    simpleList(createSecondItemPage(itemType));
                }
            }
        });
    }

    /**
     * 构建反馈二级分类目录视图
     *
     * @param firstItemName 一级目录名称
     * @return 返回视图
     */
    public static LinearLayout createSecondItemPage(String firstItemName) {
        LinearLayout rootview = createRootView();
        RelativeLayout toplayout = createRelativeLayout();
        Button backbtn = levelTwoButton("<", RelativeLayout.ALIGN_PARENT_LEFT);
        // The back button rebuilds the first-level page from firstData rather than restoring a
        // saved view.
        backToFeedbackFirstItem(backbtn);
        TextView title = createTextView("问题反馈");
        Button closebtn = levelTwoButton("x", RelativeLayout.ALIGN_PARENT_RIGHT);
        feedbackPageExit(closebtn);
        toplayout.addView(title);//添加文字标题
        toplayout.addView(backbtn);//添加返回按钮
        toplayout.addView(closebtn);//添加退出按钮
        LinearLayout toplayout2 = levelThreeLinearLayout();
        // Sub-items are looked up by the first-level id, not by the full "id_name" string.
        List<String> listData = data.get(getFeedbackId(firstItemName));
        FeedBackListAdapter adapter = new FeedBackListAdapter(context, listData);
        ListView listView = createListView(listData, adapter);
        // Second-level clicks always submit at once; there is no third level.
        setSecondlistItemClickListen(listView, adapter);
        toplayout2.addView(listView);//添加分类列表ListView
        rootview.addView(toplayout);
        rootview.addView(toplayout2);
        return rootview;
    }

    /**
     * 返回一级菜单
     *
     * @param backbtn 返回按钮
     */
    public static void backToFeedbackFirstItem(Button backbtn) {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleList(createFirstItemPage());
            }
        });
    }

    /**
     * 二级分类反馈选项点击事件监听器注册
     *
     * @param listView 列表视图
     * @param adapter  数据适配器
     */
    public static void setSecondlistItemClickListen(ListView listView, final FeedBackListAdapter adapter) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemValueName = adapter.getItem(position - 1);
                // Sends the sub-item's own id as the type and its label as the content, e.g.
                // "12_Crash" posts feedbackType "12" and content "Crash".
                submitFeedbackData(context, getFeedbackId(itemValueName), getFeedbackName(itemValueName));
            }
        });
    }

    /**
     * 构建自定义分类反馈视图
     *
     * @param firstItemName 一级菜单名
     * @return 返回视图
     */
    public static LinearLayout createFeedbackDefinedPage(String firstItemName) {
        LinearLayout rootview = createRootView();
        RelativeLayout toplayout = createRelativeLayout();
        Button backbtn = levelTwoButton("<", RelativeLayout.ALIGN_PARENT_LEFT);
        backToFeedbackFirstItem(backbtn);
        TextView title = createTextView("问题反馈");
        Button closebtn = levelTwoButton("x", RelativeLayout.ALIGN_PARENT_RIGHT);
        feedbackPageExit(closebtn);
        toplayout.addView(title);//添加文字标题
        toplayout.addView(backbtn);//添加返回按钮
        toplayout.addView(closebtn);//添加退出按钮
        LinearLayout toplayout2 = levelThreeLinearLayout();
        EditText editText = new EditText(context);//反馈问题填写编辑框
        // Height 0 with weight 6 lets the edit box share the body height with the submit button,
        // whose weight is 1, in a 6:1 split.
        LinearLayout.LayoutParams listlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        listlayoutParams.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10));//设置margin参数
        listlayoutParams.weight = 6;
        editText.setLayoutParams(listlayoutParams);
        editText.setGravity(Gravity.LEFT);
        editText.setBackground(new ColorDrawable(Color.rgb(234, 234, 234)));//设置背景颜色
        editText.setHint("请填写您遇到的状况:");
        editText.setHintTextColor(Color.GRAY);
        editText.setTextColor(Color.BLACK);
        editText.setPadding(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), 0);
        editText.setTextSize(DensityUtil.sp2px(context, 5));//设置字体大小
        //反馈问题提交按钮
        Button button = createButton("提交");
        // The listener keeps a reference to this EditText and reads its text only when the button
        // is clicked.
        setFeedbackDefinedSubbtnClickListen(button, editText, firstItemName);
        toplayout2.addView(editText);//添加输入编辑框
        toplayout2.addView(button);//添加提交按钮
        rootview.addView(toplayout);
        rootview.addView(toplayout2);
        return rootview;
    }

    /**
     * 对自定义反馈的提交按钮注册点击监听事件
     *
     * @param button 提交按钮
     * @param editText 编辑框
     * @param firstItemName 一级目录名称
     */
    public static void setFeedbackDefinedSubbtnClickListen(Button button, final EditText editText, final String firstItemName) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedBackContent = editText.getText().toString();
                // The type sent is the first-level id of the "其他" item and the content is the
                // typed text; empty text is refused inside submitFeedbackData.
                submitFeedbackData(context, getFeedbackId(firstItemName), feedBackContent);
            }
        });
    }

    /**
     * 构建反馈成功视图
     *
     * @return 返回视图
     */
    public static LinearLayout feedbackSubmitSuccessPage() {
        LinearLayout rootview = createRootView();
        RelativeLayout toplayout = createRelativeLayout();
        TextView title = createTextView("提交成功");
        Button closebtn = levelTwoButton("x", RelativeLayout.ALIGN_PARENT_RIGHT);
        feedbackPageExit(closebtn);
        toplayout.addView(title);
        toplayout.addView(closebtn);
        LinearLayout toplayout2 = levelThreeLinearLayout();
        TextView textView_up = new TextView(context);
        // The body is split by weight: the thank-you text takes 1 part and the lower block takes
        // 2, so about one third versus two thirds.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        layoutParams.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10));//设置margin参数
        layoutParams.weight = 1;
        textView_up.setLayoutParams(layoutParams);
        textView_up.setBackground(new ColorDrawable(Color.WHITE));//设置背景颜色
        textView_up.setGravity(Gravity.CENTER_HORIZONTAL);
        textView_up.setText("感谢您的反馈，祝您游戏愉快！");
        textView_up.setTextColor(Color.BLACK);
        textView_up.setTextSize(DensityUtil.sp2px(context, 5));
        LinearLayout linearLayout_below = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_below = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        layoutParams_below.weight = 2;
        linearLayout_below.setLayoutParams(layoutParams_below);
        linearLayout_below.setBackground(new ColorDrawable(Color.WHITE));//设置背景颜色
        linearLayout_below.setOrientation(LinearLayout.VERTICAL);
        Button button = createButton("关闭");
        // The close button uses the same handler as the title-bar "x", so both cancel the stored
        // dialog.
        feedbackPageExit(button);
        TextView textView_below = new TextView(context);
        LinearLayout.LayoutParams layoutParams_below_below = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        // An empty TextView with weight 4 fills the space under the button, whose weight is 1,
        // keeping the button in the upper fifth of the lower block.
        layoutParams_below_below.weight = 4;
        textView_below.setLayoutParams(layoutParams_below_below);
        textView_below.setBackground(new ColorDrawable(Color.WHITE));//设置背景颜色
        linearLayout_below.addView(button);
        linearLayout_below.addView(textView_below);
        toplayout2.addView(textView_up);
        toplayout2.addView(linearLayout_below);
        rootview.addView(toplayout);
        rootview.addView(toplayout2);
        return rootview;
    }

    /**
     * Both fields are replaced together, so the first-level list and its sub-item map always come
     * from the same reply.
     */
    private static void setData(List<String> listData, Map<String, List<String>> mapData) {
        firstData = listData;
        data = mapData;
    }

    /**
     * 获取反馈分类数据并显示第一级菜单
     *
     * @param context 上下文对象
     */
    private static void getData(final Context context) {
        // The cast requires the context given to feedback() to be an Activity; any other Context
        // fails here with a ClassCastException.
        HttpTask httpTask = new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int code, String msg) {
                LogUtil.d("getMsg() called with: status = [" + code + "], data = [" + msg + "]");
                // A success code with an empty body is treated as a failure and shows the same
                // toast as a failed request.
                if (code == AsyncHttpResponse.STATUS_SUCCESS && !Strings.isNullOrEmpty(msg)) {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    // The reply holds a "value" string that is itself JSON and is parsed a second
                    // time; inside it, "firsItem" is the first-level array and "secondItem" the
                    // id-keyed map.
                    jsonObject = JSONObject.parseObject(jsonObject.getString("value"));
                    List<String> listData = JSONObject.parseArray(jsonObject.getString("firsItem"), String.class);
                    // Parsed with the raw Map class, so the map's values are whatever the JSON
                    // parser produces for each array.
                    Map<String, List<String>> mapData = JSONObject.parseObject(jsonObject.getString("secondItem"), Map.class);
                    setData(listData, mapData);
                    // The first page is built only after the data is stored, because
                    // createFirstItemPage reads firstData.
                    simpleList(createFirstItemPage());//一级菜单列表显示
                } else {
                    Toast.makeText(context, "反馈服务异常，请联系客服直接反馈", Toast.LENGTH_LONG).show();
                    LogUtil.i("fastaccess"," 反馈服务异常 ");
                }
            }
        });
        // The endpoint is the configured open-API base URL plus the category path; the response is
        // handled in getMsg above.
        httpTask.setUrl(AbstractChannelInterfaceImpl.buildPackageInfo.getAccessOpenApiUrl() + "/feedback/getAllFeedbackType.hl").execute();//获取反馈分类
    }

    /**
     * 构建用户提交的反馈内容，传送给服务器保存
     *
     * @param context 上下文对象
     * @param feedbackId 反馈类型id
     * @param feedBackContent 反馈内容
     */
    private static void submitFeedbackData(Context context, String feedbackId, String feedBackContent) {
        // A null or empty content stops here with a toast and no request; this mainly applies to
        // typed text from the free-text page.
        if (Strings.isNullOrEmpty(feedBackContent)) {
            Toast.makeText(context, "请填写您遇到的状况!", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("feedbackType", feedbackId);//反馈类型id
        parameters.put("content", feedBackContent);//反馈内容
        // Extra field carrying a small JSON object with the device model string from Build.MODEL.
        parameters.put("extend1", "{\"model\":\"" + Build.MODEL + "\"}");//扩展内容
        //尝试获取用户id
        parameters.put("uid",  null == AbstractChannelInterfaceImpl.userLoginResponse ? "-1" : AbstractChannelInterfaceImpl.userLoginResponse.getUid()+"");
        // Product and channel ids fall back to "-1" when buildPackageInfo is null; otherwise both
        // come from FastSdk.getChannelInfo().
        parameters.put("productId", null == AbstractChannelInterfaceImpl.buildPackageInfo ? "-1" : FastSdk.getChannelInfo().getProductId()+"");
        parameters.put("channelId", null == AbstractChannelInterfaceImpl.buildPackageInfo ? "-1" : FastSdk.getChannelInfo().getId()+"");
        //发送数据，并根据返回信息给予用户提示信息
        HttpTask httpTask = new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int code, String msg) {
                LogUtil.d("submitFeedbackData.getMsg() : status = [" + code + "], msg = [" + msg + "]");
                if (code == AsyncHttpResponse.STATUS_SUCCESS && !Strings.isNullOrEmpty(msg)) {
                    // Any non-empty success reply counts as accepted; the body is not parsed
                    // before the thank-you page is shown.
                    simpleList(feedbackSubmitSuccessPage());
                } else {
                    Toast.makeText(context, "反馈服务异常，请联系客服直接反馈", Toast.LENGTH_LONG).show();
                    LogUtil.i("fastaccess", msg);
                }
            }
        });
        // The request URL still reads buildPackageInfo directly, even though the parameter lines
        // above check it for null.
        httpTask.setUrl(AbstractChannelInterfaceImpl.buildPackageInfo.getAccessOpenApiUrl() + "/feedback/submitFeedback.hl").setParams(parameters).execute();//提交反馈信息URL
    }

    /**
     * 创建根布局
     *
     * @return 返回布局
     */
    public static LinearLayout createRootView() {
        // Vertical root holding exactly two children on every page: the title bar and the body
        // from levelThreeLinearLayout.
        LinearLayout rootview = new LinearLayout(context);
        rootview.setOrientation(LinearLayout.VERTICAL);
        return rootview;
    }

    /**
     * 创建第二层布局，用于显示标题和退出按钮
     *
     * @return 返回布局
     */
    public static RelativeLayout createRelativeLayout() {
        RelativeLayout toplayout = new RelativeLayout(context);
        toplayout.setBackground(new ColorDrawable(Color.WHITE));//设置背景颜色
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        params.gravity = Gravity.CENTER;
        // Weight 10 against the body's weight 25 gives the title bar about 10/35 of the dialog's
        // height.
        params.weight = 10;
        params.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 10), 0);
        toplayout.setLayoutParams(params);
        return toplayout;
    }

    /**
     * 创建标题
     *
     * @param name 标题名
     * @return 返回标题view
     */
    public static TextView createTextView(String name) {
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Centred horizontally and pinned to the top so the title sits between the left "<" and
        // right "x" buttons.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        title.setLayoutParams(layoutParams);
        title.setText(name);
        title.setTextColor(Color.BLACK);
        title.setTextSize(DensityUtil.sp2px(context, 7));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));/*加粗*/
        return title;
    }

    /**
     * 创建按钮view
     *
     * @param name                 按钮名字
     * @param relativeLayoutRuleId 相对于父布局位置
     * @return 返回按钮view
     */
    public static Button levelTwoButton(String name, int relativeLayoutRuleId) {
        Button closebtn = new Button(context, null, 0);
        // Fixed 40dp square; the caller's rule picks the side, such as ALIGN_PARENT_LEFT for back
        // or ALIGN_PARENT_RIGHT for close.
        RelativeLayout.LayoutParams buttonlayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 40), DensityUtil.dp2px(context, 40));//设置按钮宽高为40dp
        buttonlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonlayoutParams.addRule(relativeLayoutRuleId, RelativeLayout.TRUE);
        closebtn.setLayoutParams(buttonlayoutParams);
        // A fresh ColorDrawable with alpha 0 makes the button background invisible, leaving only
        // its text.
        closebtn.setBackground(new ColorDrawable());//设置颜色
        closebtn.getBackground().setAlpha(0);//设置透明度
        // The close label is pushed to the right edge of its 40dp box so it lines up with the
        // dialog edge.
        if (name.equalsIgnoreCase("x")) {
            closebtn.setGravity(Gravity.RIGHT);
        }
        closebtn.setText(name);//设置按钮名字
        closebtn.setTextColor(Color.DKGRAY);//设置字体颜色
        closebtn.setTextSize(DensityUtil.sp2px(context, 7));//设置字体大小
        return closebtn;
    }

    /**
     * 创建第三重布局
     *
     * @return 返回第三重布局
     */
    public static LinearLayout levelThreeLinearLayout() {
        LinearLayout toplayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        // Weight 25 pairs with the title bar's weight 10 to fill the vertical root.
        params2.weight = 25;
        toplayout2.setLayoutParams(params2);
        toplayout2.setBackground(new ColorDrawable(Color.WHITE));//设置背景颜色
        toplayout2.setOrientation(LinearLayout.VERTICAL);
        return toplayout2;
    }

    /**
     * 创建自定义listview
     *
     * @param listData 数据源
     * @param adapter  数据适配器
     * @return 返回自定义listview
     */
    public static ListView createListView(List<String> listData, FeedBackListAdapter adapter) {
        ListView listView = new ListView(context);
        LinearLayout.LayoutParams listlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
        listlayoutParams.setMargins(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10));//设置margin参数
        listlayoutParams.weight = 1;
        listView.setLayoutParams(listlayoutParams);
        listView.setDivider(new ColorDrawable(Color.rgb(234, 234, 234)));
        listView.setDividerHeight(DensityUtil.dp2px(context, 2));
        listView.setMinimumHeight(DensityUtil.dp2px(context, 10));
        // An empty header view shifts every click position up by one, which is why both item
        // listeners subtract 1 before calling getItem.
        listView.addHeaderView(new View(context));
        listView.setAdapter(adapter);//设置listview数据适配器
        return listView;
    }

    /**
     * 创建自定义按钮
     *
     * @param name 按钮名称
     * @return 返回按钮view
     */
    public static Button createButton(String name) {
        Button button = new Button(context, null, 0);
        // Width is fixed at 80dp and height comes from the weight, so the button's height depends
        // on the sibling weights in its parent.
        LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 80), 0);//设置按钮宽度为80dp
        buttonlayoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 10));
        buttonlayoutParams.weight = 1;
        buttonlayoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(buttonlayoutParams);
        button.setBackground(new ColorDrawable(Color.rgb(102, 178, 255)));//设置颜色
        button.setGravity(Gravity.CENTER);
        button.setText(name);//设置按钮名字
        button.setTextColor(Color.WHITE);//设置字体颜色
        button.setTextSize(DensityUtil.sp2px(context, 4));//设置字体大小
        return button;
    }

    /**
     * 分类列表数据适配器（BaseAdapter）
     */
    private static class FeedBackListAdapter extends BaseAdapter {
        /**
         * Entries in "id_name" form; rows show only the name part.
         */
        List<String> data;
        Context context;

        FeedBackListAdapter() {
        }

        FeedBackListAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            // Expects an adapter index, not a ListView position; callers subtract the header
            // offset first.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is created for each row and convertView is not used.
            TextView mTextView = new TextView(context);
            // Prefixes "> " to the label, so "7_Login" shows as ">  Login".
            mTextView.setText(">  " + getName(data.get(position)));
            mTextView.setTextColor(Color.BLACK);
            mTextView.setHeight(DensityUtil.dp2px(context, 25));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            return mTextView;
        }

        private String getName(String itemId_name) {
            // Returns only the text between the first and second underscore, e.g. "7_a_b" yields
            // "a".
            return itemId_name.split("_")[1];
        }
    }

    private static String getFeedbackId(String itemId_name) {
        // Takes the text before the first underscore as the category id sent to the server and
        // used as the map key.
        return itemId_name.split("_")[0];
    }

    private static String getFeedbackName(String itemId_name) {
        // Same split as the adapter's getName: the second "_" segment is used as the label and as
        // the content of direct submits.
        return itemId_name.split("_")[1];
    }

}
