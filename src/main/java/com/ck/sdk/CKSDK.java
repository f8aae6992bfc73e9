/*
 * Keeps process-wide SDK state in one lazily created instance: init stores the activity, settings
 * Bundle and listener, the getters read them back, and each on...Result method hands its result
 * straight to that listener. Until init runs, any settings read or forward throws
 * NullPointerException.
 */
package com.ck.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.ck.sdk.interfaces.CKSDKListener;

public class CKSDK {

    private static CKSDK instance = null;
    private Activity context;
    private Bundle sdkParams;
    private CKSDKListener listener;

    public static CKSDK getInstance() {
        if (instance == null) {
            instance = new CKSDK();
        }
        return instance;
    }

    public void init(Activity context, Bundle sdkParams, CKSDKListener listener) {
        this.context = context;
        this.sdkParams = sdkParams;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public Bundle getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        // An absent or non-int key yields 0 rather than an exception.
        return sdkParams.getInt("Channel");
    }

    public int getCKAppID() {
        return sdkParams.getInt("CKAppID");
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    public void onLoginResult(LoginResult result) {
        listener.onLoginResult(result);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }
}
