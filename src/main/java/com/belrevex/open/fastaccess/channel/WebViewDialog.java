/*
 * Builds and shows a modal dialog, entirely in code, with a back button, a bold title and a
 * WebView that loads the message string as a URL. The Builder collects the title and content.
 * create() builds the view tree, shows the dialog, and then calls refresh() to size the window by
 * orientation; refresh can be called again after create has run. Both methods cast the context to
 * Activity, so it must be one.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebViewDialog extends Dialog {

    public WebViewDialog(Context context) {
        this(context, android.R.style.Theme_NoTitleBar);
    }

    public WebViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * This stays null until create() runs, and refresh() does nothing before then.
         */
        WebViewDialog dialog;

        private Context context;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            // The content is passed to WebView.loadUrl, so it is treated as a URL and not as
            // display text.
            this.content = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void refresh(){
            if(null != dialog){
                DisplayMetrics metric = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Portrait uses 300x360 dp and landscape 400x260 dp; at density 2, portrait comes
                // to 600x720 px.
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    params.width = dpToPx(300);
                    params.height = dpToPx(360);
                }else{
                    params.width = dpToPx(400);
                    params.height = dpToPx(260);
                }
                window.setAttributes(params);
                // The transparent window background lets the rounded corners of the parent
                // drawable show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        public WebViewDialog create() {

            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

            float scale = metric.density ;
            // At density 3 this gives 30 px of padding on each side.
            int padding = (int) (10 * scale);


            dialog = new WebViewDialog(context, android.R.style.Theme_NoTitleBar);

            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(LinearLayout.VERTICAL);

            parent.setPadding(padding, padding, padding, padding);
            parent.setBackgroundColor(Color.WHITE);
            parent.setGravity(Gravity.CENTER_HORIZONTAL);

            // setBackground replaces the plain white set just above with a white fill, a stroke of
            // 2*density px and a corner radius of 8*density px.
            GradientDrawable parentGd = createRectangleDrawable(Color.parseColor("#ffffff"), Color.parseColor("#BCCED7"),(int) (2 * scale),(int) (8 * scale));
            parent.setBackground(parentGd);

            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setOrientation(LinearLayout.HORIZONTAL);
            titleBar.setBackgroundColor(Color.WHITE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            TextView tvBack = new TextView(context);
            tvBack.setText("返回");
            // At density 3 the text size stays 48 px, and at density 2 it becomes 32 px.
            tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPXValue(48, scale));
            tvBack.setTextColor(Color.BLUE);
            // The height and margins here are raw pixels, not density-scaled, unlike the title's
            // left margin.
            tvBack.setHeight(80);
            tvBack.setGravity(Gravity.CENTER);
            params.setMargins(20, 10, 0, 20);
            tvBack.setLayoutParams(params);

            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPXValue(48, scale));
            tv.setTextColor(Color.BLACK);
            tv.setHeight(100);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
            // The params are copied first because tvBack still holds the original object, and
            // changing its margins here would move the back button too.
            params = new LinearLayout.LayoutParams(params);
            params.setMargins((int) (20 * scale), 10, 0, 20);
            tv.setLayoutParams(params);

            titleBar.addView(tvBack);
            titleBar.addView(tv);

            parent.addView(titleBar);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            // A weight of 1 lets the WebView fill the height left below the title bar.
            params2.weight = 1;
            WebView webView = new WebView(context);
            webView.setLayoutParams(params2);
            webView.loadUrl(content);
            WebSettings webSettings = webView.getSettings();
            // At density 3, 70/3 truncates to 23 and dpToPx(23) gives a zoom of 69; at density 2
            // it gives 70.
            webSettings.setTextZoom(dpToPx((int) (70/scale)));
            webSettings.setLoadWithOverviewMode(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading in place keeps every followed link inside this
                    // WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
            parent.addView(webView);



            dialog.setContentView(parent);
            // Outside taps and the back key are both disabled, so only tvBack closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();

            // refresh() runs after show() and relies on dialog having been assigned above.
            refresh();

            return dialog;
        }


        /**
         * If anything fails, this falls back to an empty GradientDrawable instead of throwing.
         */
        public static GradientDrawable createRectangleDrawable(int color,
                                                               int strokeColor, int strokeWidth, float radius) {
            try {
                GradientDrawable normalDraw = new GradientDrawable();
                normalDraw.setShape(GradientDrawable.RECTANGLE);
                normalDraw.setColor(color);
                normalDraw.setStroke(strokeWidth, strokeColor);
                normalDraw.setCornerRadius(radius);
                return normalDraw;
            } catch (Exception e) {
                return new GradientDrawable();
            }
        }

        private int dpToPx(int dp) {
            // The result is truncated to an int; for example, 300 dp at density 2.75 gives 825 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp, context.getResources().getDisplayMetrics());
        }

    }

    // 以屏幕密度 3 为基准按比例缩放字号
    private static float getPXValue(int baseValue, float metricDensity) {
        // This equals baseValue * density / 3, so density 3 keeps the base value and density 2
        // turns 48 into 32.
        return baseValue + (metricDensity - 3) / 3 * baseValue;
    }
}
