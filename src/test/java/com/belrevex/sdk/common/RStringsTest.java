/*
 * Checks that RStrings answers from a Chinese or an English table chosen by the default locale. A
 * locale it has no table for, such as France, gets the English text. A key missing from the table
 * comes back as the text "key=null", not as null.
 */
package com.belrevex.sdk.common;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import org.junit.Test;

public class RStringsTest {

    /** RStrings picks its table once, at class load: each locale gets a fresh copy of the class. */
    private static String get(Locale locale, String key) throws Exception {
        // The default locale is restored in finally so that later tests, and RStrings as already
        // loaded in this JVM, are not affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            URL classes = RStrings.class.getProtectionDomain().getCodeSource().getLocation();
            // A null parent stops delegation to the test's class loader, so RStrings is loaded
            // anew from its own code location and its static setup runs again under the new
            // locale.
            try (URLClassLoader loader = new URLClassLoader(new URL[]{classes}, null)) {
                // Reflection is needed because the freshly loaded class is a different Class from
                // the RStrings this test compiles against.
                return (String) loader.loadClass(RStrings.class.getName())
                        .getMethod("get", String.class).invoke(null, key);
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void stringsFollowTheLocaleAndMissingKeysSayNull() throws Exception {
        assertEquals("设置", get(Locale.TAIWAN, RStrings.Key_Setting));
        assertEquals("网络异常，请确认网络连接正常后再试！", get(Locale.CHINA, "Key_Network_Error"));
        assertEquals("Setting", get(Locale.FRANCE, RStrings.Key_Setting));
        assertEquals("Network error, please check your connection and try again!", get(Locale.ENGLISH, "Key_Network_Error"));
        assertEquals("Key_Unknown=null", get(Locale.ENGLISH, "Key_Unknown"));
    }
}
