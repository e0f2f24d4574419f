/*
 * Declares only a success path, passing the result as one string.
 */
package com.belrevex.open.fastaccess.channel.callback;

/**
 * Facebook分享回调
 */
public interface FacebookShareCallback {

    void onSuccess(String result);
}
