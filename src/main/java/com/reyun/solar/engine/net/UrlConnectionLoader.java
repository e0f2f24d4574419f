/*
 * Performs one HTTP request described by an SeRequest over HttpURLConnection and turns the reply
 * into an SeResponse. openConnection builds the connection: it sets the hostname check for HTTPS,
 * the timeouts, the method and a Connection: close header, and then write2Body sends any POST
 * body. syncLoad reads the status and rejects codes of 300 and above. It then reads the body
 * through getBytesByInputStream, gunzipping when the server reports gzip, and disconnects whether
 * it succeeds or throws. asyncLoad runs syncLoad on SeExecutorService and hands either the
 * response or a failure to HttpUtils together with the request and callback.
 */
package com.reyun.solar.engine.net;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlConnectionLoader implements IHttpLoader {

    private static final String TAG = "UrlConnectionLoader";
    /**
     * The request that every load reads its URL, timeout, method, body and headers from; it is set
     * once, in the constructor.
     */
    private SeRequest mRequest;

    public UrlConnectionLoader(SeRequest request) {
        mRequest = request;
    }

    private static String getResponseHeader(HttpURLConnection conn) {
        Map<String, List<String>> responseHeaderMap = conn.getHeaderFields();
        int size = responseHeaderMap.size();
        StringBuilder sbResponseHeader = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String responseHeaderKey = conn.getHeaderFieldKey(i);
            String responseHeaderValue = conn.getHeaderField(i);
            sbResponseHeader.append(responseHeaderKey);
            sbResponseHeader.append(":");
            sbResponseHeader.append(responseHeaderValue);
            sbResponseHeader.append("\n");
        }
        return sbResponseHeader.toString();
    }

    /**
     * 根据inputStream获取byte[]
     *
     * @param is inputStream
     * @param isGzip whether the stream is gzip compressed
     * @return byte[]
     */
    private static byte[] getBytesByInputStream(InputStream is, boolean isGzip) throws IOException {
        // Returns null for a null stream. A failure while reading or gunzipping is logged and
        // thrown as an IOException, so a body cut short is never taken for a whole one.
        if (is == null) {
            return null;
        }
        byte[] bytes = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        // 8 KB chunk buffer. read returns -1 at the end of the stream, which ends the loop, and
        // cannot return 0 here because the buffer is not empty.
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            if (isGzip) {
                // GZIPInputStream reads the gzip header when it is constructed, so a stream that
                // is not gzip fails here and goes to the catch below.
                bis = new BufferedInputStream(new GZIPInputStream(is));
            } else {
                bis = new BufferedInputStream(is);

            }
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            bytes = baos.toByteArray();

        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(e);
            throw new IOException(e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                Global.getInstance().getLogger().logError(e);
            }
            if (bis != null) {
                try {
                    // Closing bis also closes the connection's input stream that it wraps.
                    bis.close();
                } catch (IOException e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }
        }
        return bytes;
    }

    @Override
    public SeResponse syncLoad() throws IOException {
        // 获得connection
        HttpURLConnection connection = openConnection();
        try {
            // 得到responseCode
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // Redirects and errors are never read as bodies. For example, a 302 or a 404 throws
            // SeResponseException with the status message and code, and asyncLoad turns that into
            // a failure.
            if (code >= 300) {
                throw new SeResponseException(connection.getResponseMessage(), code, true);
            }
            InputStream is = null;
            is = connection.getInputStream();
            String contentEncoding = connection.getContentEncoding();
            byte[] bytes = null;
            // The test uses contains rather than equals, so a Content-Encoding of "x-gzip" also
            // selects gunzipping, while a null header or "identity" reads the bytes as they are.
            if (null != contentEncoding && contentEncoding.contains("gzip")) {
                bytes = getBytesByInputStream(is, true);
            } else {
                bytes = getBytesByInputStream(is, false);
            }
            String result = "";
            // An empty body gives "" rather than null. The String uses the platform default charset.
            if (null != bytes && bytes.length > 0) {
                result = new String(bytes);
            }
            return SeResponse.create(code, message, result);
        } finally {
            // 断开连接: also when reading the status or the body throws
            connection.disconnect();
        }
    }

    @Override
    public void asyncLoad(final SeCallBack callBack) {
        // The whole request, including connecting, runs on the executor's thread, and the caller
        // returns at once.
        SeExecutorService.getInstance().execute((new Runnable() {
            @Override
            public void run() {
                SeResponse response = null;
                try {
                    // Any throwable from syncLoad ends in processResponseFailed with the generic
                    // IO failure response, whether it is a timeout, an IOException, a status of
                    // 300 or more, or a runtime error. The server's status code is therefore not
                    // passed on.
                    response = syncLoad();
                } catch (SocketTimeoutException sv) {
                    Global.getInstance().getLogger().logError(sv);
                    HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailed(), callBack);
                    return;
                } catch (IOException e) {
                    Global.getInstance().getLogger().logError(e);
                    HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailed(), callBack);
                    return;
                } catch (Throwable e) {
                    Global.getInstance().getLogger().logError(e);
                    HttpUtils.processResponseFailed(mRequest, SeResponse.createIOFailed(), callBack);
                    return;
                }
                // Reached only when syncLoad returned a response without throwing.
                HttpUtils.processResponseAsync(mRequest, response, callBack);
            }

        }));
    }

    /**
     * 简单设置
     *
     * @return
     * @throws IOException
     */
    private HttpURLConnection openConnection() throws IOException {
        String httpUrl = mRequest.getUrl();
        int timeout = mRequest.getTimeOutMilliseconds();
        // 得到connection对象。
        URL url = new URL(httpUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            Global.getInstance().getLogger().logError(TAG, "openConnnection -------- httpUrl = " + httpUrl);
            // If setting the verifier fails, the failure is only logged, and the request goes on
            // with the connection's existing verifier.
            try {
                ((HttpsURLConnection) urlConnection)
                        .setHostnameVerifier(new HostnameVerifier() {

                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // An empty hostname is replaced by the Host request property or,
                                // failing that, by the URL's host before the default verifier
                                // checks it. If no default verifier is set, the check passes.
                                if (TextUtils.isEmpty(hostname)) {
                                    hostname = urlConnection
                                            .getRequestProperty("Host");
                                    if (null == hostname) {
                                        hostname = urlConnection.getURL()
                                                .getHost();
                                    }
                                }
                                final HostnameVerifier hv = HttpsURLConnection
                                        .getDefaultHostnameVerifier();
                                return hv == null ? true : hv.verify(hostname, session);
                            }
                        });
            } catch (Throwable throwable) {
                Global.getInstance().getLogger().logError(throwable);
            }
        }
        // 设置连接和读取超时
        urlConnection.setConnectTimeout(timeout);
        // The read timeout uses the same milliseconds as the connect timeout above; under
        // HttpURLConnection a value of 0 means no limit.
        urlConnection.setReadTimeout(timeout);
        // 设置请求类型
        urlConnection.setRequestMethod(mRequest.getMethod());
        // Default Connection
        urlConnection.setRequestProperty("Connection", "close");
        Global.getInstance().getLogger().logDebug(TAG, "set time out " + timeout + " " + mRequest.getUrl());
        // The body is written last because getOutputStream connects, and after that the method,
        // timeouts and headers can no longer be changed. If the write fails, the connection is
        // closed here, since the caller never receives it.
        try {
            write2Body(urlConnection);
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }
        return urlConnection;
    }

    private void write2Body(URLConnection connection) throws IOException {
        String method = mRequest.getMethod();
        // Only POST carries a body. Other methods return without setting Content-Type or
        // Accept-Encoding.
        if (!method.equals("POST")) {
            return;
        }

        String body = mRequest.getBody();
        // A null or empty body also sends nothing, which leaves the POST without a body or
        // Content-Type.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // setDoOutput must come before getOutputStream, which otherwise throws.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", mRequest.getContentType());
        String acceptEncoding = mRequest.getAcceptEncoding();
        if (!TextUtils.isEmpty(acceptEncoding)) {
            connection.setRequestProperty("Accept-Encoding", acceptEncoding);
        }
        OutputStream os = connection.getOutputStream();
        // The body is encoded as UTF-8 whatever charset the Content-Type names.
        byte[] requestBody = body.getBytes("UTF-8");
        try {
            os.write(requestBody);
            os.flush();
        } finally {
            // Closing in finally releases the stream even when the write throws, and the exception
            // still reaches openConnection.
            os.close();
        }
    }
}
