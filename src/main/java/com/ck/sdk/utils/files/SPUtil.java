/*
 * Writes a string or int into the private preferences file "ck_sdk". apply updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.ck.sdk.utils.files;

import android.content.Context;

public class SPUtil {

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("ck_sdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences("ck_sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
