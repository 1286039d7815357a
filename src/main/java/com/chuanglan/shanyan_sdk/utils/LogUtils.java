package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

import com.chuanglan.shanyan_sdk.SdkState;

public class LogUtils {
    /**
     * Writes the parts, joined by spaces, to Logcat; only when debug is enabled.
     */
    public static void log(String tag, Object[] parts) {
        // Nothing is built when debug is off.
        if (SdkState.debugEnabled) {
            StringBuilder message = new StringBuilder();
            for (Object part : parts) {
                message.append(part).append(' ');
            }
            // The trim drops the space appended after the last part.
            Log.d(tag, message.toString().trim());
        }
    }
}
