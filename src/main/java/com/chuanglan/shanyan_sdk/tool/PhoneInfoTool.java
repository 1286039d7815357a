/*
 * Pre-fetches the masked number for the SIM's carrier in one blocking call. getPhoneInfo reports
 * onStart and fails at once while a stored deadline is still ahead. Otherwise it posts the carrier
 * to "phone" and, on code 0, stores the access code under a carrier-specific key for the later
 * login. The number reaches the listener both wrapped as {"number": ...} and on its own. source
 * marks each outcome as "cache" or "network".
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.HttpUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Pre-fetches the SIM's masked number, with an access code for it, from the carrier gateway.
 */
public class PhoneInfoTool {
    private static final PhoneInfoTool INSTANCE = new PhoneInfoTool();
    private Context context;
    private Listener listener;

    public static PhoneInfoTool getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null listener means the one set up.
     */
    public void getPhoneInfo(int processName, Listener listener, long uptime, long time) {
        // AuthPageActivity passes null to reach the listener from setUp; a caller with its own
        // listener gets this one request routed there instead.
        Listener target = listener != null ? listener : this.listener;
        target.onStart();
        String operator = DeviceUtils.getOperatorType(context);
        // Until the retry deadline that a failure set, the gateway is not asked again.
        if (System.currentTimeMillis() < SpUtils.getLong(context, "timeend", 0L)) {
            // No request is made on this path; cost runs from the caller's uptime to now, and
            // source is "cache".
            target.onFailure(1023, operator, "预取号失败，请稍后重试", processName, "1023", "cache", SystemClock.uptimeMillis() - uptime, uptime, time, false);
            return;
        }
        JSONObject answer = HttpUtils.post(context, "phone", new JSONObject(Collections.singletonMap("operator", operator)), 5000);
        // Measured after the post returns, so cost includes the whole network wait.
        long cost = SystemClock.uptimeMillis() - uptime;
        if (answer.optInt("code", -1) != 0) {
            target.onFailure(1023, operator, answer.optString("message"), processName, "1023", "network", cost, uptime, time, false);
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        // Every operator other than "CTCC", including "CMCC" and "UNKNOWN", stores only the access
        // code, under the cucc_ key.
        if ("CTCC".equals(operator)) {
            SpUtils.putString(context, "ctcc_accessCode", data.optString("accessCode"));
            SpUtils.putString(context, "ctcc_gwAuth", data.optString("gwAuth"));
        } else {
            SpUtils.putString(context, "cucc_accessCode", data.optString("accessCode"));
        }
        String number = data.optString("number");
        String message = new JSONObject(Collections.singletonMap("number", number)).toString();
        // reset is always false and source always "network" on this path.
        target.onSuccess(1022, operator, message, answer.toString(), number, processName, cost, uptime, time, false, "network");
    }

    public interface Listener {
        void onStart();

        void onSuccess(int code, String operator, String message, String answer, String number, int processName, long cost, long uptime, long startTime, boolean reset, String source);

        void onFailure(int code, String operator, String message, int processName, String requestId, String source, long cost, long uptime, long startTime, boolean reset);
    }
}
