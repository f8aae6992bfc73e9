package com.ck.sdk;

import com.ck.sdk.utils.LogUtil;

public class PluginFactory {

    private static PluginFactory instance = null;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    // Creates the class that the setting "Plugin" + type names; null when there is none.
    public Object initPlugin(int type) {
        String name = CKSDK.getInstance().getSDKParams().getString("Plugin" + type);
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.iT("PluginFactory", "no plugin " + name + ": " + e);
            return null;
        }
    }
}
