/*
 * Reads and writes booleans in one private preferences file, zk_union; UnionSDK keeps its is_login
 * flag here.
 */
package com.zhangkun.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account SDK's own preferences file.
 */
public class PreferenceUtil {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("zk_union", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory value at once, so a following getBoolean already sees it.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
