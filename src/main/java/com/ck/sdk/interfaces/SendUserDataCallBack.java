/*
 * Reports whether sending user data succeeded; a failure carries a message.
 */
package com.ck.sdk.interfaces;

public interface SendUserDataCallBack {

    void sendUserDataSuccess();

    void sendUserDataFail(String msg);
}
