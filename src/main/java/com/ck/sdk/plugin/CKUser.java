/*
 * Keeps one CKUser that forwards account actions (login, logout, exit, more games, extra data) to
 * an IUser plugin that init obtains from PluginFactory. When no plugin is loaded, init, login and
 * exit fake a result and show a toast, and the other actions do nothing. Most calls are posted to
 * the UI thread of the CKSDK context, so init's plugin lookup lands after the call returns.
 * sendUserDataToCkServer follows a separate path: it sends a user id and name in an HttpAsyncTask,
 * then saves the returned uid, reports a LoginResult to CKSDK and notifies the caller's callback.
 */
package com.ck.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUser {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CKUser instance = null;
    /**
     * Holds the callback from the latest sendUserDataToCkServer call; each task copies it when
     * built, so a newer call does not redirect an older task's result.
     */
    private SendUserDataCallBack sendUserDataCallBack;
    /**
     * Stays null until the runnable posted by init runs, and also if PluginFactory returns null;
     * every action checks it and falls back.
     */
    private IUser userPlugin = null;


    public static CKUser getInstance() {
        if (instance == null) {
            instance = new CKUser();
        }
        return instance;
    }

    private CKUser() {
    }

    // 显示提示
    private void showTip() {
        Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出", Toast.LENGTH_SHORT).show();
    }

    /**
     * With no plugin, a tip is shown and the listener's showExit is called, so the game shows its
     * own exit instead.
     */
    public void exit(final ExitIAPListener exitIAPListener) {
        LogUtil.iT("CKUser", "exit called ");
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (userPlugin == null) {
                    showTip();
                    exitIAPListener.showExit();
                    return;
                }
                userPlugin.exit(exitIAPListener);
            }
        });
    }

    /**
     * Only the no-plugin branch calls onInitResult here; when a plugin loads, this method reports
     * nothing itself.
     */
    public void init() {
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 1 = user plugin type
                userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);

                if (userPlugin == null) {
                    CKSDK.getInstance().onInitResult(
                            new InitResult());
                    Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    /**
     * Reads the boolean SDK parameter "LoginToCp".
     */
    public boolean isLoinToCp() {
        return CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
    }

    //判断是否支持调用内置的音乐开关
    public boolean isMusicEnabled() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isMusicEnabled();
    }

    //判断是否显示切换账号
    public boolean isSupportLogout() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportLogout();
    }

    public void login() {
        LogUtil.iT("CKUser", "login called; userPlugin==" + userPlugin);
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Builds a fake login: user id and token are "test", and the channel and app id
                // are turned into strings by concatenating with "".
                if (userPlugin == null) {
                    LoginResult result = new LoginResult("test",
                            CKSDK.getInstance().getCurrChannel() + "", "test",
                            CKSDK.getInstance().getCKAppID() + "");
                    CKSDK.getInstance().onLoginResult(
                            result);
                    Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,登陆成功", Toast.LENGTH_SHORT).show();
                } else {
                    userPlugin.login();
                }
            }
        });
    }

    /**
     * Unlike login(), this overload gives no fake result without a plugin; the null check runs on
     * the caller's thread before posting.
     */
    public void login(final String tempCustomData) {
        LogUtil.iT("CKUser", "login called ");
        if (userPlugin == null) {
            return;
        }
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userPlugin.login(tempCustomData);
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted to the UI thread like login.
     */
    public void logout() {
        LogUtil.iT("CKUser", "logout called ");
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void moreGame() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.moreGame();

    }

    public void sendUserDataToCkServer(Context context, String userId, String userName, SendUserDataCallBack sendUserDataCallBack) {
        // Kept in a field; each task keeps the callback it was started with.
        this.sendUserDataCallBack = sendUserDataCallBack;
        // An empty id or name fails through the callback at once, and no request is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
            sendUserDataCallBack.sendUserDataFail("处理失败,传入的数据为空!");

        } else {
            JSONObject param = new JSONObject();
            // A JSONException here is only printed; the request is still sent with whatever was
            // put.
            try {
                param.put("userId", userId);
                param.put("userName", userName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBean requestBean = RequestParamUtil.getLoginRequestBean("10001", param);
            requestBean.addParam("loginType", "2");
            new SendUserDataToCkServerHttpAsyncTask(context).execute(requestBean);
        }
    }

    protected class SendUserDataToCkServerHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        private Context context;
        /**
         * Initialised when the task is constructed, so it captures the outer callback at that
         * moment.
         */
        private final SendUserDataCallBack sendUserDataCallBack = CKUser.this.sendUserDataCallBack;

        public SendUserDataToCkServerHttpAsyncTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result from the HTTP task is treated as a network error.
            if (result == null) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                sendUserDataCallBack.sendUserDataFail("网络异常");
                return;
            }
            try {
                // A missing resultCode or result, or a negative code without errMsg, throws JSONException
                // and is reported as a parse failure.
                int resultCode = result.getInt("resultCode");
                // For example {"resultCode":-1,"errMsg":"x"} shows toast "x", reports onResult(5,
                // "x") and calls sendUserDataFail("x").
                if (resultCode < 0) {
                    String errMsg = result.getString("errMsg");
                    Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    CKSDK.getInstance().onResult(5, errMsg);
                    sendUserDataCallBack.sendUserDataFail(errMsg);
                } else {
                    // optString gives "" when uid or token is absent, so an empty uid can still be
                    // saved under USER_ID and reported as a login.
                    JSONObject resultSubs = result.getJSONObject("result");
                    String uid = resultSubs.optString("uid");
                    String token = resultSubs.optString("token");
                    SPUtil.setString(context, "USER_ID", uid);
                    LoginResult loginResult = new LoginResult(uid, CKSDK.getInstance().getCurrChannel() + "", token, CKSDK.getInstance().getCKAppID() + "");
                    CKSDK.getInstance().onLoginResult(loginResult);
                    sendUserDataCallBack.sendUserDataSuccess();
                }
            } catch (JSONException e) {
                CKSDK.getInstance().onResult(5, "数据解析异常");
                e.printStackTrace();
                sendUserDataCallBack.sendUserDataFail("数据解析异常");
            }
        }
    }

    /****
     * 设置游戏类型
     */
    public void setGameType(int type){
       // Stores the type through SPUtil under the key "game_type" in the CKSDK context.
       SPUtil.setInt(CKSDK.getInstance().getContext(), "game_type", type);
    }

    //上传数据
    public void submitExtraData(final UserExtraData extraData) {
        // With no plugin the data is dropped silently.
        if (userPlugin == null) {
            return;
        }
        CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userPlugin.submitExtraData(extraData);
            }
        });
    }
}
