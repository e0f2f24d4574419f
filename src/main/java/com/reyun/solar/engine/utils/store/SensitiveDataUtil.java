package com.reyun.solar.engine.utils.store;

import android.content.Context;

/**
 * Ids that need a provider outside this SDK.
 */
public final class SensitiveDataUtil {

    private SensitiveDataUtil() {
    }

    /**
     * The OAID comes from the device maker's provider, which this SDK does not carry: "" when none.
     */
    public static String getOaid(Context context) {
        return "";
    }
}
