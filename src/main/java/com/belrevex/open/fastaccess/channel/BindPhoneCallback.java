package com.belrevex.open.fastaccess.channel;

/**
 * 绑定手机回调，由游戏通过FastSdk.setBindPhoneCallback交给渠道实现
 */
public interface BindPhoneCallback {
}
