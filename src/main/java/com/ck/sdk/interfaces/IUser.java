/*
 * Account operations a plugin implements: two login forms, logout, exit with callback, more games,
 * extra data, and two flags.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.UserExtraData;

public interface IUser {

    void exit(ExitIAPListener listener);

    boolean isMusicEnabled();

    boolean isSupportLogout();

    void login();

    void login(String customData);

    void logout();

    void moreGame();

    void submitExtraData(UserExtraData extraData);
}
