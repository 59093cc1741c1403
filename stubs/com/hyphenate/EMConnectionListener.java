/* Stand-in for the Hyphenate IM SDK (com.hyphenate): connection state of the IM stand-in's poll link. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** @param errorCode an {@link EMError} code, e.g. USER_LOGIN_ANOTHER_DEVICE (206) */
    void onDisconnected(int errorCode);
}
