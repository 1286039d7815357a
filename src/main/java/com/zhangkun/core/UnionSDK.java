/*
 * Starts a WeChat login. wechatLogin wraps the game's callback in the static sLoginInnerCallback,
 * then sends a SendAuth request through UnionApplication's handle. The answer arrives later,
 * outside this method, and reaches the game only through that wrapper.
 */
package com.zhangkun.core;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;
import com.zhangkun.core.utils.PreferenceUtil;

/**
 * The game's entry to the account SDK.
 */
public class UnionSDK {

    /**
     * Receives the account server's answer to a WeChat login (see WXEntryActivity).
     */
    public static UnionCallBack<LoginResponse> sLoginInnerCallback;

    public static void wechatLogin(final Context context, final UnionCallBack<LoginResponse> callBack) {
        // Each call replaces the previous wrapper, so only the latest caller receives the next
        // answer.
        sLoginInnerCallback = new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                // Set before the game's callback runs, so that callback already reads is_login as
                // true.
                PreferenceUtil.putBoolean(context, "is_login", true);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is WeChat's scope for the user's basic profile.
        req.scope = "snsapi_userinfo";
        UnionApplication.getAPI().sendReq(req);
    }
}
