/*
 * Sends one analytics record, a metric name and its content string, through the SDK's BI interface
 * for the current activity, and relays the result message to ActionScript as a "sendBI_result"
 * event.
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
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;

public class SendBIFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String metric = "";
        String content = "";
        try {
            // Both arguments are required, in this order, and if either read fails the error is
            // logged and rethrown so nothing is sent. A single-argument call throws an uncaught
            // ArrayIndexOutOfBoundsException at args[1].
            metric = args[0].getAsString();
            content = args[1].getAsString();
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
        FastSdk.getBiInterface(context.getActivity()).sendBIData(metric, content, new SendBICallback() {
            
            @Override
            public void onResult(String message) {
                // One event code carries every result, so ActionScript must interpret the message
                // itself.
                SDKExtension.callback("sendBI_result", message);
            }
        });
        return null;
    }

}
