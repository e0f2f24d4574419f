/*
 * Converts dp and sp sizes to pixels. Adding 0.5 before the int cast rounds the result, so 15dp at
 * density 1.5 gives 22.5 + 0.5, which is 23px.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px，四舍五入（随系统字体缩放）
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
