/*
 * Logs the first ActionScript argument under SDKContext.TAG and returns null. A missing argument
 * or a failed string conversion is caught and logged under "fastaccess" instead of reaching AIR.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Writes the game's message (the first argument) to the SDK log.
 */
public class LogFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            LogUtil.d(SDKContext.TAG, args[0].getAsString());
        } catch (Exception e) {
            Log.e("fastaccess","error",e);
        }
        return null;
    }

}
