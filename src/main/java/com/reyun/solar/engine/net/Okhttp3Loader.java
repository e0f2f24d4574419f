/*
 * Runs one SeRequest through OkHttp, either blocking or on OkHttp's dispatcher thread, and
 * converts the outcome to SeResponse. The constructor builds a dedicated OkHttpClient from the
 * request's timeout, createRequest translates URL, method and body, and the response body is read
 * fully into a string before being wrapped. The synchronous path signals non-2xx codes by throwing
 * SeResponseException, while the asynchronous path hands every outcome to HttpUtils so the
 * callback decides.
 */
package com.reyun.solar.engine.net;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 采用OkHttp加载网络
 */
public final class Okhttp3Loader implements IHttpLoader {
    private static final String TAG = "OkHttp3Loader";
    private OkHttpClient mOkHttpClient = null;
    private SeRequest mRequest = null;//封装的request

    public Okhttp3Loader(SeRequest request) {
        mRequest = request;
        initClient();
        Global.getInstance().getLogger().logError(TAG,TAG + " -------- init");
    }

    private void initClient() {
        // Both timeouts use the same value; with SeRequest's default of 0, OkHttp applies no
        // connect or read timeout at all.
        mOkHttpClient = new OkHttpClient.Builder()
                        //链接超时
                .connectTimeout(mRequest.getTimeOutMilliseconds(), TimeUnit.MILLISECONDS)
                        //读取超时
                .readTimeout(mRequest.getTimeOutMilliseconds(), TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 同步网络请求
     *
     * @return 转换过的response
     */
    @Override
    public SeResponse syncLoad() throws IOException {
        Request request = createRequest();
        Response response = mOkHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so the connection is released; the caller gets an
            // IOException subtype whose message is the HTTP reason phrase.
            response.body().close();
            throw new SeResponseException(response.message(),response.code(),true);
        }else {
            ResponseBody body = response.body();
            // string() reads the whole body into memory at once before it is wrapped in
            // SeResponse.
            String info = body.string();
            body.close();
            return SeResponse.create(response.code(),response.message(),info);
        }
    }

    /**
     * 异步网络请求
     *
     * @param callBack response返回
     */
    @Override
    public void asyncLoad(final SeCallBack callBack) {
        Request request = createRequest();
        // enqueue returns immediately; both callbacks below run on an OkHttp background thread, so
        // SeCallBack is invoked off the caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException itself is dropped; the callback only gets a body-less response
                // with RESPONSE_OKHTTP_CODE and a request rebuilt from the call's URL.
                HttpUtils.processResponseFailed(createSeRequest(call), SeResponse.createOkHttpFailed(), callBack);
            }

            // Non-2xx statuses also arrive here and are routed to onFailed by
            // processResponseAsync. If reading the body fails, it goes to onFailure as a transport
            // failure.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //网络请求正常的返回
               try {
                   HttpUtils.processResponseAsync(createSeRequest(call),createSeResponse(response), callBack);
               } catch (IOException e) {
                   onFailure(call, e);
               }
            }
        });
    }


    /**
     * 从SeRequest创建 okhttp3的request
     * @return 返回的okhttp3的request
     */
    private Request createRequest(){

        String url=mRequest.getUrl();
        String contentType=mRequest.getContentType();
        String method=mRequest.getMethod();
        String body=mRequest.getBody();
        // A body is attached only for POST with non-empty text; for GET, or POST with a null or
        // empty body, requestBody is null. Example: post("{}") yields a body typed with the
        // default JSON content type.
        boolean isHasBody = method.equals("POST")&&!TextUtils.isEmpty(body);

        RequestBody requestBody = isHasBody ? RequestBody.create(MediaType.parse(contentType), body) : null;

        return new Request.Builder()
                .url(url)
                .method(method, requestBody)
                .build();
    }


    /**
     * 从okhttp3的call创建 Request
     */
    private SeRequest createSeRequest(Call call){
        //封装成SeRequest返回
        String url = call.request().url().toString();
        // Only the URL survives; the returned SeRequest has the defaults GET, no body and timeout
        // 0, not the original request's settings.
        return SeRequest.create().url(url);
    }

    /**
     * 从Okhttp的Response返回 Response
     * @param response okHttp的response
     * @return 返回SeResponse
     */
    private SeResponse createSeResponse(Response response) throws IOException {
        // OkHttp's string() also closes the body, so no separate close is needed; an IOException
        // while reading propagates to onResponse, which reroutes it to onFailure.
        String info=response.body().string();
        return SeResponse.create(response.code(), response.message(), info);
    }

}
