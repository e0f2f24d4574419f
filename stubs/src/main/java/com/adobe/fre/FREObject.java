// Stand-in for the Adobe AIR runtime's FRE API (FREObject), which can't be had here: a value passed
// between the host and the extension. The host makes arguments with newObject(String) and
// newObject(int); asking for the other type throws FRETypeMismatchException.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value != null && !(value instanceof String)) {
            throw new FRETypeMismatchException();
        }
        return (String) value;
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (!(value instanceof Integer)) {
            throw new FRETypeMismatchException();
        }
        return (Integer) value;
    }
}
