/*
 * Opens a session as one blocking call. setUp stores the context and listener; init then reports
 * onStart and posts an empty body to "init", to which HttpUtils adds the stored appId and uuid. On
 * code 0 it saves the answer's uuid, carrier app id and key, and preFailFlag to preferences, then
 * reports code 1022. Later posts pick up the saved uuid.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.HttpUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import org.json.JSONObject;

/**
 * Opens a session with the one-key login service: its uuid, the carrier keys and the retry wait.
 */
public class InitTool {
    private static final InitTool INSTANCE = new InitTool();
    private Context context;
    private Listener listener;

    public static InitTool getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * processName goes unchanged to every callback. duration counts from the caller's uptime, not
     * from the start of this call.
     */
    public void init(int processName, long uptime, long time) {
        listener.onStart(processName);
        JSONObject answer = HttpUtils.post(context, "init", new JSONObject(), 5000);
        long duration = SystemClock.uptimeMillis() - uptime;
        if (answer.optInt("code", -1) != 0) {
            listener.onFailure(1023, processName, answer.optString("message"), "1023", answer.toString(), duration, time);
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        SpUtils.putString(context, "uuid", data.optString("uuid"));
        SpUtils.putString(context, "ctccAppid", data.optString("ctccAppid"));
        SpUtils.putString(context, "ctccAppkey", data.optString("ctccAppkey"));
        // optString and optLong fall back to "" and 0 when a field is missing, so a missing field
        // overwrites any older stored value.
        SpUtils.putLong(context, "preFailFlag", data.optLong("preFailFlag"));
        // reset is always false on this path.
        listener.onSuccess(1022, processName, answer.optString("message"), answer.toString(), false, duration, time);
    }

    public interface Listener {
        void onStart(int processName);

        void onSuccess(int code, int processName, String message, String answer, boolean reset, long duration, long startTime);

        void onFailure(int code, int processName, String message, String requestId, String answer, long duration, long startTime);
    }
}
