/*
 * Tears down the SDK for the current activity when ActionScript calls "release", running the SDK
 * destroy hook first and then the channel's application teardown.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class ReleaseFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        LogUtil.d(SDKContext.TAG, ">>>>>>>LJSDKContext<<<<<<<<" + "Release");

        Activity ac = context.getActivity();

        // SDKContext makes this same onDestroy call when the activity reaches the DESTROYED state.
        FastSdk.onDestroy(ac);
        FastSdk.getChannelInterface().applicationDestroy(ac);

        LogUtil.d(SDKContext.TAG, ">>>>>>>LJSDKContext<<<<<<<<" + "Release2");

        return null;
    }

}
