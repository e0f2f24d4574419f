// Stand-in for the Adobe AIR runtime's FRE API (FREInvalidObjectException), which can't be had
// here: the runtime throws it for an FREObject that is no longer valid; this stand-in's objects
// stay valid, so it only declares it.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
