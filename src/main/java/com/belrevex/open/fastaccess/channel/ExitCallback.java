/*
 * Receives exit results that ConvertMaker forwards from the SDK.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {
    void onExitSuccess(String data);
    void onCustomExit(String data);
}
