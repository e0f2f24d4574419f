// Stand-in for the Analysys analytics SDK's AnalysysConfig, which no registry serves: holds the
// settings it is given, in public fields a host can read.
package com.analysys;

public class AnalysysConfig {

    public String appKey;
    public boolean autoProfile;
    public boolean autoTrackCrash;
    public boolean autoTrackDeviceId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoProfile(boolean autoProfile) {
        this.autoProfile = autoProfile;
    }

    public void setAutoTrackCrash(boolean autoTrackCrash) {
        this.autoTrackCrash = autoTrackCrash;
    }

    public void setAutoTrackDeviceId(boolean autoTrackDeviceId) {
        this.autoTrackDeviceId = autoTrackDeviceId;
    }
}
