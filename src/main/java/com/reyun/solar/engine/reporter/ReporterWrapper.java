package com.reyun.solar.engine.reporter;

import com.reyun.solar.engine.net.api.GetOneIDService;
import com.reyun.solar.engine.net.api.IApi;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

/**
 * Director's report step: the single start asks for the OneID, every other event goes to the
 * reporter.
 */
public final class ReporterWrapper {

    private final IApi reporter;

    public ReporterWrapper(IApi reporter) {
        this.reporter = reporter;
    }

    public void reportEvent(TrackEvent trackEvent) {
        if (trackEvent.getTrackEventType() == TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE) {
            GetOneIDService.getInstance().requestOneID();
        } else {
            reporter.reportEvent(trackEvent);
        }
    }
}
