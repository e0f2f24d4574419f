/*
 * Runs one HTTP request as an AsyncTask; setters configure url, method, params, headers, timeouts,
 * retries and an optional download path before execution. onPreExecute may show a progress dialog
 * on the UI thread. doInBackground signs the request and performs it through
 * HttpUtil.createHttpConn, with retries. onPostExecute dismisses the dialog and passes status and
 * message to the callback, which is wrapped in DefaultHttpResponse. The body is either read as a
 * UTF-8 string or streamed into a file, and in that case the file path becomes the message.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.MyProgressDialog;
import com.belrevex.open.fastaccess.channel.callback.DefaultHttpResponse;
import com.belrevex.sdk.common.RStrings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Http任务
 */
public class HttpTask extends AsyncTask<Void, Void, HttpTaskResult> {

	private Activity activity;

	/**
	 * Timeouts are in milliseconds and are passed straight to HttpURLConnection.
	 */
	private int readTimeout = 10000;

	private int connectTimeout = 15000;

	private int retryTimes = 0;

	private String url;

	private String params;

	private String method = "GET";
	
	/**
	 * Starts as a copy of AccessHttpService's headers, so header changes on this task stay with
	 * this task.
	 */
	private Map<String, String> headers = new HashMap<String, String>(AccessHttpService.getHeaders());

	private boolean isShowProgressDialog = true;

	private MyProgressDialog dialog;
	
	private AsyncHttpResponse iResponse;
	
	private String filePath;


	public HttpTask(Activity activity, AsyncHttpResponse iResponse) {
		this.activity = activity;
		this.iResponse = new DefaultHttpResponse(activity, iResponse);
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
		setParams(mapToString(params));
		return this;
	}

	/**
	 * Passing false keeps whatever method was set before, so PUT stays PUT.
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
	
	
	@Deprecated
	public HttpTask setHttps(boolean isHttps) {
		return this;
	}

	@Deprecated
	public HttpTask setDomain(String domain) {
		return this;
	}

	public HttpTask setShowProgressDialog(boolean isShowProgressDialog) {
		this.isShowProgressDialog = isShowProgressDialog;
		return this;
	}
	
	/**
	 * Given keys overwrite same-named defaults; a "sign" header set here is replaced when sign()
	 * runs.
	 */
	public HttpTask setHeaders(Map<String, String> headers) {
		if(this.headers==null){
			this.headers = headers;
		}else{
			this.headers.putAll(headers);
		}
		return this;
	}
	
