/*
 * Reads an amount, item name and callback info from ActionScript and hands them to the SDK payment
 * call, returning null without waiting for a result.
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

public class PayFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        
        int money = 0;
        String itemName = "";
        String callBackInfo = "";
        try {
            // Arguments are expected in this order: args[0] an int amount, args[1] the item name,
            // args[2] the callback info; fewer than three throws an uncaught
            // ArrayIndexOutOfBoundsException.
            money = args[0].getAsInt();
            itemName = args[1].getAsString();
            callBackInfo = args[2].getAsString();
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
        // The SDK takes the item name before the amount, the reverse of the ActionScript argument
        // order, so e.g. pay(600, "gems", "x") becomes pay(activity, "gems", 600, "x").
        FastSdk.pay(context.getActivity(), itemName, money, callBackInfo);
        
        return null;
    }

}
