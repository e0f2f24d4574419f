package com.belrevex.open.fastaccess.channel.callback;

/**
 * 特殊函数的通用回调
 */
public interface CommonCallback {

    /**
     * @param functionCode 调用的特殊函数编码
     * @param success      是否成功
     * @param data         返回的数据
     */
    void process(int functionCode, boolean success, Object... data);
}
