/*
 * Holds the shared state of the auth page. That covers the context and listener from setUp, which
 * OneKeyLoginTool reads directly, and the action listener the page consults on a click. It also
 * holds the open page itself, which AuthPageActivity registers in onCreate. openLoginAuth starts
 * the page and reports to the listener; closePage finishes it later.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.view.AuthPageActivity;

/**
 * Opens the auth page and holds it; the page's results go to this tool's listener.
 */
public class LoginTool {
    private static final LoginTool INSTANCE = new LoginTool();
    /**
     * Package-visible; OneKeyLoginTool reads this field and listener directly instead of through
     * setUp's caller.
     */
    Context context;
    Listener listener;
    private AuthPageActionListener actionListener;
    private Activity page;

    public static LoginTool getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public AuthPageActionListener getAuthPageActionListener() {
        return actionListener;
    }

    public void setAuthPageActionListener(AuthPageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPage(Activity page) {
        this.page = page;
    }

    /**
     * The reference is cleared before finishing, so a second call finds null and does nothing.
     * finish is posted to the main looper, so closePage can be called from any thread.
     */
    void closePage() {
        Activity open = page;
        page = null;
        if (open != null) {
            new Handler(Looper.getMainLooper()).post(open::finish);
        }
    }

    /**
     * Starts the page from a plain Context, which needs FLAG_ACTIVITY_NEW_TASK. The masked number
     * rides along as the "number" extra the page displays. Success means only that startActivity
     * returned without throwing.
     */
    public void openLoginAuth(int timeout, boolean isFinish, String number, long uptime, long time) {
        long stepUptime = SystemClock.uptimeMillis();
        listener.onStart();
        String operator = DeviceUtils.getOperatorType(context);
        try {
            context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("number", number));
        } catch (RuntimeException e) {
            listener.onFailure(1023, operator, e.toString(), 3, "1023", e.toString(), uptime, stepUptime, time);
            return;
        }
        listener.onSuccess(1000, operator, "拉起授权页成功", number, uptime, stepUptime, time);
        // Set only after onSuccess has returned.
        SdkState.oneKeyLoginMode = true;
    }

    public interface Listener {
        void onStart();

        void onSuccess(int code, String operator, String message, String answer, long uptime, long stepUptime, long startTime);

        void onFailure(int code, String operator, String message, int status, String requestId, String answer, long uptime, long stepUptime, long startTime);
    }
}
