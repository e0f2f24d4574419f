/*
 * Besides code and value, it carries group, desc and exceptionId as plain strings set through
 * setters, and toString prints all five fields.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 服务端接口的统一返回：code为"SUCCESS"时成功，value为返回的数据
 */
public class ReturnValue<T> {

	private String code;

	private String group;

	private String desc;

	private String exceptionId;

	private T value;

	public boolean isSuccess() {
		// The literal is on the left, so a null code gives false instead of throwing. The match is
		// case-sensitive, so "success" does not count.
		return "SUCCESS".equals(code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExceptionId() {
		return exceptionId;
	}

	public void setExceptionId(String exceptionId) {
		this.exceptionId = exceptionId;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "ReturnValue [code=" + code + ", group=" + group + ", desc=" + desc
				+ ", exceptionId=" + exceptionId + ", value=" + value + "]";
	}
}
