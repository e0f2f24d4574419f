package com.belrevex.open.fastaccess.channel.callback;

/**
 * 实名认证回调
 */
public interface RealNameAuthCallBack {

    /**
     * 已实名
     *
     * @param isAdult  是否成年
     * @param age      年龄
     * @param realName 实名信息，可为空
     */
    void onSuccess(Boolean isAdult, Integer age, String realName);

    /**
     * 未实名或查询失败
     */
    void onFail(String msg);

    /**
     * 当前渠道不支持实名查询
     */
    void notSupport();
}
