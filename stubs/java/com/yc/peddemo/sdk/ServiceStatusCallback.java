// Stand-in for the TT band maker's SDK (not served by any registry): only the members the app calls.
package com.yc.peddemo.sdk;

public interface ServiceStatusCallback {
    /**
     * 39 = the SDK's Bluetooth service is bound and ready.
     */
    void OnServiceStatuslt(int status);
}
