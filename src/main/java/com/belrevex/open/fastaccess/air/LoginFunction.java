/*
 * Passes one string from ActionScript to the SDK login for the current activity and returns null
 * without waiting for any login result.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class LoginFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        LogUtil.d(SDKContext.TAG, ">>>>>>>LoginFunction<<<<<<<<" + "1");
        String data = null;
        // Unlike the other functions, read failures here are only logged and not rethrown; data
        // then stays null and login is still called with null.
        try {
            data = args[0].getAsString();
        } catch (IllegalStateException e) {
            LogUtil.e("fastaccess", "error", e);
        } catch (FRETypeMismatchException e) {
            LogUtil.e("fastaccess", "error", e);

        } catch (FREInvalidObjectException e) {
            LogUtil.e("fastaccess", "error", e);
        } catch (FREWrongThreadException e) {
            LogUtil.e("fastaccess", "error", e);
        }
        // An empty args array is not caught above and stops the call before login runs.
        FastSdk.login(context.getActivity(),data);
        LogUtil.d(SDKContext.TAG, ">>>>>>>LoginFunction<<<<<<<<" + "2");
        return null;
    }

}
