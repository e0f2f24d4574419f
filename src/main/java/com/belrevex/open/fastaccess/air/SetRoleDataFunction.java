/*
 * Bridges an AIR native-extension call into the SDK: the first argument is read as a JSON object
 * string, flattened into a string map and handed with the context's activity to
 * FastSdk.setUserExtData, and null goes back to ActionScript.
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
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

public class SetRoleDataFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // Any failure reading the argument is logged under the "fastaccess" tag and rethrown as an
        // IllegalStateException, so the SDK is never called with missing data.
        String dataJson = null;
        try {
            dataJson = args[0].getAsString();
        } catch (IllegalStateException e) {
            Log.e("fastaccess", "error", e);
            throw new IllegalStateException(e);
        } catch (FRETypeMismatchException e) {
            Log.e("fastaccess", "error", e);
            throw new IllegalStateException(e);
        } catch (FREInvalidObjectException e) {
            Log.e("fastaccess", "error", e);
            throw new IllegalStateException(e);
        } catch (FREWrongThreadException e) {
            Log.e("fastaccess", "error", e);
            throw new IllegalStateException(e);
        }
        FastSdk.setUserExtData(context.getActivity(), stringToMap(dataJson));
        return null;
    }

    /**
     * Builds a fresh map per call, with one entry per top-level key of the parsed object.
     */
    private Map<String, String> stringToMap(String text) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = JSON.parseObject(text);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            // Numbers, booleans and nested objects are passed on as their JSON text; null stays null.
            map.put(e.getKey(), json.getString(e.getKey()));
        }
        return map;
    }
}
