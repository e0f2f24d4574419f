/*
 * Forwards a server id from ActionScript to the SDK's server selection and reports the outcome
 * later as a status event. Success sends "selectServer_success" with an empty message, and failure
 * sends "selectServer_fail" with only the description, dropping the code. The function itself
 * returns null before either callback runs.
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
import com.belrevex.open.fastaccess.channel.SelectServerCallback;

public class SelectServerFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String serverId ="";
        try {
            // args[0] must be present and must be a string; type, validity and thread errors are
            // logged and rethrown as IllegalStateException, so the selection is never requested.
            serverId = args[0].getAsString();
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
        
        FastSdk.selectServer(context.getActivity(),serverId, new SelectServerCallback() {
            
            @Override
            public void onSuccess() {
                SDKExtension.callback("selectServer_success", "");
                
            }
            
            @Override
            public void onFail(String code, String desc) {
                SDKExtension.callback("selectServer_fail", desc);
                
            }
        });
        
        return null;
    }

}
