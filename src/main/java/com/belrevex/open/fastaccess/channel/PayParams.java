/*
 * Holds the data for one payment request: item id and name, amount in fen, count, a callback info
 * string, and an optional string map of extras. Every field is private and is read and written
 * only through its getter and setter.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/**
 * 支付参数。以fastjson序列化后传给支付通知界面，再由其还原，所以每个字段都有getter和setter。
 */
public class PayParams {

	private String itemId;

	private String itemName;

	/**
	 * 金额，单位分
	 */
	private Integer amount;

	/**
	 * This is a primitive, so it is 0 when never set. amount, by contrast, stays null.
	 */
	private int count;

	private String callbackInfo;

	/**
	 * 扩展参数，如NOTIFY_URL_KEY、currency、payType、isSupportThirdPayment
	 */
	private Map<String, String> extend;

	/**
	 * 未设置扩展参数或没有该key时返回null
	 */
	public String getExtendParam(String key) {
		// Lets callers read one key without first checking getExtend for null.
		if (extend == null) {
			return null;
		}
		return extend.get(key);
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public Map<String, String> getExtend() {
		return extend;
	}

	/**
	 * The map is stored by reference, so later changes to it are visible through getExtendParam.
	 */
	public void setExtend(Map<String, String> extend) {
		this.extend = extend;
	}
}
