/*
 * Mutable description of one HTTP call, built fluently: create(), then url, get or post, timeout
 * and contentType, each returning the same instance. Loaders read it through the getters. Defaults
 * are GET, no body, a 0 ms timeout and a JSON UTF-8 content type.
 */
package com.reyun.solar.engine.net;

import org.json.JSONObject;

/**
 * the class is request
 */
public class SeRequest {
    private JSONObject result = null;

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }

    private String mUrl = null; // url
    private String mBody = null; // 发送的body ,主要为post
    private String mMethod = "GET"; // 请求的方法
    private int mTimeOutMilliseconds = 0; // 网络请求的超时时间，毫秒为单位
    private String mContentType = "application/json; charset=UTF-8";//格式（一般为json）
    private String mAcceptEncoding;


    /**
     * Private so that instances come only from create().
     */
    private SeRequest(){
        //don't has anything
    }

    public static SeRequest create(){
        return  new SeRequest();
    }

    public SeRequest url(String url){
        mUrl=url;
        return this;
    }

    public SeRequest get(){
        mMethod="GET";
        return this;
    }

    public SeRequest post(String json){
        mMethod="POST";
        // Sets the method and body together; a later get() switches back to GET but keeps mBody,
        // which Okhttp3Loader then ignores because it attaches a body only for POST.
        mBody=json;
        return this;
    }

    /**
     * 设置超时时间
     *
     * @param timeoutMilliseconds 超时时间，毫秒为单位
     */
    public SeRequest timeout(int timeoutMilliseconds) {
        // Zero is accepted and, in Okhttp3Loader, means no timeout; only negatives are rejected,
        // so timeout(-1) throws while timeout(0) is stored.
        if (timeoutMilliseconds < 0) {
            throw new IllegalArgumentException("The http timeout must be > 0");
        }
        mTimeOutMilliseconds = timeoutMilliseconds;
        return this;
    }

    /**
     * 设置格式
     *
     * @param contentType 格式；缺省为json
     */
    public SeRequest contentType(String contentType) {
        // No null check; the value is passed to MediaType.parse when Okhttp3Loader builds a POST
        // body.
        mContentType = contentType;
        return this;
    }

    /**
     * 设置Accept-Encoding
     */
    public SeRequest headerAcceptEncoding(String acceptEncoding) {
        mAcceptEncoding=acceptEncoding;
        return this;
    }

    /**
     * 从request获取他的方式
     * @return 返回方法
     */
    public String getMethod() {
        return mMethod;
    }

    /**
     * 返回体
     * @return 返回body
     */
    public String getBody() {
        return mBody;
    }

    /**
     * 返回形式为URL
     * @return  返回的URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 超时时间，毫秒为单位
     * @return  返回的时间
     */
    public int getTimeOutMilliseconds() {
        return mTimeOutMilliseconds;
    }

    /**
     * 从Request获取 ContentType
     * @return 返回的contentType,缺省为json
     */
    public String getContentType() {
        return mContentType;
    }

    public String getAcceptEncoding() {
        return mAcceptEncoding;
    }
}
