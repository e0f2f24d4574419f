/*
 * Requests the server list for a version string from ActionScript and reports the result later as
 * a status event. The call itself returns null at once. On success the ServerInfos is serialized
 * to JSON with fastjson and sent as "getServerList_success"; on failure only the description is
 * sent as "getServerList_fail".
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.ServerInfos;

public class GetServerListFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        
        String version ="";
        try {
            // args[0] must exist; a missing argument raises ArrayIndexOutOfBoundsException, which
            // is not among the caught types.
            version = args[0].getAsString();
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
        FastSdk.getServerList(context.getActivity(),version, new GetServerListCallback() {

            @Override
            public void onSuccess(ServerInfos serverInfos) {
                SDKExtension.callback("getServerList_success", JSON.toJSONString(serverInfos));
            }

            @Override
            public void onFail(String code, String desc) {
                // The code argument is dropped, so ActionScript sees only desc, and a null desc
                // arrives as an empty string through SDKExtension.callback.
                SDKExtension.callback("getServerList_fail", desc);
            }
        });
        return null;
    }

}
