/*
 * Receives the text outcome of a BI send: the server response or an error message.
 */
package com.belrevex.open.fastaccess.channel.bi;

public interface SendBICallback {
    public void onResult(String resultMsg);
}
