package com.chuanglan.shanyan_sdk.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.AuthTool;
import com.chuanglan.shanyan_sdk.tool.InitTool;
import com.chuanglan.shanyan_sdk.tool.LoginTool;
import com.chuanglan.shanyan_sdk.tool.NetworkSwitchTool;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one-key login SDK's entry: starts each flow on one worker thread and posts its result to
 * the caller's listener on the main thread. The listeners and posts are ProcessManager$1..$14, so
 * this class holds no anonymous or inner class of its own.
 */
public class ProcessManager {
    private static volatile ProcessManager instance;

    private Context context;
    private String switchStartTime;
    private int timeout = 5000;
    /** Whether the auth page closes itself after a one-key login. */
    private boolean isFinish;
    private InitListener initListener;
    private GetPhoneInfoListener phoneInfoListener;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;
    private AuthenticationExecuteListener authenticationListener;
    private ActionListener actionListener;
    private View loginButton;
    /** The listener of the call that is running; a post clears it. */
    private Object activeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ProcessManager getInstance() {
        if (instance == null) {
            synchronized (ProcessManager.class) {
                if (instance == null) {
                    instance = new ProcessManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, InitListener listener) {
        boolean first = this.context == null;
        this.context = context.getApplicationContext();
        initListener = listener;
        activeCallback = listener;
        SpUtils.putString(this.context, "appId", appId);
        if (first) {
            InitTool.getInstance().setUp(this.context, new ProcessManager$10(this));
            PhoneInfoTool.getInstance().setUp(this.context, new ProcessManager$11(this));
            LoginTool.getInstance().setUp(this.context, new ProcessManager$12(this));
            AuthTool.getInstance().setUp(this.context, new ProcessManager$13(this));
        }
        NetworkSwitchTool.getInstance().switchNetwork(this.context, new ProcessManager$1(this));
        executor.execute(new ProcessManager$8(this, this.context));
        startInit(0);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        phoneInfoListener = listener;
        activeCallback = listener;
        SdkState.loginFlowRunning.set(true);
        if (SdkState.initState.get() == 2) {
            executor.execute(() -> PhoneInfoTool.getInstance().getPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(2);
        }
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener, OneKeyLoginListener oneKeyLoginListener) {
        this.isFinish = isFinish;
        this.openLoginAuthListener = openLoginAuthListener;
        this.oneKeyLoginListener = oneKeyLoginListener;
        activeCallback = openLoginAuthListener;
        // A pre-fetch that is running opens the page when it ends.
        if (SdkState.loginFlowRunning.getAndSet(true)) {
            SdkState.pendingLogin.set(true);
        } else if (SdkState.initState.get() == 2) {
            executor.execute(() -> PhoneInfoTool.getInstance().getPhoneInfo(3, null, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(3);
        }
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        authenticationListener = listener;
        activeCallback = listener;
        SdkState.authRunning.set(true);
        // A running init runs the authentication when it ends.
        if (SdkState.initRunning.get()) {
            SdkState.pendingAuth.set(true);
        } else if (SdkState.initState.get() == 2) {
            executor.execute(() -> AuthTool.getInstance().authenticate(timeout, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(11);
        }
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
        LoginTool.getInstance().setAuthPageActionListener(new ProcessManager$6(this));
    }

    public void setLoginButton(View loginButton) {
        this.loginButton = loginButton;
    }

    public void setDebug(boolean debug) {
        SdkState.debugEnabled = debug;
    }

    private void startInit(int processName) {
        SdkState.initRunning.set(true);
        executor.execute(new ProcessManager$7(this, processName));
    }

    void postOpenLoginAuthResult(int code, String operator, int processName, String status, String resultCode, String message, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean independent, boolean reset) {
        ReportTool.getInstance().report(code, operator, processName, status, resultCode, message, startTime, duration, stepDuration, requestId, innerDesc, independent, reset);
        handler.post(new ProcessManager$4(this, code, message));
    }

    static void postInitResult(ProcessManager manager, int code, String message) {
        manager.handler.post(new ProcessManager$14(manager, code, message));
    }

    static void postPhoneInfoResult(ProcessManager manager, int code, String operator, int processName, String status, String resultCode, String message, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean independent, boolean reset) {
        manager.handler.post(new ProcessManager$2(manager, code, message, operator, processName, status, resultCode, startTime, duration, stepDuration, requestId, innerDesc, independent, reset));
    }

    static void postOneKeyLoginResult(ProcessManager manager, int code, String message) {
        manager.handler.post(new ProcessManager$3(manager, code, message));
    }

    static void postAuthenticationResult(ProcessManager manager, int code, String message) {
        manager.handler.post(new ProcessManager$5(manager, code, message));
    }

    static Context getContext(ProcessManager manager) {
        return manager.context;
    }

    static String getSwitchStartTime(ProcessManager manager) {
        return manager.switchStartTime;
    }

    static void setSwitchStartTime(ProcessManager manager, String switchStartTime) {
        manager.switchStartTime = switchStartTime;
    }

    static int getTimeout(ProcessManager manager) {
        return manager.timeout;
    }

    static boolean getLoginParam(ProcessManager manager) {
        return manager.isFinish;
    }

    static InitListener getInitListener(ProcessManager manager) {
        return manager.initListener;
    }

    static GetPhoneInfoListener getPhoneInfoListener(ProcessManager manager) {
        return manager.phoneInfoListener;
    }

    static OpenLoginAuthListener getOpenLoginAuthListener(ProcessManager manager) {
        return manager.openLoginAuthListener;
    }

    static OneKeyLoginListener getOneKeyLoginListener(ProcessManager manager) {
        return manager.oneKeyLoginListener;
    }

    static AuthenticationExecuteListener getAuthenticationListener(ProcessManager manager) {
        return manager.authenticationListener;
    }

    static ActionListener getActionListener(ProcessManager manager) {
        return manager.actionListener;
    }

    static View getLoginButton(ProcessManager manager) {
        return manager.loginButton;
    }

    static void setActiveCallback(ProcessManager manager, Object callback) {
        manager.activeCallback = callback;
    }
}
