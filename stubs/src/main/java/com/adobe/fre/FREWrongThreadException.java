// Stand-in for the Adobe AIR runtime's FRE API (FREWrongThreadException), which can't be had
// here: the runtime throws it for an FRE call made off its thread; this stand-in has no such
// thread, so it only declares it.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
