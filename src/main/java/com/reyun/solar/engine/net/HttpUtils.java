/*
 * Static helpers shared by the network classes: argument and connectivity checks, routing of a
 * finished request to a SeCallBack, creation of the loader that SeHttpClient uses, and a lazily
 * built TLS socket factory. processResponseAsync is the dispatch point: a null response becomes an
 * empty failure, a 2xx code goes to onSuccess, and anything else goes to onFailed.
 */
package com.reyun.solar.engine.net;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.store.NetworkUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP helper methods.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    private static final String OKHTTP3 = "okhttp3.OkHttpClient";

    private static void checkRequest(SeRequest request) {
        if (null == request) {
            throw new IllegalArgumentException("The request argument is null");
        }
}

    /**
     * 检测是否可以连接网络
     */
    static void checkNetWork() throws SeResponseException {
        boolean isHasNet = NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
        // Throws rather than returning false, so callers handle no network as an IOException; the
        // code 0 and false flag only feed the exception's debug log.
        if (!isHasNet) {
            throw new SeResponseException("没有网络连接", 0, false);
        }
    }



    /**
     * 处理返回结果
     */
    static void processResponseAsync(SeRequest request,SeResponse response, SeCallBack callBack) {
        //失败
        if(response==null) {
            processResponseNull(request, callBack);
        } else {
            // isSuccessful accepts codes 200 to 299, so a 304 or 404 lands in onFailed with the
            // response intact.
            if(response.isSuccessful())
                processResponseSuccess(request, response,callBack);
            else
                processResponseFailed(request, response,callBack);
        }
    }

    static void processResponseNull(SeRequest request, SeCallBack callBack) {
        // The callback never receives null; it gets a placeholder with no body and the
        // RESPONSE_NULL_CODE status.
        callBack.onFailed(request,SeResponse.createEmpty());
    }

    static void processResponseFailed(SeRequest request, SeResponse response, SeCallBack callBack) {
       callBack.onFailed(request,response);
    }

    static void processResponseSuccess(SeRequest request, SeResponse response, SeCallBack callBack) {
        callBack.onSuccess(request,response);
    }

    /**
     * 构造默认的http loader
     *
     * @param request 数据请求
     * @return 返回请求
     */
    static IHttpLoader createDefaultLoader(SeRequest request) {
        checkRequest(request);
        // Always the URLConnection-based loader; a null request fails in checkRequest with
        // IllegalArgumentException before any network work.
        return new UrlConnectionLoader(request);
    }

    private static SSLSocketFactory TRUSTED_FACTORY;

    public static SSLSocketFactory getTrustedFactory() throws Throwable{
        if (TRUSTED_FACTORY == null) {
        try {
            // Passing null key and trust managers to init makes the context use the platform
            // defaults; the resulting factory is cached in TRUSTED_FACTORY and reused on later
            // calls.
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            TRUSTED_FACTORY = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            IOException ioException = new IOException("Security exception configuring SSL context");
            ioException.initCause(e);
            // The security error is wrapped in an IOException and then in a plain Throwable, so
            // callers must catch Throwable.
            throw new Throwable(ioException);
        }
    }

    return TRUSTED_FACTORY;
}

    private static class OkHttp3LoaderCreator {
        static IHttpLoader create(SeRequest request) {
            return new Okhttp3Loader(request);
        }
    }
}
