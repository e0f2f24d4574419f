/*
 * Wraps HttpTask in a fluent builder and turns its raw (status, string) callback into a typed
 * BelrevexHttpResponse. Every setter forwards to the one wrapped task and returns this, and
 * execute() starts the task. getInstance parses the reply as a ReturnValue envelope and converts
 * its value to the type declared by the caller's onSuccess. Envelope failures and non-success
 * statuses go to onError.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.belrevex.open.fastaccess.channel.ReturnValue;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

@SuppressWarnings("unchecked")
public class BelrevexHttpTaskWrapper {
	
	private HttpTask task;

	public BelrevexHttpTaskWrapper(Activity activity, AsyncHttpResponse iResponse) {
		task = new HttpTask(activity, iResponse);
	}
	
	public BelrevexHttpTaskWrapper setTimeout(int readTimeout, int connectTimeout) {
		task.setTimeout(readTimeout, connectTimeout);
		return this;
	}

	public BelrevexHttpTaskWrapper setUrl(String url) {
		task.setUrl(url);
		return this;
	}

	public BelrevexHttpTaskWrapper setParams(String params) {
		task.setParams(params);
		return this;
	}

	public BelrevexHttpTaskWrapper setParams(Map<String, String> params) {
		task.setParams(params);
		return this;
	}

	/**
	 * setPost(false) leaves the method as it was rather than resetting it to GET.
	 */
	public BelrevexHttpTaskWrapper setPost(boolean isPost) {
		task.setPost(isPost);
		return this;
	}
	
	public BelrevexHttpTaskWrapper setPut() {
		task.setPut();
		return this;
	}
	
	public BelrevexHttpTaskWrapper setDELETE() {
		task.setDELETE();
		return this;
	}

	/**
	 * HttpTask.setHttps only returns itself, so this call does not change the request.
	 */
	public BelrevexHttpTaskWrapper setHttps(boolean isHttps) {
		task.setHttps(isHttps);
		return this;
	}

	public BelrevexHttpTaskWrapper setShowProgressDialog(boolean isShowProgressDialog) {
		task.setShowProgressDialog(isShowProgressDialog);
		return this;
	}
	
	public BelrevexHttpTaskWrapper setHeaders(Map<String, String> headers) {
		task.setHeaders(headers);
		return this;
	}


	public BelrevexHttpTaskWrapper setRetryTimes(int retryTimes) {
		task.setRetryTimes(retryTimes);
		return this;
	}


	
	public static <T> BelrevexHttpTaskWrapper getInstance(Activity activity,
			final BelrevexHttpResponse<T> response) {
		return new BelrevexHttpTaskWrapper(activity, new AsyncHttpResponse() {
			@Override
			public void getMsg(int status, String msg) {
				boolean succeeded = false;
				try {
					if (AsyncHttpResponse.STATUS_SUCCESS == status) {
						LogUtil.d(msg);
						Type type = null;
						// The declared onSuccess on the response's own class gives the target type
						// for the payload; the compiler's bridge onSuccess(Object) is skipped.
						Method[] methods = response.getClass().getDeclaredMethods();
						for (Method method : methods) {
							if (method.getName().equals("onSuccess") && !method.isBridge()) {
								// Example: an anonymous BelrevexHttpResponse<List<Item>> declares
								// onSuccess(List<Item>), so type is the generic List<Item> and the
								// value is parsed into a list of Item objects.
								type = method.getGenericParameterTypes()[0];
								break;
							}
						}

						ReturnValue<T> returnValue = JSON.parseObject(msg, ReturnValue.class);
						if (returnValue.isSuccess()) {
							// The envelope's value is already parsed generically, so it is written
							// back to JSON and parsed again into the target type.
							T data = JSON.parseObject(JSON.toJSONString(returnValue.getValue()), type, new Feature[0]);
							succeeded = true;
							response.onSuccess(data);
						} else {
							response.onError(new BelrevexException(returnValue.getDesc(), returnValue
									.getCode()));
						}
					} else {
						// Any status other than success, timeouts included, reaches the caller as
						// NETWORK_EXCEPTION carrying the task's message.
						response.onError(new BelrevexException(msg, BelrevexException.NETWORK_EXCEPTION));
					}
				} catch (Exception e) {
					// Parse failures are also reported as network errors. An exception thrown from
					// onSuccess is not, as the success has already been reported.
					if (!succeeded) {
						response.onError(new BelrevexException(e, BelrevexException.NETWORK_EXCEPTION));
					}
				}
			}
		});
	}
	
	/**
	 * Runs the task on HttpTask's shared five-thread pool.
	 */
	public void execute() {
		task.execute();
	}
}
