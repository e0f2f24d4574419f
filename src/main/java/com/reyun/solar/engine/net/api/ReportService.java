/*
 * Stores each tracked event in the local database and uploads pending events in batches of up to
 * 100. reportEvent inserts the new event and, when the network is usable, marks it and up to 99
 * stored rows as reporting before passing them to report. report posts them as one JSON array. A
 * 200 reply removes the batch and sends the next 100 rows, repeating until the table is empty.
 * Failures go through updateEventStateFailed, whose resend limit depends on the count field shared
 * by all batches.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeHttpClient;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.NetworkUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportService extends BaseApi {

    /**
     * Batch size: the new event plus 99 stored rows, or 100 rows when draining after a success. It
     * is also the limit handed to findAllAndDelete.
     */
    private static final int MAX_DELETE_NUM = 100;
    /**
     * Failure counter shared by every batch this instance reports. A successful send resets it.
     */
    private int count = 0;
    /**
     * The event from the latest reportEvent call. Each call replaces it, and its ts is passed to
     * the database query for the other rows.
     */
    private EventInfo nowEvent;

    private ReportService() {

    }

    public static ReportService getInstance() {
        return ClassHolder.INSTANCE;
    }

    private static final class ClassHolder {
        private static final ReportService INSTANCE = new ReportService();
    }

    @Override
    public boolean isCanUseNetWork() {
        return NetworkUtils.isCanConnectionNetWork(Global.getInstance().getContext());
    }

    @Override
    public void reportEvent(final TrackEvent trackEvent) {
        if (Objects.isNull(trackEvent)) {
            Global.getInstance().getLogger().logError(TAG, "trackEvent is null");
            return;
        }
        nowEvent = new EventInfo(trackEvent.getTrackEventData().toString(), EventInfo.WAITING_REPORT, System.currentTimeMillis(), trackEvent.getTrackTime(), trackEvent.getTrackEventType().getTrackEventName());
        SeDbManager.getInstance().insert(nowEvent);
        SeDbManager.getInstance().findAllAndDelete(MAX_DELETE_NUM);

        // The event is saved before this check, so when the device is offline it stays in the
        // table as waiting and goes out with a later batch.
        if (!isCanUseNetWork()) {
            Global.getInstance().getLogger().logError(TAG, "network is can not use");
            return;
        }

        List<EventInfo> needReportEvents = new ArrayList<>();
        needReportEvents.add(nowEvent);
        // Asking for 99 rather than 100 leaves room for nowEvent, so one request carries at most
        // 100 events.
        List<EventInfo> dbEvents = SeDbManager.getInstance().findAllOrderByTms((MAX_DELETE_NUM - 1), nowEvent.ts);
        if (dbEvents.size() > 0) {
            needReportEvents.addAll(dbEvents);
        }
        // Rows are marked as reporting before the request is enqueued.
        SeDbManager.getInstance().updateAll(needReportEvents, EventInfo.IS_REPORTING);
        report(needReportEvents);
    }

    private void report(final List<EventInfo> needReportEvents) {
        JSONArray body = new JSONArray();
        for (int i = 0; i < needReportEvents.size(); i++) {
            try {
                // A row whose data is not a JSON object is logged and left out of the body. It
                // stays in the list, though, so its state still changes with the batch.
                body.put(new JSONObject(needReportEvents.get(i).eventData));
            } catch (JSONException e) {
                Global.getInstance().getLogger().logError(e);
            }

        }
        Global.getInstance().getLogger().logError(TAG, body.toString());
        // If no row parsed, nothing is sent and the rows keep whatever state they already had.
        if (body.length() <= 0) {
            Global.getInstance().getLogger().logError(TAG, "request body length must be > 0");
            return;
        }
        String url = Global.getInstance().getDomainNameManagement().getBaseDomainName() + "datareceiver/receive/api";
        // Newlines are stripped from the serialised array before it becomes the POST body.
        SeRequest request = SeRequest.create().url(url).post(body.toString().replaceAll("\n", ""));
        SeHttpClient.getInstance().enqueue(request, new SeCallBack() {
            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
                if (Objects.isNull(response)) {
                    updateEventStateFailed(needReportEvents);
                    Global.getInstance().getLogger().logError(TAG, "http response is null");
                    return;
                }
                int code = response.code();
                // Only 200 counts as success. Any other code is logged below without changing row
                // states or resending.
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        Global.getInstance().getLogger().logDebug(TAG, "event report success!");
                        count = 0;
                        updateEventStateSuccess(needReportEvents);
                        deleteSuccessData(needReportEvents);
                        // After a successful batch, the next 100 stored rows are sent at once
                        // without the IS_REPORTING update that reportEvent makes. This repeats
                        // until findAllOrderByTms returns nothing.
                        List<EventInfo> leaveInfos = SeDbManager.getInstance().findAllOrderByTms(MAX_DELETE_NUM);
                        if (leaveInfos.size() <= 0) {
                            Global.getInstance().getLogger().logDebug(TAG, "db data is clear");
                            return;
                        }
                        report(leaveInfos);
                        return;
                    } catch (Exception e) {
                        Global.getInstance().getLogger().logError(e);
                    }
                } else {
                    Global.getInstance().getLogger().logError(TAG, String.format("report event failed,http code is %s", code));
                }

            }

            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                updateEventStateFailed(needReportEvents);
                Global.getInstance().getLogger().logError(TAG, SeResponse.getMessage(response));
            }
        });
    }

    private void updateEventStateSuccess(List<EventInfo> infos) {
        SeDbManager.getInstance().updateAll(infos, EventInfo.REPORT_SUCCESS);
    }

    private void deleteSuccessData(List<EventInfo> infos) {
        SeDbManager.getInstance().removeAll(infos);
    }

    private void updateEventStateFailed(List<EventInfo> infos) {
        // Only the first failure since the last success marks rows as state 3. Each failure
        // resends at once while count is 3 or less. Failures 1 to 3 resend and the fourth stops.
        count++;
        if (count == 1) {
            SeDbManager.getInstance().updateAll(infos, EventInfo.REPORT_FAILED);
        }
        // count is never reset here. Once it passes 3, every later failure in any batch returns
        // without marking or resending until a 200 sets it back to 0. For example, after four
        // failures a fifth one returns at once.
        if (count > 3) {
            return;
        }
        report(infos);
    }

}
