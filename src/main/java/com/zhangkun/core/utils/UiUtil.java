/*
 * Shows a short toast from any thread by posting it to the activity's UI thread.
 */
package com.zhangkun.core.utils;

import android.app.Activity;
import android.widget.Toast;

public class UiUtil {
    public static void showShortToastOnUiThread(final Activity activity, final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
