package com.belrevex.open.fastaccess.channel.pojo;

/**
 * Facebook分享的内容，由游戏传给FastSdk.facebookShare，交给渠道实现处理
 */
public class FaceBookShareData {
}
