/*
 * The single callback that an IUser.exit implementation is handed, as RecordingUser in the test
 * shows.
 */
package com.ck.sdk.interfaces;

public interface ExitIAPListener {

    void showExit();
}
