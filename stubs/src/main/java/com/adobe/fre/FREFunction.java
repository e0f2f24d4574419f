// Stand-in for the Adobe AIR runtime's FRE API (FREFunction), which can't be had here: a native
// function that the host calls by the name its context's getFunctions() gives it.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
