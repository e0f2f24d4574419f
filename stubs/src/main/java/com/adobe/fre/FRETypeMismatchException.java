// Stand-in for the Adobe AIR runtime's FRE API (FRETypeMismatchException), which can't be had
// here: thrown when an FREObject is read as a type it does not hold.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
