/*
 * Trades the access code and gateway auth from the pre-fetch for a token in one blocking post to
 * "token". It reuses LoginTool's context and listener, so LoginTool.setUp has to have run first.
 * On success with isFinish, the auth page is closed after the listener is told.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.HttpUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges a pre-fetched access code for a login token; results go to LoginTool's listener.
 */
public class OneKeyLoginTool {
    private static final OneKeyLoginTool INSTANCE = new OneKeyLoginTool();

    public static OneKeyLoginTool getInstance() {
        return INSTANCE;
    }

    public void login(String number, String accessCode, String gwAuth, boolean isFinish, long uptime, long time) {
        // Kept in SdkState rather than a local variable, and read back as the step time in both
        // callbacks.
        SdkState.oneKeyLoginStepUptime = SystemClock.uptimeMillis();
        LoginTool loginTool = LoginTool.getInstance();
        String operator = DeviceUtils.getOperatorType(loginTool.context);
        Map<String, Object> body = new HashMap<>();
        body.put("number", number);
        body.put("accessCode", accessCode);
        body.put("gwAuth", gwAuth);
        JSONObject answer = HttpUtils.post(loginTool.context, "token", new JSONObject(body), 5000);
        if (answer.optInt("code", -1) != 0) {
            // Failures use status 4 and leave the page open whatever isFinish is.
            loginTool.listener.onFailure(1023, operator, answer.optString("message"), 4, "1023", answer.toString(), uptime, SdkState.oneKeyLoginStepUptime, time);
            return;
        }
        String token = new JSONObject(Collections.singletonMap("token", answer.optJSONObject("data").optString("token"))).toString();
        loginTool.listener.onSuccess(1000, operator, token, answer.toString(), uptime, SdkState.oneKeyLoginStepUptime, time);
        if (isFinish) {
            loginTool.closePage();
        }
    }
}
