/*
 * Robolectric tests for CKUser. Each test clears one shared log and sets up CKSDK with a new
 * activity and settings, then compares the text that callbacks and plugin calls append. The test
 * class itself serves as SDK listener, exit listener and send callback, so every outcome lands in
 * that log. The cases cover the built-in behaviour with no plugin, forwarding to a named plugin,
 * and logins through a CKServer on a free local port.
 */
package com.ck.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ck.sdk.*;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.*;
import com.ck.server.CKServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CKUserTest implements CKSDKListener, ExitIAPListener, SendUserDataCallBack {

    /**
     * Static so that RecordingUser, which PluginFactory creates by reflection, can write to it
     * without a reference to the test.
     */
    static final StringBuilder log = new StringBuilder();

    /**
     * Public, static and with a default constructor, so newInstance can create it from getName's
     * binary name, CKTest$RecordingUser style with a dollar sign.
     */
    public static class RecordingUser implements IUser {
        public void exit(ExitIAPListener listener) { log.append("exit;"); listener.showExit(); }
        public boolean isMusicEnabled() { return true; }
        public boolean isSupportLogout() { return true; }
        public void login() { log.append("login;"); }
        public void login(String customData) { log.append("login " + customData + ';'); }
        public void logout() { log.append("logout;"); }
        public void moreGame() { log.append("moreGame;"); }
        public void submitExtraData(UserExtraData extraData) { log.append(extraData + ";"); }
    }

    public void onInitResult(InitResult result) { log.append("init;"); }
    public void onLoginResult(LoginResult result) { log.append("login " + result.getUserId() + ' ' + result.getChannel() + ' ' + result.getToken() + ' ' + result.getAppId() + ';'); }
    public void onResult(int code, String msg) { log.append(code + " " + msg + ';'); }
    public void showExit() { log.append("showExit;"); }
    public void sendUserDataSuccess() { log.append("success;"); }
    public void sendUserDataFail(String msg) { log.append("fail " + msg + ';'); }

    /**
     * A null plugin stores null under Plugin1, so PluginFactory's Class.forName throws and yields
     * null. The log is cleared before init so that the init callback stays in the text.
     */
    private CKUser start(String plugin, int appId, String url) {
        Bundle params = new Bundle();
        params.putBoolean("LoginToCp", true);
        params.putInt("Channel", 7);
        params.putInt("CKAppID", appId);
        params.putString("CKServerUrl", url);
        params.putString("Plugin1", plugin);
        log.setLength(0);
        CKSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), params, this);
        // Order matters: PluginFactory reads the plugin class name from the settings that
        // CKSDK.init stores.
        CKUser.getInstance().init();
        return CKUser.getInstance();
    }

    private String send(String userId, String userName) throws InterruptedException {
        int length = log.length();
        CKUser.getInstance().sendUserDataToCkServer(CKSDK.getInstance().getContext(), userId, userName, this);
        // The reply comes asynchronously, so the loop sleeps 10 ms and runs pending main-looper
        // tasks until the new text ends like "login 100001 7 t 42;success;" or "fail x;". It gives
        // up after 500 rounds, about five seconds.
        for (int i = 0; i < 500 && !log.substring(length).matches(".*(success|fail .*);"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return log.substring(length);
    }

    /**
     * Runs each operation once in a fixed order and returns the whole log since start, so "init;"
     * stays in front.
     */
    private String runJobs(CKUser user, UserExtraData data) {
        user.login();
        user.login("data");
        user.logout();
        user.moreGame();
        user.submitExtraData(data);
        user.exit(this);
        return log.toString();
    }

    @Test
    public void jobsWithoutPluginUseTheSettings() {
        CKUser user = start(null, 42, null);
        assertEquals("模拟功能实现,初始化成功", ShadowToast.getTextOfLatestToast());
        // Without a plugin, the test expects one login result built from the settings (user test,
        // channel 7, token test, app id 42), and nothing from logout, moreGame or submitExtraData.
        assertEquals("init;login test 7 test 42;showExit;", runJobs(user, null));
        assertEquals("模拟功能实现,默认使用cp退出", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isLoinToCp());
        assertFalse(user.isMusicEnabled() || user.isSupportLogout());
        user.setGameType(3);
        // Reads back the same "ck_sdk" file that SPUtil writes to; mode 0 equals MODE_PRIVATE.
        assertEquals(3, CKSDK.getInstance().getContext().getSharedPreferences("ck_sdk", 0).getInt("game_type", 0));
    }

    @Test
    public void jobsReachTheNamedPlugin() {
        CKUser user = start(RecordingUser.class.getName(), 42, null);
        UserExtraData data = new UserExtraData();
        // Each call reaches RecordingUser in order. exit passes the test as listener, so showExit
        // follows exit, and data logs its default toString.
        assertEquals("login;login data;logout;moreGame;" + data + ";exit;showExit;", runJobs(user, data));
        assertTrue(user.isMusicEnabled() && user.isSupportLogout());
    }

    @Test
    public void sendUserDataLogsInThroughTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which getUrl reports.
        CKServer server = new CKServer(0);
        start(null, 42, server.getUrl());
        assertEquals("fail 处理失败,传入的数据为空!;", send("u1", ""));
        String first = send("u1", "Ann");
        String uid = CKSDK.getInstance().getContext().getSharedPreferences("ck_sdk", 0).getString("USER_ID", null);
        // The server's uid is expected to be stored under USER_ID and returned with channel 7, a
        // one-word token and app id 42.
        assertTrue(first, first.matches("login " + uid + " 7 \\S+ 42;success;"));
        // The same user id maps to the same uid again, but the token is new each time, so only the
        // prefix is checked.
        assertTrue(send("u1", "Ann").startsWith("login " + uid + " 7 "));
        start(null, 0, server.getUrl());
        // For app id 0 the server answers resultCode -2 with an error message. That is expected to
        // produce code 5, then a fail with the same text and a toast.
        assertEquals("5 no app id;fail no app id;", send("u1", "Ann"));
        assertEquals("no app id", ShadowToast.getTextOfLatestToast());
        server.stop();
        // With the server stopped, HttpAsyncTask returns null, which is expected to become a fail
        // with the network-error text.
        assertEquals("fail 网络异常;", send("u1", "Ann"));
        // This server answers resultCode 0 without a result object, which is expected to produce
        // code 5 and a fail with the parse-error text.
        CKServer bare = new CKServer(0) { protected JSONObject answer(Map<String, String> p) throws Exception { return new JSONObject().put("resultCode", 0); } };
        start(null, 42, bare.getUrl());
        assertEquals("5 数据解析异常;fail 数据解析异常;", send("u1", "Ann"));
        bare.stop();
    }
}
