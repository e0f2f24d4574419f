/*
 * Starts the SDK exit flow for the current activity and forwards whichever exit outcome the SDK
 * reports to ActionScript as a status event.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class ExitFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // The function returns before either callback fires; "exit_by_channel" and "exit_by_game"
        // match SDKContext.EXIT_BY_CHANNEL and EXIT_BY_GAME.
        FastSdk.exit(context.getActivity(),null,new ExitCallback() {
            @Override
            public void onExitSuccess(String param) {
                SDKExtension.callback("exit_by_channel",param);
            }

            @Override
            public void onCustomExit(String param) {
                SDKExtension.callback("exit_by_game",param);
            }
        });
        return null;
    }

}
