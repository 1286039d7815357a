/*
 * Writes debug messages to Logcat under the single tag Union.
 */
package com.zhangkun.core.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String message) {
        Log.d("Union", message);
    }
}
