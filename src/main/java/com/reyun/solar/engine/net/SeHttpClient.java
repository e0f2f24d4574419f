/*
 * Entry point for sending SeRequest objects, held as a lazily created process-wide singleton. Both
 * execute and enqueue require two connectivity checks to pass, then obtain a loader from
 * HttpUtils. execute blocks and turns every failure into null, while enqueue starts the request
 * and reports only whether it was started. getResultFromBody reduces a response to its body text
 * for callers that only need success data.
 */
package com.reyun.solar.engine.net;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.io.IOException;

/**
 * 发送HTTP请求的客户端
 */
public class SeHttpClient {
    private static final String TAG = "SeHttpClient";

    /**
     * 唯一实例采用单例模式
     */
    private static volatile SeHttpClient ourInstance = null;

    private SeHttpClient() {
        //don't has anything
    }

    /**
     * 单例模式中实例化方法
     * @return 返回单例对象
     */
    public static SeHttpClient getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if(ourInstance==null){
            synchronized(SeHttpClient.class){
                if(ourInstance==null){
                    ourInstance = new SeHttpClient();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 从response的body中获取结果
     * @param response request result
     * @return the result of the request, or null if the response is null or not successful.
     */
    public static String getResultFromBody(SeResponse response){
        String resString=null;
        if(null==response)
            return  resString;
        SeResponseBody body=response.body();
        // Non-2xx responses only log their message at debug level, so the null body of failure
        // placeholders is never dereferenced.
        if(!response.isSuccessful()){
            Global.getInstance().getLogger().logDebug(TAG,response.message());
            return  resString;
        }
        // Not null for a response from SeResponse.create, since SeResponseBody.string turns a null
        // result into an empty string.
        resString=body.string();
        return  resString;
    }

    /**
     * 同步执行请求并返回response
     * <br>
     * @param request the http request
     * @return 返回的response；无网络或请求出现异常时返回null
     */
    public  SeResponse execute(SeRequest request){

        if(null==request)
            return null;
        // Offline returns null without creating a loader, which callers cannot tell apart from a
        // failed request.
        if(!Util.checkInternet(Global.getInstance().getContext()))
            return null;
        if (!NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext()))
            return null;

        IHttpLoader loader = HttpUtils.createDefaultLoader(request);
        SeResponse result;

        try {
            result= loader.syncLoad();
        }catch (IOException e){
            Global.getInstance().getLogger().logError(TAG,String.format("execute --------IO exception\nurl = %s",request.getUrl()));
            return null;
        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(TAG,String.format("execute --------IO exception\nurl = %s",request.getUrl()));
            return null;
        }

        return  result;

    }


    /**
     * 异步网络请求，自己可以处理请求反馈的错误
     * @param request the http request
     * @param callBack 返回结果
     * @return   返回是否进行请求
     */
    public   boolean enqueue(final SeRequest request,final SeCallBack callBack) {
        // When false is returned the callback is never invoked, so the caller must handle that
        // path itself.
        if(!Util.checkInternet(Global.getInstance().getContext()))
            return false;

        if (!NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext()))
            return false;

        // A null request reaches createDefaultLoader and throws IllegalArgumentException, unlike
        // execute, which returns null.
        IHttpLoader loader = HttpUtils.createDefaultLoader(request);
        loader.asyncLoad(callBack);

        return true;
    }



}
