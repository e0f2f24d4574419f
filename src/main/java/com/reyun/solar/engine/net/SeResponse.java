package com.reyun.solar.engine.net;

import com.reyun.solar.engine.utils.Command;

/**
 * the class is request result
 */
public class SeResponse{
    private SeResponseBody body; //body
    private int code; //状态码
    private String message; // 描述


    private SeResponse(SeResponseBody body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    /**
     * 创建空结果
     *
     * @return 结果对象
     */
    public static SeResponse createEmpty() {
        // The negative codes mark failures created locally: -1 no response, -2 OkHttp failure, -3
        // IO or other. All of them have a null body and are not successful.
        return new SeResponse(null, Command.CODE.RESPONSE_NULL_CODE, "Error,response is null");
    }

    /**
     * 创建okhttp错误信息
     *
     * @return 返回结果对象
     */
    public static SeResponse createOkHttpFailed() {
        return new SeResponse(null, Command.CODE.RESPONSE_OKHTTP_CODE, "Error,okhttp is null");
    }
    /**
     * 创建IO错误信息
     *
     * @return 返回结果对象
     */
    public static SeResponse createIOFailed() {
        return new SeResponse(null, Command.CODE.RESPONSE_IO_ERROR_CODE, "Error,IO exception");
    }
    /**
     * 创建其他错误信息
     *
     * @param msg 错误信息
     * @return 返回结果对象
     */
    public static SeResponse createOtherFailed(String msg) {
        // Uses the same -3 as createIOFailed, so the two can only be told apart by message.
        return new SeResponse(null, Command.CODE.RESPONSE_IO_ERROR_CODE, msg);
    }
    /**
     * 创建请求结果
     *
     * @param code    状态码
     * @param message 结果描述
     * @param result   结果体
     * @return 结果
     */
    public static SeResponse create(int code, String message, String result) {
        // Responses from create() always have a non-null body, even when result is null.
        return new SeResponse(SeResponseBody.create(result), code, message);
    }

    /**
     * response 的静态获取方法，先检查response是否为null，防止空指针
     * get外部使用
     *
     * @param res 响应
     * @return 返回的错误信息
     */
    public static String getMessage(SeResponse res) {
        // Safe to call with null; it returns the same text as createEmpty().
        if (res == null) {
            return "Error,response is null";
        }
        return res.message();
    }

    /**
     * 封装的状态体
     *
     * @return 返回body体
     */
    public SeResponseBody body() {
        return body;
    }

    /**
     * http的状态码： 200，301，404等等
     *
     * @return 返回形似 网络状态码
     */
    public int code() {
        return code;
    }

    /**
     * 得到描述
     *
     * @return 返回描述
     */
    public String message() {
        return message;
    }


    /**
     * 请求是否为成功
     *
     * @return true为成功
     */
    public boolean isSuccessful() {
        // Only 2xx counts as success; redirects such as 301 are treated as failures.
        return code >= 200 && code < 300;
    }
}
