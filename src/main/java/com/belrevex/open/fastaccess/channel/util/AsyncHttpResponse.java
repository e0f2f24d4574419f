/*
 * Callback for an asynchronous HTTP request, reporting one of four status codes together with the
 * response body.
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * 异步网络请求的的响应接口
 */
public interface AsyncHttpResponse {

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_CONNECT_TIMEOUT = 2;
	public static final int STATUS_READ_TIMEOUT = 3;
	/**
	 * Catch-all code for failures other than the two timeouts.
	 */
	public static final int STATUS_OTHER_ERRORS = 4;

	/**
	 * 返回需要的信息
	 * 
	 * @param status
	 *            程序执行的状态 STATUS_SUCCESS,STATUS_CONNECT_TIMEOUT,STATUS_READ_TIMEOUT
	 *            ,STATUS_OTHER_ERRORS
	 * @param messageBody
	 *            从服务器返回的信息
	 */
	public void getMsg(int status, String messageBody);
}
