/*
 * Each instance keeps its timeouts and attempt count for every request it sends. doGet builds the
 * URL, shows the optional loading view, and hands the work to HttpTask with a wrapped callback.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.util.Map;

/**
 * 异步请求：交给 HttpTask 在其线程池执行（同样做域名校验和签名），结果在主线程回调
 */
public class AsyncHttpService {

    private int readTimeout;

    private int connectTimeout;

    private int triedCount;

    /**
     * @param triedCount 总尝试次数，1 为不重试
     */
    public AsyncHttpService(int readTimeout, int connectTimeout, int triedCount) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        this.triedCount = triedCount;
    }

    /**
     * params 为 "k=v&k=v"，拼在 url 的查询串后；loadding 可为 null，请求前 show，回调前 hidden
     */
    public void doGet(String url, String params, Map<String, String> headers,
                      final Loadding loadding, final AsyncHttpResponse response) {
        if (!Strings.isNullOrEmpty(params)) {
            // Uses "&" when the URL already has a query; for example, "a?x=1" with "y=2" gives
            // "a?x=1&y=2".
            url += (url.indexOf('?') == -1 ? "?" : "&") + params;
        }
        if (loadding != null) {
            loadding.show();
        }
        // The wrapper hides the loading view before the caller's response runs. Retries are
        // attempts minus one, so 3 attempts mean 2 retries.
        new HttpTask(null, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String messageBody) {
                if (loadding != null) {
                    loadding.hidden();
                }
                response.getMsg(status, messageBody);
            }
        }).setUrl(url).setHeaders(headers).setTimeout(readTimeout, connectTimeout)
                .setRetryTimes(triedCount - 1).setShowProgressDialog(false).execute();
    }
}
