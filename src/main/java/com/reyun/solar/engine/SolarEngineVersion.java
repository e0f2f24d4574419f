/*
 * Holds the SDK version as text and as a digits-only integer, computed once when the class loads.
 */
package com.reyun.solar.engine;

public class SolarEngineVersion {

    public final static String VERSION_NAME = "1.0.2";

    public final static int VERSION_CODE = getVersionCode();

    private static int getVersionCode() {
        // Keeps digits only, so "1.0.2" becomes 102.
        return Integer.parseInt(VERSION_NAME.replaceAll("[^0-9]", ""));
    }

}
