package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in for the GDT ad tracker SDK's standard actions (an ad service, not served by any
 * registry): each action and its values go to Logcat under the tag GDTAction.
 */
public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        Log.d("GDTAction", "REGISTER method=" + method + " success=" + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.d("GDTAction", "LOGIN method=" + method + " success=" + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
        Log.d("GDTAction", "PURCHASE type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " value=" + value + " success=" + success);
    }
}
