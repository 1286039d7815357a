package com.chuanglan.shanyan_sdk.utils;

import com.chuanglan.shanyan_sdk.SdkState;

public class PreLoginUtils {
    /**
     * Clears the state of a previous page before a new auth page opens.
     */
    public static void prepare() {
        // Reset before a new page, so a previous page's state does not carry over.
        SdkState.oneKeyLoginMode = false;
        SdkState.loginFailed.set(false);
    }
}
