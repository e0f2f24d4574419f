/*
 * A lazily created process-wide singleton that holds a support flag and a stored proxy/context
 * pair, and runs the proxy's network check once both are present. The two reset overloads share
 * that state under the instance lock. The boolean overload only records the flag while it is
 * false. After that, each call runs checkNetInit on the stored proxy, if one has been set.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class SingleOaidCache {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile SingleOaidCache instance = null;
    private boolean flag = false;
    private ChannelInterfaceProxyUnion proxyUnion;
    private Context context;

    public static SingleOaidCache getInstance() {
        if (instance == null) {
            synchronized (SingleOaidCache.class) {
                if (instance == null) {
                    instance = new SingleOaidCache();
                }
            }
        }
        return instance;
    }

    public synchronized void reset(boolean isSupported, String from) {

        LogUtil.e("reset-------------this.flag="+this.flag+"-----------------(this.proxyUnion == null)-->" + (this.proxyUnion == null) +"-------------from="+from);
        if (!this.flag) { // 标志未置位时只记录标志
            this.flag = isSupported;
        } else {
            // isSupported is ignored on this path, and nothing clears the flag, so every later
            // call runs checkNetInit again.
            if(this.proxyUnion != null) { // 标志已置位时执行网络初始化
                this.proxyUnion.checkNetInit(this.context);
            }
        }
    }

    public synchronized void reset(ChannelInterfaceProxyUnion proxyUnion,Context context) {
        LogUtil.e("----reset(ChannelInterfaceProxyUnion proxyUnion, Context context)----------------------------------------------");

        this.proxyUnion = proxyUnion;
        this.context = context;
    }

}
