package com.reyun.solar.engine.net;

import java.io.IOException;

/**
 * Sends one SeRequest, on the calling thread or in the background.
 */
public interface IHttpLoader {

    SeResponse syncLoad() throws IOException;

    void asyncLoad(SeCallBack callBack);
}
