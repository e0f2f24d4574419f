/*
 * Returns the SDK's channel string straight to the ActionScript caller, which reaches it under the
 * name "getChannelLable".
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class GetChannelLabelFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            return FREObject.newObject(FastSdk.getChannelInfo().getChannel());
        } catch (FREWrongThreadException e) {
            Log.e("fastaccess","error",e);
            // A wrong-thread failure is logged and rethrown unchecked, so the caller gets an error
            // rather than a fallback value.
            throw new IllegalStateException(e);
        }
    }

}
