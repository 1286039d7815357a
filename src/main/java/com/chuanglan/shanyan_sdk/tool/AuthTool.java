/*
 * Runs the local number check as one blocking call. setUp must store a context and listener first.
 * authenticate then reports onStart, posts the SIM's carrier to "auth", and ends in onSuccess or
 * onFailure. Both outcomes pass the time since the caller's uptime twice, as duration and step
 * duration, along with the caller's wall-clock start time.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.HttpUtils;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Local number check: the carrier gateway answers a token for the SIM's own number.
 */
public class AuthTool {
    private static final AuthTool INSTANCE = new AuthTool();
    private Context context;
    private Listener listener;

    public static AuthTool getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Blocks on the post, whose connect and read each wait up to timeout ms. uptime must come from
     * SystemClock.uptimeMillis, because the duration is measured against it.
     */
    public void authenticate(int timeout, long uptime, long time) {
        listener.onStart();
        String operator = DeviceUtils.getOperatorType(context);
        JSONObject answer = HttpUtils.post(context, "auth", new JSONObject(Collections.singletonMap("operator", operator)), timeout);
        long duration = SystemClock.uptimeMillis() - uptime;
        // A missing code reads as -1. An answer holding only a message, which is what HttpUtils
        // returns when the call throws, therefore counts as a failure.
        if (answer.optInt("code", -1) != 0) {
            listener.onFailure(1023, operator, answer.optString("message"), 2, "1023", answer.toString(), duration, duration, time);
            return;
        }
        // Only the token is handed on, rewrapped as {"token": ...}; the full answer travels
        // separately as its raw string.
        String token = new JSONObject(Collections.singletonMap("token", answer.optJSONObject("data").optString("token"))).toString();
        listener.onSuccess(2000, operator, token, answer.toString(), duration, duration, time);
    }

    public interface Listener {
        void onStart();

        void onSuccess(int code, String operator, String result, String answer, long duration, long stepDuration, long startTime);

        void onFailure(int code, String operator, String result, int method, String requestId, String answer, long duration, long stepDuration, long startTime);
    }
}
