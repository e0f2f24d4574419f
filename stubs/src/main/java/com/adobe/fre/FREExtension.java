// Stand-in for the Adobe AIR runtime's FRE API (FREExtension), which can't be had here: the
// extension's entry point, which the host calls (initialize, createContext, dispose).
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void dispose();

    void initialize();
}
