/*
 * Runs one HTTP request off the UI thread as an AsyncTask. Chained setters configure the method,
 * URL, body, headers, timeouts and retries. execute submits the task to a shared fixed pool of
 * five named threads. onPreExecute may show a progress dialog, and doInBackground makes up to the
 * allowed attempts. onPostExecute then dismisses the dialog and hands the final status and body to
 * AsyncHttpResponse on the UI thread. An AsyncTask instance can run only once, so each request
 * needs a new HttpTask.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.MyProgressDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpTask extends AsyncTask<Void, Void, HttpTaskResult> {
    private int readTimeout = 10000;
    private int connectTimeout = 15000;
    private AsyncHttpResponse iResponse;
    private MyProgressDialog dialog;
    private Activity activity;
    private String method = "GET";
    private String url;
    private String params;
    private boolean isHttps = false;
    private boolean isShowProgressDialog = true;
    private int retryTimes = 0;
    /**
     * Starts as its own copy of the shared default headers, so setHeaders on one task adds to that
     * copy only.
     */
    private Map<String, String> headers = new HashMap<String, String>(AccessHttpService.getHeaders());

    public HttpTask(Activity activity, AsyncHttpResponse iResponse) {
        super();
        this.activity = activity;
        this.iResponse = iResponse;
    }


    public HttpTask setTimeout(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpTask setParams(String params) {
        this.params = params;
        return this;
    }

    public HttpTask setParams(Map<String, String> params) {
        // Encoded as "k1=v1&k2=v2" in map iteration order, each value URL-encoded (a null one as "null").
        this.setParams(this.mapToString(params));
        return this;
    }

    /**
     * Passing false leaves the method as it was instead of resetting it to GET; whichever of
     * setPost(true), setPut or setDELETE runs last decides the method.
     */
    public HttpTask setPost(boolean isPost) {
        if (isPost) {
            method = "POST";
        }
        return this;
    }

    public HttpTask setPut() {
        method = "PUT";
        return this;
    }

    public HttpTask setDELETE() {
        method = "DELETE";
        return this;
    }

    public HttpTask setHttps(boolean isHttps) {
        this.isHttps = isHttps;
        return this;
    }

    public HttpTask setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
        return this;
    }

    /**
     * Merged into the defaults, so a key given here replaces the default value for that header.
     */
    public HttpTask setHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = headers;
        } else {
            this.headers.putAll(headers);
        }
        return this;
    }


    /**
     * doInBackground decrements this count as it retries, so the value is used up by the run.
     */
    public HttpTask setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    @Override
    protected void onPreExecute() {
        // If the dialog cannot be created or shown, the error is logged and the request still
        // proceeds without it.
        if (isShowProgressDialog) {
            try {
                dialog = new MyProgressDialog(activity, "数据请求中...");
                dialog.show();
            } catch (Exception e) {
                Log.e("fastaccess", "onPreExecute", e);
            }
        }
    }

    @Override
    protected HttpTaskResult doInBackground(Void... args) {
        // Each failure decrements retryTimes and stops once it goes negative, so 0 means one
        // attempt and 2 means three. The ++i < 10 guard caps the total at nine attempts whatever
        // retryTimes is.
        boolean shouldReties = true;
        HttpTaskResult result = new HttpTaskResult();
        int i = 0;
        while (shouldReties && ++i < 10) {
            try {
                // An HTTP error code still counts as success when its body can be read, because
                // readMsg returns the error stream's text rather than throwing.
                result.setMsg(doHttp(url));
                result.setStatus(AsyncHttpResponse.STATUS_SUCCESS);
                shouldReties = false;
            } catch (SocketTimeoutException e) {
                if (--retryTimes < 0) {
                    result.setMsg("read timeout,url:" + url + ",msg:" + e.getMessage());
                    result.setStatus(AsyncHttpResponse.STATUS_READ_TIMEOUT);
                    shouldReties = false;
                }
            } catch (ConnectException e) {
                if (--retryTimes < 0) {
                    result.setMsg("connect timeot,url:" + url + ",msg:" + e.getMessage());
                    result.setStatus(AsyncHttpResponse.STATUS_CONNECT_TIMEOUT);
                    shouldReties = false;
                }
            } catch (Exception e) {
                if (--retryTimes < 0) {
                    result.setMsg("other errors,url:" + url + ",msg:" + e.getMessage());
                    result.setStatus(AsyncHttpResponse.STATUS_OTHER_ERRORS);
                    shouldReties = false;
                }
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(HttpTaskResult result) {
        super.onPostExecute(result);

        if (isShowProgressDialog && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e("fastaccess", "onPostExecute", e);
            }
        }
        // Dismissal happens before the callback, so the dialog is gone by the time the caller
        // reacts.
        iResponse.getMsg(result.getStatus(), result.getMsg());
    }

    /**
     * The connection is disconnected in finally whether writing or reading succeeds or throws, so
     * a failed attempt does not leave it open before a retry.
     */
    private String doHttp(String url) throws Exception {
        HttpURLConnection conn = this.createHttpConn(url);
        try {
            this.writeMsg(conn, this.params);
            String ret = readMsg(conn);
            return ret;
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection createHttpConn(String url) throws Exception {
        URL dataUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) dataUrl.openConnection();
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        // Output is enabled only for a non-blank body, and writeMsg uses the same test, so the
        // body is written exactly when params is non-blank.
        conn.setDoOutput(isNotEmpty(params) ? true : false);
        this.fillProperties(conn, this.headers);
        conn.connect();
        return conn;
    }

    private String readMsg(HttpURLConnection conn) throws Exception {
        BufferedReader reader = null;
        try {
            int responseCode = conn.getResponseCode();
            // Codes 200 to 399 read the normal stream and all others read the error stream.
            // readLine drops line breaks, so a body "a\nb" comes back as "ab".
            if (responseCode >= 200 && responseCode < 400) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } else {
                reader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
            }

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private void writeMsg(HttpURLConnection conn, String postData) throws IOException {
        if (isNotEmpty(postData)) {
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            dos.write(postData.getBytes());
            dos.flush();
            dos.close();
        }
    }

    private void fillProperties(HttpURLConnection conn, Map<String, String> rps) {
        if (rps == null || rps.isEmpty()) {
            return;
        }

        Set<Entry<String, String>> entrys = rps.entrySet();
        for (Entry<String, String> entry : entrys) {
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }


    private String mapToString(Map<String, String> params) {
        StringBuilder postData = new StringBuilder();
        Set<Entry<String, String>> entrys = params.entrySet();
        Iterator<Entry<String, String>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            if (postData.length() != 0) {
                postData.append("&");
            }
            // Keys are appended unencoded while values are encoded with the platform default
            // charset, so {"name":"a b"} becomes "name=a+b".
            postData.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue())));
        }
        return postData.toString();
    }


    private boolean isNotEmpty(String str) {
        // Whitespace-only text counts as empty, so a params value of "  " sends no body.
        return (str == null || str.trim().length() <= 0) ? false : true;
    }

    /**
     * HTTP任务线程池
     */
    private static AtomicInteger taskIdGenerator = new AtomicInteger(1);
    /**
     * At most five requests run at once; others wait in the pool's queue. Threads are named with a
     * counter starting at 1.
     */
    private static final Executor executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("belrevex_http_task_" + taskIdGenerator.getAndIncrement());
            return t;
        }
    });

    public void executeOnHttpTaskExecutor() {
        executeOnExecutor(executor);
    }

    /**
     * Overloads AsyncTask's varargs execute; a call with no arguments resolves here, so the task
     * runs on the shared pool rather than AsyncTask's default executor.
     */
    public void execute() {
        executeOnExecutor(executor);
    }
}
