/*
 * Asks the server for this device's one ID and stores the answer in shared preferences.
 * requestOneID builds a GET URL from the device ID, the current one ID, the current time and the
 * system startup time, and enqueues it on SeHttpClient. The success callback parses the JSON reply
 * and saves the ID. The failure callback does nothing, so a failed request is not retried.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.SeResponseBody;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.OsUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetOneIDService extends BaseApi {

    private GetOneIDService() {

    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily, and
     * JVM class initialisation makes its creation thread-safe.
     */
    public static GetOneIDService getInstance() {
        return ClassHolder.INSTANCE;
    }

    private static final class ClassHolder {
        private static final GetOneIDService INSTANCE = new GetOneIDService();
    }

    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }

    @Override
    public void requestOneID() {
        // Without a connection nothing is sent or queued, and a later call has to try again.
        if (!isCanUseNetWork()) {
            Global.getInstance().getLogger().logError(TAG, "network is can not use");
            return;
        }
        String oneId = Global.getInstance().getDeviceInfo().getOneID();
        String deviceId = OsUtil.composeDeviceId(Global.getInstance().getContext());
        long out = System.currentTimeMillis();
        long upt = OsUtil.getSystemStartupTime();
        // _out is System.currentTimeMillis in milliseconds, and _platform is fixed at 1.
        String url = String.format(Global.getInstance().getDomainNameManagement().getBaseDomainName()
                + "receiver/api/sdk/sysid"
                + "?_device_id=%s&_one_id=%s&_out=%s&_upt=%s&_platform=1",
                deviceId, oneId, out, upt);
        SeRequest request = SeRequest.create()
                .url(url).get();
        SeHttpClient.getInstance().enqueue(request, new SeCallBack() {
            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                if (null == response) {
                    return;
                }
                SeResponseBody body = response.body();
                String result = body.string();
                Global.getInstance().getLogger().logDebug(TAG, "get oneId response------:" + result);
                JSONObject dataObject = null;
                try {
                    dataObject = new JSONObject(result);
                    // optInt gives 0 when status is missing or not a number, so a reply with no
                    // status is handled as a success.
                    int status = dataObject.optInt("status");
                    if (status == 0) {
                        // A missing data field stores an empty one_id.
                        String oneId = dataObject.optString("data", "");
                        Global.getInstance().getSharedPreferences();
                        SPUtils.putString("one_id", oneId);
                        String visitorId = SPUtils.getString("visitor_id", "");
                        // visitor_id is written only while it is empty. The first one ID received
                        // becomes the visitor ID, and later IDs change only one_id.
                        if (Objects.isEmpty(visitorId)) {
                            SPUtils.putString("visitor_id", oneId);
                        }
                    }
                } catch (JSONException e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }

            @Override
            public void onFailed(SeRequest request, SeResponse response) {
            }
        });
    }
}
