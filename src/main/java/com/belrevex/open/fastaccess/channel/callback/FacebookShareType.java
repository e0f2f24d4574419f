package com.belrevex.open.fastaccess.channel.callback;

/**
 * Facebook分享类型：链接 / 图片 / 视频
 */
public enum FacebookShareType {
    LINK, IMAGE, VIDEO
}
