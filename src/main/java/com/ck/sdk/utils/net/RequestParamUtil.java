/*
 * Builds a server request for a command. The URL comes from setting CKServerUrl, and cmd, appId,
 * channel and data are added in that order. The ints are added as decimal text and data as compact
 * JSON text.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.RequestBean;

import org.json.JSONObject;

public class RequestParamUtil {

    public static RequestBean getLoginRequestBean(String cmd, JSONObject data) {
        CKSDK sdk = CKSDK.getInstance();
        RequestBean bean = new RequestBean(sdk.getSDKParams().getString("CKServerUrl"));
        bean.addParam("cmd", cmd);
        bean.addParam("appId", sdk.getCKAppID() + "");
        bean.addParam("channel", sdk.getCurrChannel() + "");
        bean.addParam("data", data.toString());
        return bean;
    }
}
