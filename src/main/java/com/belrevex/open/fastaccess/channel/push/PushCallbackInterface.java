package com.belrevex.open.fastaccess.channel.push;

/**
 * 推送消息回调，由游戏通过PushInterface.setPushCallback设置
 */
public interface PushCallbackInterface {
}
