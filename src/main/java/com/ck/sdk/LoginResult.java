/*
 * Holds one login's user id, channel, token and app id as strings, set only through the
 * constructor and never changed afterwards. The four parameters share one type, so swapped
 * arguments compile without complaint.
 */
package com.ck.sdk;

public class LoginResult {

    private String userId;
    private String channel;
    private String token;
    private String appId;

    public LoginResult(String userId, String channel, String token, String appId) {
        this.userId = userId;
        this.channel = channel;
        this.token = token;
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }
}
