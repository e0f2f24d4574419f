package com.reyun.solar.engine.reporter;

import com.reyun.solar.engine.net.api.IApi;
import com.reyun.solar.engine.net.api.ReportService;

/**
 * How events are reported; by default each is stored and posted by ReportService.
 */
public enum ReporterType {

    REPORTER_TYPE_DEFAULT;

    public IApi getReporter() {
        return ReportService.getInstance();
    }
}
