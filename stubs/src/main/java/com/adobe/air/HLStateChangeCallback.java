// The project's own adapter, placed in the AIR runtime's package: a public face for the wrapper's
// package-private StateChangeCallback, so that an extension context outside the package can
// register itself with AndroidActivityWrapper.
package com.adobe.air;

public interface HLStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback {
}
