/*
 * Moves tracked events off the caller's thread onto one dedicated HandlerThread and processes them
 * in two stages there. A track message runs the event through its type's tracker. The tracker's
 * result is then posted again as a report message, which the reporter sends on. Both stages share
 * one looper, so messages are handled one at a time.
 */
package com.reyun.solar.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.reyun.solar.engine.reporter.ReporterWrapper;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.tracker.TrackerWrapper;
import com.reyun.solar.engine.utils.Objects;

final class Director {

    private final Handler trackEventHandler;

    private static final int MESSAGE_TRACK_EVENT = 0;

    private static final int MESSAGE_REPORT_EVENT = 1;

    private static final String TRACK_DIRECTOR_THREAD = "director_thread_track";

    public Director() {
        // Starts the thread before reading its looper, because getLooper blocks until that
        // thread's looper exists.
        final HandlerThread trackEventThread = new HandlerThread(TRACK_DIRECTOR_THREAD);
        trackEventThread.start();
        trackEventHandler = new DirectorTrackEventHandler(trackEventThread.getLooper());
    }

    public void trackEvent(final TrackEvent trackEvent) {
        // Null events are dropped here. Any other event is queued as a track message.
        if (Objects.isNotNull(trackEvent)) {
            trackEventHandler.obtainMessage(MESSAGE_TRACK_EVENT, trackEvent).sendToTarget();
        }
    }

    private static final class DirectorTrackEventHandler extends Handler {

        private ReporterWrapper reporterWrapper;

        public DirectorTrackEventHandler(Looper looper) {
            super(looper);
            // The reporter is chosen once, from Global's reporter type. Global.initialize sets
            // that type before it constructs the Director.
            reporterWrapper = new ReporterWrapper(Global.getInstance().getReporterType().getReporter());
        }

        @SuppressWarnings("all")
        @Override
        public void handleMessage(Message msg) {
            // In either stage, a null wrapped payload or an event without a type ends the message.
            // So a tracker result of null never reaches the report stage.
            TrackEvent trackEvent = TrackEvent.wrapTrackEvent(msg.obj);
            if (Objects.isNull(trackEvent)) {
                return;
            }
            TrackEventType trackEventType = trackEvent.getTrackEventType();
            if (Objects.isNull(trackEventType)) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_TRACK_EVENT:
                    // The tracker's output becomes the payload of a new report message on this
                    // same handler. Reporting therefore runs later on this thread, after any
                    // messages already queued.
                    obtainMessage(MESSAGE_REPORT_EVENT, new TrackerWrapper(trackEventType.getTracker()).trackEvent(trackEvent)).sendToTarget();
                    break;
                case MESSAGE_REPORT_EVENT:
                    reporterWrapper.reportEvent(trackEvent);
                    break;
                default:
                    break;
            }
        }
    }


}
