/*
 * Looks up one metadata configuration value by key for the current activity and returns it
 * synchronously to ActionScript. The key is read first and the lookup runs second, and a failure
 * in either step is logged and rethrown as IllegalStateException.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class GetMetaDataFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String key;
        try {
            // Requires at least one argument; an empty args array throws
            // ArrayIndexOutOfBoundsException, which none of these catches intercept.
            key = args[0].getAsString();
        } catch (IllegalStateException e) {
            Log.e("fastaccess","error",e);
            throw new IllegalStateException(e);
        } catch (FRETypeMismatchException e) {
            Log.e("fastaccess","error",e);
            throw new IllegalStateException(e);
        } catch (FREInvalidObjectException e) {
            Log.e("fastaccess","error",e);
            throw new IllegalStateException(e);
        } catch (FREWrongThreadException e) {
            Log.e("fastaccess","error",e);
            throw new IllegalStateException(e);
        }
        try {
            // Reached only after a key was read, because every catch above rethrows.
            return FREObject.newObject(FastSdk.getMetaDataConfig(context.getActivity(), key));
        } catch (FREWrongThreadException e) {
            Log.e("fastaccess","error",e);
            throw new IllegalStateException(e);
        }
    }

}
