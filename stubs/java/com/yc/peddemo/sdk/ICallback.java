// Stand-in for the TT band maker's SDK (not served by any registry): only the members the app calls.
package com.yc.peddemo.sdk;

public interface ICallback {
    void OnResult(boolean success, int status);

    void OnDataResult(boolean success, int status, byte[] data);
}
