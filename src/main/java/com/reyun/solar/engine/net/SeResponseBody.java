/*
 * Wraps a response body string; string() replaces a null or empty value with "" and stores it, so
 * callers never get null.
 */
package com.reyun.solar.engine.net;

import android.text.TextUtils;

/**
 * response的body体
 */
public class SeResponseBody {
    private String mResult=null;

    private SeResponseBody(String result){
        mResult=result;
    }

    public static SeResponseBody create(String result) {
        return new SeResponseBody(result);
    }

    /**
     * 得到原始数据
     */
    public String string(){
        if(TextUtils.isEmpty(mResult)){
            mResult="";
        }
        return mResult;
    }
}
