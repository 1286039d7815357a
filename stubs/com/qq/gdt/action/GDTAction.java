package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GDT ad tracker SDK (an ad service, not served by any registry): it only writes
 * each action and its values to Logcat under the tag GDTAction.
 */
public class GDTAction {
    public static void init(Context context, String actionSetId, String secretKey) {
        Log.d("GDTAction", "init actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String action) {
        Log.d("GDTAction", action);
    }
}
