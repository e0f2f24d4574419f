/*
 * A plain holder pairing a status code with a message. The fields start as 0 and null until they
 * are set.
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * HttpTask的执行结果：status 取 AsyncHttpResponse 的状态码（5 为域名不合法），msg 为返回内容或错误描述
 */
public class HttpTaskResult {

	private int status;

	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
