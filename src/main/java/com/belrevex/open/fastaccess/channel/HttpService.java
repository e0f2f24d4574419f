/*
 * Runs blocking HTTP GET and POST calls and returns the response body as UTF-8 text. Every public
 * overload ends in request, which checks the URL with UrlUtil and then opens connections through
 * HttpUtil, using the timeouts and attempt count set at construction. toParamString flattens map
 * parameters into the query string for GET or into the body for POST. Only exceptions lead to
 * another attempt.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.HttpUtil;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 同步（阻塞）的 GET/POST，须在子线程调用。返回响应体；域名校验不通过、HTTP 错误码或重试用尽时返回 null。
 */
public class HttpService {

	private int readTimeout;

	private int connectTimeout;

	/**
	 * Number of attempts. With 0 or less, the loop in request never runs and null is returned
	 * without opening a connection.
	 */
	private int triedCount;

	/**
	 * @param triedCount 总尝试次数，只在网络异常时重试；1 为不重试
	 */
	public HttpService(int readTimeout, int connectTimeout, int triedCount) {
		this.readTimeout = readTimeout;
		this.connectTimeout = connectTimeout;
		this.triedCount = triedCount;
	}

	public String doGet(String url, Map<String, String> headers) {
		return request(url, "GET", null, headers);
	}

	/**
	 * params 拼成 "k=v&k=v"（不做 URL 编码）加在 url 的查询串后
	 */
	public String doGet(String url, Map<String, String> params, Map<String, String> headers) {
		String query = toParamString(params);
		// An empty map gives an empty string and leaves url unchanged. Otherwise the separator
		// depends on whether url already has a '?', for example "/p?x=1" with {a=1} becomes
		// "/p?x=1&a=1".
		if (query.length() > 0) {
			url += (url.indexOf('?') == -1 ? "?" : "&") + query;
		}
		return doGet(url, headers);
	}

	public String doPost(String url, String postData, Map<String, String> headers) {
		return request(url, "POST", postData, headers);
	}

	/**
	 * params 拼成 "k=v&k=v"（不做 URL 编码）作为请求体
	 */
	public String doPost(String url, Map<String, String> params, Map<String, String> headers) {
		return doPost(url, toParamString(params), headers);
	}

	public String doPost(String url, Map<String, String> params) {
		return doPost(url, params, null);
	}

	private String request(String url, String method, String body, Map<String, String> headers) {
		try {
			UrlUtil.checkUrl(url);
		} catch (Exception e) {
			LogUtil.e("host illegal,url:" + url, e);
			return null;
		}
		// A null or whitespace-only body opens no output stream, so such a POST is sent with no
		// body.
		boolean isOutput = body != null && body.trim().length() > 0;
		for (int i = 1; i <= triedCount; i++) {
			HttpURLConnection conn = null;
			try {
				conn = HttpUtil.createHttpConn(url, method, readTimeout, connectTimeout, isOutput, headers);
				if (isOutput) {
					OutputStream output = conn.getOutputStream();
					output.write(body.getBytes("UTF-8"));
					output.close();
				}
				int responseCode = conn.getResponseCode();
				// Statuses 200 to 399 count as success. Any other code returns null at once,
				// without using the remaining attempts.
				if (responseCode < 200 || responseCode >= 400) {
					LogUtil.w(method + " " + url + " responseCode:" + responseCode);
					return null;
				}
				return read(conn.getInputStream());
			} catch (Exception e) {
				LogUtil.w(method + " " + url + " failed(" + i + "/" + triedCount + "):" + e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	private String read(InputStream input) throws Exception {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int count;
			while ((count = input.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toString("UTF-8");
		} finally {
			input.close();
		}
	}

	private String toParamString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() != 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}
}
