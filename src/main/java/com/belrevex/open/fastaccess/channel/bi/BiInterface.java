/*
 * Declares a BI send that takes no Context and reports its outcome to a SendBICallback.
 */
package com.belrevex.open.fastaccess.channel.bi;

public interface BiInterface {
	public void sendBIData(String metric , String jsonString, SendBICallback callback );
}
