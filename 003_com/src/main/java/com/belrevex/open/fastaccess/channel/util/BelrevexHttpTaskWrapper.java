/*
 * Builds and runs HTTP requests through a fluent wrapper whose setters each forward to one
 * HttpTask and return the wrapper for chaining, with execute starting that task. getInstance pairs
 * a new wrapper with an adapter callback. When the task reports its status and body, the adapter
 * parses the body as a ReturnValue envelope and turns its value into the type declared by the
 * caller's onSuccess parameter. It then routes the outcome to onSuccess or onError. Bad transport
 * statuses and parse failures both reach onError as a BelrevexException with the NETWORK_EXCEPTION
 * code.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.ReturnValue;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public class BelrevexHttpTaskWrapper{
	/**
	 * The single task this wrapper configures; the task reads these settings when it runs, so
	 * every setter should be called before execute.
	 */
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

    /**
     * The returned wrapper still needs a URL and any other settings before execute. The response
     * callbacks run from HttpTask.onPostExecute, which is on the UI thread.
     */
    public static <T> BelrevexHttpTaskWrapper getInstance(Activity activity, final BelrevexHttpResponse<T> response) {
    	final BelrevexHttpTaskWrapper taskWrapper = new BelrevexHttpTaskWrapper(activity, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String msg) {
                boolean succeeded = false;
                try {
                    if (AsyncHttpResponse.STATUS_SUCCESS == status) {
                        LogUtil.d(msg);

                        // 通过回调的onSuccess参数类型确定反序列化目标类型
                        Type type = null;
                        // The target type is read from the concrete response class, so the
                        // callback must be a class, such as an anonymous one, that declares
                        // onSuccess itself. The first method named onSuccess found is used, the
                        // compiler's bridge onSuccess(Object) skipped, and type stays null if
                        // there is none.
                        Method[] mds = response.getClass().getDeclaredMethods();
                        for (Method method : mds) {
                            if (method.getName().equals("onSuccess") && !method.isBridge()) {
                                type = method.getGenericParameterTypes()[0];
                                break;
                            }
                        }

                        // The envelope is parsed untyped first, then its value is written back to
                        // JSON text and parsed again with the reflected type, so a nested object
                        // becomes T rather than a generic JSON map.
                        ReturnValue<?> value = JSON.parseObject(msg, ReturnValue.class);
						if (value.isSuccess()) {
                            T t = (T) JSON.parseObject(JSON.toJSONString(value.getValue()), type);
                            succeeded = true;
                            response.onSuccess(t);
                        } else {
							// A well-formed reply that reports failure carries its own description
							// and code into the exception instead of NETWORK_EXCEPTION.
							response.onError(new BelrevexException(value.getDesc(), value.getCode()));
                        }
                    } else {
                        // Here msg is the failure text that HttpTask built, such as a read or
                        // connect timeout description including the URL.
                        response.onError(new BelrevexException(msg, BelrevexException.NETWORK_EXCEPTION));
                    }
                } catch (Exception e) {
                    // A parse failure is reported through onError as a network exception. An
                    // exception thrown from inside response.onSuccess is not, as the success has
                    // already been reported.
                    if (!succeeded) {
                        response.onError(new BelrevexException(e, BelrevexException.NETWORK_EXCEPTION));
                    }
                }
            }
        });
        return taskWrapper;
    }
	
	/**
	 * Runs on HttpTask's shared pool of five threads rather than AsyncTask's default executor.
	 */
	public void execute(){
		task.execute();
	}
}