	/**
	 * 允许重试次数
	 * @param retryTimes 不为0时，请求失败后会重试
	 */
	public HttpTask setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
		return this;
	}

	
	/**
	 * 下载到的路径
	 */
	public HttpTask setDownloadFile(String filePath){
		// A non-empty path switches doInBackground from reading the body as text to saving it into
		// this file.
		this.filePath = filePath;
		return this;
	}

	@Override
	protected void onPreExecute() {
		// Dialog failures are only logged, and the request still runs.
		if (isShowProgressDialog) {
			try {
				dialog = new MyProgressDialog(activity, RStrings.get("Key_Request_Network"));
				dialog.show();
			} catch (Exception e) {
				LogUtil.e("fastaccess", "onPreExecute", e);
			}
		}

	}

	@Override
	protected HttpTaskResult doInBackground(Void... params) {
		HttpTaskResult result = new HttpTaskResult();
		int index = 0;
		// Example: retryTimes 2 gives three attempts. The count goes 1, 0, then -1, and at -1 the
		// error is returned.
		while(++index<10){
			try {
				UrlUtil.checkUrl(url);
				
				// Called on every attempt; sign() first drops the previous sign header so the
				// signature never covers itself.
				sign();
				
				if(TextUtils.isEmpty(filePath)){
					result.setMsg(doHttp(url));
				}else{
					result.setMsg(doDownload(url));
				}
				result.setStatus(AsyncHttpResponse.STATUS_SUCCESS);
				return result;
			} catch (SocketTimeoutException e) {
				if(--retryTimes>=0){
					continue;
				}
				result.setMsg("read timeout,url:" + url + ",msg:" + e.getMessage());
				result.setStatus(AsyncHttpResponse.STATUS_READ_TIMEOUT);
				return result;
			} catch (BelrevexException e) {
				// A BelrevexException is not retried and ends the task at once with status 5.
				result.setMsg("host illegal,url:" + url + ",msg:" + e.getMessage());
				result.setStatus(5);
				return result;
			} catch (ConnectException e) {
				if(--retryTimes>=0){
					continue;
				}
				result.setMsg("connect timeot,url:" + url + ",msg:" + e.getMessage());
				result.setStatus(AsyncHttpResponse.STATUS_CONNECT_TIMEOUT);
				return result;
			} catch (Exception e) {
				if(--retryTimes>=0)continue;
				result.setMsg("other errors,url:" + url + ",msg:" + e.getMessage());
				result.setStatus(AsyncHttpResponse.STATUS_OTHER_ERRORS);
				return result;
			}
		}
		// Reached only after nine failed attempts with retries still left, and result then has no
		// status or message set.
		return result;
	}
	
	private String doDownload(String url)throws Exception{
		// Params are sent as the body, so output is enabled only when they are non-blank.
		HttpURLConnection conn = HttpUtil.createHttpConn(url, method, readTimeout, connectTimeout,isNotEmpty(this.params),headers);
		
		writeMsg(conn, this.params);
		
		return downloadFile(conn);
	}
	
	private String downloadFile(HttpURLConnection conn)throws Exception{
		BufferedInputStream bufIn = null;
		FileOutputStream output = null;
		try{
			int responseCode = conn.getResponseCode();
			if(responseCode!=HttpURLConnection.HTTP_OK){
				// Any non-200 code, redirects included, throws here and goes through the general
				// catch in doInBackground, so it is either retried or ends as STATUS_OTHER_ERRORS.
				throw new RuntimeException("responseCode not 200");
			}
			bufIn = new BufferedInputStream(conn.getInputStream());
			
			// Creates missing parent directories; a file already at filePath is overwritten.
			new File(filePath).getParentFile().mkdirs();
			output = new FileOutputStream(filePath);
			byte[] data = new byte[2048];
			int count;
			while ((count = bufIn.read(data)) != -1) {
				output.write(data, 0, count);
				output.flush();
			}
			return filePath;
		}finally{
			if(bufIn!=null){
				bufIn.close();
			}
			if(output!=null){
				output.close();
			}
		}
	}

	private void sign() {
		headers.remove("sign");
		// TreeMap orders keys, so for example headers {b=2} and params "a=1" join as "a=1&b=2";
		// the same values always give the same string.
		Map<String, String> signMap = new TreeMap<String, String>(headers);
		int index = url.indexOf("?");
		// A query in the url is signed instead of params. A url ending in "?" counts as having no
		// query, and then params supply the values.
		if (index != -1 && index != url.length() - 1) {
			String pStr = url.substring(index + 1);
			signMap.putAll(stringToMap(pStr));
			
			if(!TextUtils.isEmpty(params)){
				LogUtil.w("URL和Map都带参数了");
			}
		} else {
			signMap.putAll(stringToMap(params));
		}
		String signStr = mapToString(signMap);

		String key = "12345";
		// The joined string, a "|" separator and the key are hashed with MD5Util, and the hash is
		// sent as the sign header.
		String sign = MD5Util.toMD5(signStr + "|" + key);

		headers.put("sign", sign);

	}

	@Override
	protected void onPostExecute(HttpTaskResult result) {
		super.onPostExecute(result);
		if (isShowProgressDialog && dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtil.e("fastaccess", "onPostExecute", e);
			}
		}

		// Runs on the UI thread after doInBackground; the dialog is closed first, then the
		// callback gets the status and message.
		iResponse.getMsg(result.getStatus(), result.getMsg());
	}
	
	
	private String doHttp(String url) throws Exception {
		HttpURLConnection conn = HttpUtil.createHttpConn(url, method, readTimeout, connectTimeout,isNotEmpty(this.params),headers);
		
		writeMsg(conn, this.params);
		
		return readMsg(conn);
	}
	
	private String readMsg(HttpURLConnection conn) throws Exception{
		BufferedReader in = null;
		try{
			int responseCode = conn.getResponseCode();
			// 2xx and 3xx read the body. Other codes read the error stream, so an HTTP error still
			// ends as status 1 with the error body (or "" when there is none) as the result.
			if (responseCode >= 200 && responseCode < 400) {
				in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			} else if (conn.getErrorStream() != null) {
				in = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
			} else {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so a multi-line body comes back joined without them.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		}finally{
			if(in!=null){
				in.close();
			}
		}
	}

	private void writeMsg(HttpURLConnection conn , String postData) throws IOException{
		if(!isNotEmpty(postData))return ;
		
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		// getBytes uses the platform default charset; closing the stream ends the request body.
		dos.write(postData.getBytes());
		dos.flush();
		dos.close();
	}

	private String mapToString(Map<String, String> params) {
		StringBuilder postData = new StringBuilder();
		// Keys and values are joined as they are, with no URL encoding. Order follows the map's
		// iteration, and a null value becomes "null".
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (postData.length() != 0) {
				postData.append("&");
			}
			postData.append(e.getKey()).append("=").append(e.getValue());
		}
		return postData.toString();
	}

	private Map<String, String> stringToMap(String str) {
		Map<String, String> paramMap = new TreeMap<String, String>();
		if(TextUtils.isEmpty(str))return paramMap;
		
		String[] split = str.split("&");
		for (String s : split) {
			String[] ss = s.split("=");
			// Example: "c" and "c=" both map c to "", because split drops trailing empty strings.
			if (ss.length == 1) {
				paramMap.put(ss[0].trim(), "");
			} else {
				StringBuilder equalSign = new StringBuilder("");
				// Trailing '=' characters are removed before splitting and appended back to the
				// value, so "b=xy==" maps b to "xy==".
				while (s.endsWith("=")) {
					s = s.substring(0, s.length() - 1);
					equalSign.append("=");
				}
				ss = s.split("=");
				paramMap.put(ss[0].trim(), ss[1].trim() + equalSign.toString());
			}
		}
		return paramMap;
	}

	private boolean isNotEmpty(String str) {
		// Whitespace-only strings count as empty.
		return str != null && str.trim().length() > 0;
	}
	
	
	private static AtomicInteger taskIdGenerator = new AtomicInteger(1);

	/**
	 * All tasks share these five threads, so at most five requests run together and the rest wait
	 * in the queue; threads are numbered from 1.
	 */
	private final static Executor executor = Executors.newFixedThreadPool(5,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r);
					thread.setName("belrevex_http_task_"
							+ taskIdGenerator.getAndIncrement());
					return thread;
				}
			});

	public void executeOnHttpTaskExecutor() {

		executeOnExecutor(executor);
	}
	
	 /**
	  * Routes to the shared pool instead of AsyncTask's default executor, as
	  * executeOnHttpTaskExecutor() does.
	  */
	 public void execute(){
	    	executeOnExecutor(executor);
	 }

}
