/*
 * Callbacks that CKSDK forwards to the game: init done, a login result, and a code with a message.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;

public interface CKSDKListener {

    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onResult(int code, String msg);
}
