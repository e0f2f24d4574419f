/*
 * Both methods take the same ReturnValue type, so a failure still carries its code and desc.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * validateSid的异步结果：成功时callback，失败时failed
 */
public interface IResponse {

	void callback(ReturnValue<UserLoginResponse> returnValue);

	void failed(ReturnValue<UserLoginResponse> returnValue);
}
