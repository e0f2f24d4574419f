package com.belrevex.open.fastaccess.channel.callback;

/**
 * 分期支付回调，由游戏通过FastSdk.supportShortterm交给渠道实现
 */
public interface ThirdPayCallback {
}
