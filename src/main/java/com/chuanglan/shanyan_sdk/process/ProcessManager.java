/*
 * Coordinates the SDK's flows: init, phone-info pre-fetch, opening the auth page, one-key login
 * and local-number authentication. Each public call stores the caller's listener, sets flags in
 * SdkState and queues work on a single-thread executor, so those jobs run one at a time in submit
 * order. Each tool reports back to a nested callback. That callback reads a processName code (0
 * plain init, 2 pre-fetch, 3 auth page, 4 one-key login, 11 authentication) and either starts the
 * next tool call or posts a result Runnable to the main-thread handler. Flags such as initRunning,
 * loginFlowRunning, pendingLogin and pendingAuth let a request made during another flow be taken
 * up when that flow ends. init has to come first, because it sets the context and registers the
 * callbacks.
 */
package com.chuanglan.shanyan_sdk.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.AuthTool;
import com.chuanglan.shanyan_sdk.tool.BackgroundTask;
import com.chuanglan.shanyan_sdk.tool.InitTool;
import com.chuanglan.shanyan_sdk.tool.LoginTool;
import com.chuanglan.shanyan_sdk.tool.NetworkSwitchTool;
import com.chuanglan.shanyan_sdk.tool.OneKeyLoginTool;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.PreLoginUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one-key login SDK's entry: starts each flow on one worker thread and posts its result to
 * the caller's listener on the main thread. The tools' listeners and the posts are nested below.
 */
public class ProcessManager {
    /**
     * Created lazily by getInstance; volatile so that, with double-checked locking, no thread sees
     * a half-built instance.
     */
    private static volatile ProcessManager instance;

    /**
     * Application context set by init; it stays null until the first init, and init uses that to
     * detect its first call.
     */
    private Context context;
    /**
     * Wall-clock start of the network switch as a decimal string, set in
     * NetworkSwitchCallback.onStart and passed to the switch reports as their start time.
     */
    private String switchStartTime;
    /**
     * Timeout passed to AuthTool.authenticate and LoginTool.openLoginAuth; it is only assigned
     * here, at declaration.
     */
    private int timeout = 5000;
    /** Whether the auth page closes itself after a one-key login. */
    private boolean isFinish;
    /**
     * Caller listeners, each replaced by the latest call of its public method; the main-thread
     * posts read them when they run and skip the callback if the field is null.
     */
    private InitListener initListener;
    private GetPhoneInfoListener phoneInfoListener;
    private OpenLoginAuthListener openLoginAuthListener;
    private OneKeyLoginListener oneKeyLoginListener;
    private AuthenticationExecuteListener authenticationListener;
    private ActionListener actionListener;
    /**
     * Set by setLoginButton; OneKeyLoginResultPost makes it clickable again after it delivers a
     * one-key login result.
     */
    private View loginButton;
    /** The listener of the call that is running; a post clears it. */
    private Object activeCallback;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whichever thread
     * the tool finished on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so queued init, pre-fetch, background and authentication jobs never
     * overlap and run in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The unsynchronised first check keeps the common path free of locking; the second check
     * inside the lock stops two racing threads from both constructing an instance.
     */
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

    /**
     * Saves appId, wires the four tools to this manager's callbacks on the first call only, then
     * starts a network switch, queues the background task and queues a plain init (processName 0).
     * A repeated call replaces initListener and reruns the switch and the init, but keeps the
     * callbacks made the first time.
     */
    public void init(Context context, String appId, InitListener listener) {
        // Must be read before the context is assigned below; otherwise every call, including the
        // first, would look like a repeat.
        boolean first = this.context == null;
        // The application context lets this long-lived singleton keep a context without holding on
        // to an Activity.
        this.context = context.getApplicationContext();
        initListener = listener;
        activeCallback = listener;
        SpUtils.putString(this.context, "appId", appId);
        // Tools are set up only on the first init; later calls keep those callbacks, which all
        // refer to this same singleton.
        if (first) {
            InitTool.getInstance().setUp(this.context, new InitCallback(this));
            PhoneInfoTool.getInstance().setUp(this.context, new PhoneInfoCallback(this));
            LoginTool.getInstance().setUp(this.context, new LoginCallback(this));
            AuthTool.getInstance().setUp(this.context, new AuthCallback(this));
        }
        // A new NetworkSwitchCallback is made on each init call, so its operator type is read
        // afresh each time.
        NetworkSwitchTool.getInstance().switchNetwork(this.context, new NetworkSwitchCallback(this));
        // Queued before the init job, so on the single worker BackgroundTask.execute is called
        // before InitTool.init.
        executor.execute(new BackgroundTaskStarter(this, this.context));
        startInit(0);
    }

    /**
     * Pre-fetches phone info as processName 2. If init has finished (initState 2), the fetch is
     * queued directly. Otherwise an init is queued, and InitCallback case 2 starts the fetch when
     * that init succeeds, or posts the init failure to this listener.
     */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        phoneInfoListener = listener;
        activeCallback = listener;
        // Set before branching so the flag also covers an init that has to run first; an
        // openLoginAuth arriving meanwhile then waits as pendingLogin instead of starting its own
        // fetch.
        SdkState.loginFlowRunning.set(true);
        if (SdkState.initState.get() == 2) {
            executor.execute(() -> PhoneInfoTool.getInstance().getPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(2);
        }
    }

    /**
     * Opens the auth page through a phone-info fetch with processName 3; PhoneInfoCallback case 3
     * then calls LoginTool.openLoginAuth with the fetched number. oneKeyLoginListener is kept for
     * the later one-key login results posted by LoginCallback and PhoneInfoCallback.
     */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener, OneKeyLoginListener oneKeyLoginListener) {
        this.isFinish = isFinish;
        this.openLoginAuthListener = openLoginAuthListener;
        this.oneKeyLoginListener = oneKeyLoginListener;
        activeCallback = openLoginAuthListener;
        // A pre-fetch that is running opens the page when it ends.
        if (SdkState.loginFlowRunning.getAndSet(true)) {
            // getAndSet checks and claims the flag in one atomic step, so of two racing callers
            // only one starts a flow. Example: getPhoneInfo set the flag first, so this call only
            // sets pendingLogin, and PhoneInfoCallback's default branch then opens the page.
            SdkState.pendingLogin.set(true);
        } else if (SdkState.initState.get() == 2) {
            executor.execute(() -> PhoneInfoTool.getInstance().getPhoneInfo(3, null, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(3);
        }
    }

    /**
     * Runs local-number authentication under processName 11. There are three paths: an init is
     * running, so the call is deferred; init is done, so it authenticates on the worker; otherwise
     * it starts an init whose case 11 authenticates after success.
     */
    public void startAuthentication(AuthenticationExecuteListener listener) {
        authenticationListener = listener;
        activeCallback = listener;
        SdkState.authRunning.set(true);
        // A running init runs the authentication when it ends.
        if (SdkState.initRunning.get()) {
            // Only InitCallback's default (plain init) branch reads pendingAuth, on both success
            // and failure.
            SdkState.pendingAuth.set(true);
        } else if (SdkState.initState.get() == 2) {
            // Queued on the worker, so it runs after any init or fetch already submitted.
            executor.execute(() -> AuthTool.getInstance().authenticate(timeout, SystemClock.uptimeMillis(), System.currentTimeMillis()));
        } else {
            startInit(11);
        }
    }

    /**
     * Registers a new AuthPageActionCallback with LoginTool on each call; the wrapper reads
     * actionListener when an event arrives, so the latest listener set here gets the events.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
        LoginTool.getInstance().setAuthPageActionListener(new AuthPageActionCallback(this));
    }

    public void setLoginButton(View loginButton) {
        this.loginButton = loginButton;
    }

    /**
     * Read by InitCallback.onSuccess to decide whether CtAuth gets a TraceLogger that writes to
     * LogUtils.
     */
    public void setDebug(boolean debug) {
        SdkState.debugEnabled = debug;
    }

    /**
     * processName tells InitCallback which flow to continue once init ends. initRunning is set
     * before the job is queued, so a startAuthentication that follows at once defers instead of
     * queuing its own authentication.
     */
    private void startInit(int processName) {
        SdkState.initRunning.set(true);
        executor.execute(new InitStarter(this, processName));
    }

    /**
     * Reports right away on the calling thread, then posts only the code and message to the
     * open-auth listener; callers of this method do not report the result again.
     */
    void postOpenLoginAuthResult(int code, String operator, int processName, String status, String resultCode, String message, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean independent, boolean reset) {
        ReportTool.getInstance().report(code, operator, processName, status, resultCode, message, startTime, duration, stepDuration, requestId, innerDesc, independent, reset);
        handler.post(new OpenLoginAuthResultPost(this, code, message));
    }

    /**
     * Only posts; InitCallback sends the init reports itself.
     */
    void postInitResult(int code, String message) {
        handler.post(new InitResultPost(this, code, message));
    }

    /**
     * Unlike the open-auth path, the report is sent from inside the main-thread post, just after
     * the listener call, and only when a phone-info listener is set.
     */
    void postPhoneInfoResult(int code, String operator, int processName, String status, String resultCode, String message, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean independent, boolean reset) {
        handler.post(new PhoneInfoResultPost(this, code, message, operator, processName, status, resultCode, startTime, duration, stepDuration, requestId, innerDesc, independent, reset));
    }

    /**
     * Posts only; callers that need a one-key login report send it themselves.
     */
    void postOneKeyLoginResult(int code, String message) {
        handler.post(new OneKeyLoginResultPost(this, code, message));
    }

    /**
     * Posts only; AuthCallback and InitCallback send the matching report.
     */
    void postAuthenticationResult(int code, String message) {
        handler.post(new AuthenticationResultPost(this, code, message));
    }

    /**
     * Logs and reports the outcome of the network switch started by init, under processName 1; the
     * operator type is read once, when init builds this callback.
     */
    private static class NetworkSwitchCallback implements NetworkSwitchTool.Listener {
        final ProcessManager manager;
        String operatorType;

        NetworkSwitchCallback(ProcessManager manager) {
            this.manager = manager;
            operatorType = DeviceUtils.getOperatorType(manager.context);
        }

        @Override
        public void onStart() {
            // Kept as a string because the report takes its start time as text.
            manager.switchStartTime = System.currentTimeMillis() + "";
            LogUtils.log("NetworkShanYanLogger", new Object[]{"SwitchStart__"});
        }

        @Override
        public void onFailure(int code, String result) {
            LogUtils.log("NetworkShanYanLogger", new Object[]{"Switchfail code", Integer.valueOf(code), "_result", result});
            long elapsedMillis = System.currentTimeMillis() - SdkState.switchStartTime;
            // Failure report with status, resultCode and requestId all "0"; the same elapsed time
            // goes in both as duration and step duration.
            ReportTool.getInstance().report(code, this.operatorType, 1, "0", "0", result, manager.switchStartTime, elapsedMillis, elapsedMillis, "0", result, false, false);
        }

        @Override
        public void onSuccess(int code, String result) {
            LogUtils.log("NetworkShanYanLogger", new Object[]{"Switchsuccess code", Integer.valueOf(code), "_result", result});
            long elapsedMillis = System.currentTimeMillis() - SdkState.switchStartTime;
            // Same shape as the failure report, except that resultCode and requestId are "1".
            ReportTool.getInstance().report(code, this.operatorType, 1, "0", "1", result, manager.switchStartTime, elapsedMillis, elapsedMillis, "1", result, false, false);
        }
    }

    /**
     * Holds every report argument, so the report can be sent on the main thread right after the
     * listener has the result.
     */
    private static class PhoneInfoResultPost implements Runnable {
        final ProcessManager manager;
        final int iCompleteStatus;
        final String message;
        final String operatorType;
        final int iProcessName;
        final String iStatus;
        final String iResultCode;
        final String startTime;
        final long duration;
        final long stepDuration;
        final String requestId;
        final String innerDesc;
        final boolean isIndependentLogin;
        final boolean isReset;

        PhoneInfoResultPost(ProcessManager manager, int iCompleteStatus, String message, String operatorType, int iProcessName, String iStatus, String iResultCode, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean isIndependentLogin, boolean isReset) {
            this.manager = manager;
            this.iCompleteStatus = iCompleteStatus;
            this.message = message;
            this.operatorType = operatorType;
            this.iProcessName = iProcessName;
            this.iStatus = iStatus;
            this.iResultCode = iResultCode;
            this.startTime = startTime;
            this.duration = duration;
            this.stepDuration = stepDuration;
            this.requestId = requestId;
            this.innerDesc = innerDesc;
            this.isIndependentLogin = isIndependentLogin;
            this.isReset = isReset;
        }

        @Override
        public void run() {
            // With no phone-info listener, neither the callback nor the report happens, and
            // activeCallback keeps its value.
            if (manager.phoneInfoListener != null) {
                manager.phoneInfoListener.getPhoneInfoStatus(iCompleteStatus, message);
                manager.activeCallback = null;
                ReportTool.getInstance().report(iCompleteStatus, operatorType, iProcessName, iStatus, iResultCode, message, startTime, duration, stepDuration, requestId, innerDesc, isIndependentLogin, isReset);
            }
        }
    }

    private static class OneKeyLoginResultPost implements Runnable {
        final ProcessManager manager;
        final int iCompleteStatus;
        final String message;

        OneKeyLoginResultPost(ProcessManager manager, int iCompleteStatus, String message) {
            this.manager = manager;
            this.iCompleteStatus = iCompleteStatus;
            this.message = message;
        }

        @Override
        public void run() {
            // Re-enables the login button once the caller has the result; unlike the other posts,
            // this one leaves activeCallback unchanged.
            if (manager.oneKeyLoginListener != null) {
                manager.oneKeyLoginListener.getOneKeyLoginStatus(iCompleteStatus, message);
                manager.loginButton.setClickable(true);
            }
        }
    }

    private static class OpenLoginAuthResultPost implements Runnable {
        final ProcessManager manager;
        final int iCompleteStatus;
        final String message;

        OpenLoginAuthResultPost(ProcessManager manager, int iCompleteStatus, String message) {
            this.manager = manager;
            this.iCompleteStatus = iCompleteStatus;
            this.message = message;
        }

        @Override
        public void run() {
            // Nothing happens without an open-auth listener; the report was already sent in
            // postOpenLoginAuthResult.
            if (manager.openLoginAuthListener != null) {
                manager.openLoginAuthListener.getOpenLoginAuthStatus(iCompleteStatus, message);
                manager.activeCallback = null;
            }
        }
    }

    private static class AuthenticationResultPost implements Runnable {
        final ProcessManager manager;
        final int code;
        final String result;

        AuthenticationResultPost(ProcessManager manager, int code, String result) {
            this.manager = manager;
            this.code = code;
            this.result = result;
        }

        @Override
        public void run() {
            // Nothing happens without an authentication listener; the callers report separately.
            if (manager.authenticationListener != null) {
                manager.authenticationListener.authenticationRespond(code, result);
                manager.activeCallback = null;
            }
        }
    }

    /**
     * Forwards each auth-page event from LoginTool to the actionListener current at that moment,
     * then logs it.
     */
    private static class AuthPageActionCallback implements AuthPageActionListener {
        final ProcessManager manager;

        AuthPageActionCallback(ProcessManager manager) {
            this.manager = manager;
        }

        @Override
        public void setAuthPageActionListener(int type, int code, String message) {
            manager.actionListener.ActionListner(type, code, message);
            LogUtils.log("ProcessShanYanLogger", new Object[]{"setAuthPageActionListener type", Integer.valueOf(type), "code", Integer.valueOf(code), "message", message});
        }
    }

    /**
     * Runs on the worker: clears the stored uuid, resets initState to 0 and starts InitTool with
     * the processName that InitCallback later branches on.
     */
    private static class InitStarter implements Runnable {
        final ProcessManager manager;
        final int processName;

        InitStarter(ProcessManager manager, int processName) {
            this.manager = manager;
            this.processName = processName;
        }

        @Override
        public void run() {
            SpUtils.putString(manager.context, "uuid", "");
            SdkState.initState.set(0);
            // -20 is the lowest nice value, so this asks for the highest thread priority; the
            // setting stays on this single worker thread for every later job.
            Process.setThreadPriority(-20);
            InitTool.getInstance().init(processName, SystemClock.uptimeMillis(), System.currentTimeMillis());
        }
    }

    /**
     * Queued once per init call, ahead of the init job on the same worker.
     */
    private static class BackgroundTaskStarter implements Runnable {
        final ProcessManager manager;
        final Context context;

        BackgroundTaskStarter(ProcessManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void run() {
            BackgroundTask.getInstance().execute(context);
        }
    }

    /**
     * Listener for init; it routes the result to whichever flow the processName code names (2, 3, 11,
     * or plain init).
     */
    private static class InitCallback implements InitTool.Listener {
        private String currentTime;
        final ProcessManager manager;

        InitCallback(ProcessManager manager) {
            this.manager = manager;
            currentTime = System.currentTimeMillis() + "";
        }

        @Override
        public void onSuccess(int code, int processName, String message, String answer, boolean reset, long duration, long startTime) {
            String appId = SpUtils.getString(manager.context, "ctccAppid", "");
            String appKey = SpUtils.getString(manager.context, "ctccAppkey", "");
            // A CtAuth failure is only printed, so init still counts as a success and the
            // follow-up flow still runs.
            try {
                if (SdkState.debugEnabled) {
                    // With debug on, CtAuth's trace output goes to LogUtils under the process tag;
                    // otherwise CtAuth gets a null logger.
                    CtAuth.getInstance().init(manager.context, appId, appKey, new TraceLogger() {
                        @Override
                        public void debug(String tag, String message) {
                            LogUtils.log("ProcessShanYanLogger", new Object[]{"debug s", tag, "s1", message});
                        }

                        @Override
                        public void info(String tag, String message) {
                            LogUtils.log("ProcessShanYanLogger", new Object[]{"info s", tag, "s1", message});
                        }

                        @Override
                        public void warn(String tag, String message, Throwable throwable) {
                            LogUtils.log("ProcessShanYanLogger", new Object[]{"warn s", tag, "s1", message, "throwable", throwable});
                        }
                    });
                } else {
                    CtAuth.getInstance().init(manager.context, appId, appKey, null);
                    LogUtils.log("ProcessShanYanLogger", new Object[]{"CtAuth init"});
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Set before the follow-up calls, so a getPhoneInfo or startAuthentication arriving
            // from now on goes straight to its tool.
            SdkState.initState.set(2);
            // A processName of -1 only posts the init result: no follow-up flow, no report, and initRunning
            // stays set.
            if (-1 == processName) {
                manager.postInitResult(code, message);
                return;
            }
            String operatorType = DeviceUtils.getOperatorType(manager.context);
            switch (processName) {
                // Cases 2 and 3 both start the fetch with the same processName, which
                // PhoneInfoCallback uses to choose between returning the info and opening the auth
                // page.
                case 2:
                    PhoneInfoTool.getInstance().getPhoneInfo(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                    ReportTool.getInstance().report(code, operatorType, processName, "1", "1", message, startTime + "", duration, duration, code + "", answer, true, reset);
                    break;
                case 3:
                    PhoneInfoTool.getInstance().getPhoneInfo(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                    ReportTool.getInstance().report(code, operatorType, processName, "1", "1", message, startTime + "", duration, duration, code + "", answer, true, reset);
                    break;
                // An authentication that was requested before init had finished.
                case 11:
                    AuthTool.getInstance().authenticate(manager.timeout, SystemClock.uptimeMillis(), System.currentTimeMillis());
                    ReportTool.getInstance().report(code, operatorType, processName, "1", "1", message, startTime + "", duration, duration, code + "", answer, true, reset);
                    break;
                // Plain init: the caller gets the init result, and an authentication deferred
                // while this init ran starts now, before the report.
                default:
                    manager.postInitResult(code, message);
                    if (SdkState.pendingAuth.getAndSet(false)) {
                        AuthTool.getInstance().authenticate(manager.timeout, SystemClock.uptimeMillis(), System.currentTimeMillis());
                    }
                    ReportTool.getInstance().report(code, operatorType, processName, "1", "1", message, startTime + "", duration, duration, code + "", answer, true, reset);
                    break;
            }
            // Cleared only after the follow-up has started; until then, startAuthentication defers
            // through pendingAuth.
            SdkState.initRunning.set(false);
            LogUtils.log("ProcessShanYanLogger", new Object[]{"InitSuccessEnd code", Integer.valueOf(code), "processName", Integer.valueOf(processName), "result", message});
        }

        @Override
        public void onStart(int processName) {
            SdkState.initState.set(1);
        }

        @Override
        public void onFailure(int code, int processName, String message, String requestId, String answer, long duration, long startTime) {
            String operatorType = DeviceUtils.getOperatorType(manager.context);
            SdkState.initState.set(0);
            switch (processName) {
                case 2:
                    // The pre-fetch fails with the init error, and an auth page that was waiting
                    // on it (pendingLogin) gets the same error under processName 3.
                    SdkState.loginFlowRunning.set(false);
                    manager.postPhoneInfoResult(code, operatorType, 2, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, true);
                    if (SdkState.pendingLogin.getAndSet(false)) {
                        manager.postOpenLoginAuthResult(code, operatorType, 3, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, false);
                    }
                    break;
                case 3:
                    // Both flags are cleared so the next openLoginAuth starts a new flow instead
                    // of waiting.
                    SdkState.pendingLogin.set(false);
                    SdkState.loginFlowRunning.set(false);
                    manager.postOpenLoginAuthResult(code, operatorType, processName, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, false);
                    break;
                case 11:
                    // Authentication fails with the init code; unlike the other cases, it reports
                    // here, because postAuthenticationResult does not.
                    SdkState.authRunning.set(false);
                    manager.postAuthenticationResult(code, message);
                    ReportTool.getInstance().report(code, operatorType, processName, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, false);
                    break;
                default:
                    manager.postInitResult(code, message);
                    // Example: a plain init fails while pendingAuth is set. The init listener and
                    // the authentication listener both get the same code, and a single report is
                    // sent under processName 11 with reset false.
                    if (SdkState.pendingAuth.getAndSet(false)) {
                        SdkState.authRunning.set(false);
                        manager.postAuthenticationResult(code, message);
                        ReportTool.getInstance().report(code, operatorType, 11, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, false);
                    } else {
                        ReportTool.getInstance().report(code, operatorType, processName, "1", "0", message, startTime + "", duration, duration, requestId, answer, true, true);
                    }
                    break;
            }
            SdkState.initRunning.set(false);
            LogUtils.log("ProcessShanYanLogger", new Object[]{"InitFailEnd processName", Integer.valueOf(processName), "code", Integer.valueOf(code), "_result", message});
        }
    }

    /**
     * Listener for the phone info step; processName picks whether it ends here (default), opens the auth page
     * (3) or runs one key login (4).
     */
    private static class PhoneInfoCallback implements PhoneInfoTool.Listener {
        final ProcessManager manager;

        PhoneInfoCallback(ProcessManager manager) {
            this.manager = manager;
        }

        /**
         * Records in SpUtils that the pre-fetch succeeded, with the current SIM serial and
         * operator, then continues according to processName.
         */
        public void onSuccess(int code, String operator, String message, String answer, String number, int processName, long cost, long uptime, long startTime, boolean reset, String source) {
            SpUtils.putBoolean(manager.context, "preInitStatus", true);
            // uptime is the uptime when the step began, so this is the step's duration.
            long stepDuration = SystemClock.uptimeMillis() - uptime;
            SpUtils.putBoolean(manager.context, "preResult", true);
            // Written on every success, replacing the values saved by earlier fetches.
            SpUtils.putString(manager.context, "SIMSerial", DeviceUtils.getSimSerial(manager.context));
            SpUtils.putString(manager.context, "SIMOperator", DeviceUtils.getSimOperator(manager.context));
            switch (processName) {
                case 3:
                    // The page request is being served now, so pendingLogin is cleared to keep a
                    // later fetch from opening a second page.
                    SdkState.pendingLogin.set(false);
                    PreLoginUtils.prepare();
                    LoginTool.getInstance().openLoginAuth(manager.timeout, manager.isFinish, number, uptime, startTime);
                    // A result with source "cache" is not reported, but the page still opens.
                    if (!"cache".equals(source)) {
                        ReportTool.getInstance().report(code, operator, processName, "2", "1", message, startTime + "", cost, stepDuration, code + "", source, false, reset);
                    }
                    break;
                case 4:
                    // Case 4 reads the access code and gwAuth saved by the fetch for this
                    // operator. Any operator other than "CTCC" uses the cucc access code with an
                    // empty gwAuth, then the result is reported and handed to OneKeyLoginTool.
                    String accessCode;
                    String gwAuth;
                    if ("CTCC".equals(operator)) {
                        accessCode = SpUtils.getString(manager.context, "ctcc_accessCode", "");
                        gwAuth = SpUtils.getString(manager.context, "ctcc_gwAuth", "");
                    } else {
                        accessCode = SpUtils.getString(manager.context, "cucc_accessCode", "");
                        gwAuth = "";
                    }
                    ReportTool.getInstance().report(code, operator, processName, "2", "1", message, startTime + "", cost, stepDuration, code + "", source, false, reset);
                    OneKeyLoginTool.getInstance().login(number, accessCode, gwAuth, manager.isFinish, uptime, startTime);
                    break;
                default:
                    // A pending page request makes this pre-fetch open the page, and
                    // loginFlowRunning stays set until LoginCallback clears it; without one, the
                    // flow ends here.
                    if (SdkState.pendingLogin.getAndSet(false)) {
                        PreLoginUtils.prepare();
                        LoginTool.getInstance().openLoginAuth(manager.timeout, manager.isFinish, number, uptime, startTime);
                    } else {
                        SdkState.loginFlowRunning.set(false);
                    }
                    // The pre-fetch listener always gets its result, even when the page is opened
                    // as well.
                    manager.postPhoneInfoResult(code, operator, processName, "2", "1", message, startTime + "", cost, stepDuration, code + "", source, false, reset);
                    break;
            }
            LogUtils.log("ProcessShanYanLogger", new Object[]{"preInitialCheck code", Integer.valueOf(code), "processName", Integer.valueOf(processName), "result", message});
        }

        public void onFailure(int code, String operator, String message, int processName, String requestId, String source, long cost, long uptime, long startTime, boolean reset) {
            // Marks the pre-fetch failed, ends the login flow and, unless the source is "cache",
            // stores in "timeend" a deadline preFailFlag seconds ahead (3 if none is stored).
            SpUtils.putBoolean(manager.context, "preInitStatus", false);
            SdkState.loginFlowRunning.set(false);
            long stepDuration = SystemClock.uptimeMillis() - uptime;
            long preFailFlag = SpUtils.getLong(manager.context, "preFailFlag", 3L);
            // a cached result does not move the retry deadline
            if (!"cache".equals(source)) {
                // Example: with preFailFlag 3 at wall-clock T ms, timeend becomes T + 3000.
                SpUtils.putLong(manager.context, "timeend", System.currentTimeMillis() + (1000 * preFailFlag));
            }
            switch (processName) {
                case 3:
                    manager.postOpenLoginAuthResult(code, operator, 3, "2", "0", message, startTime + "", cost, stepDuration, requestId, source, false, reset);
                    break;
                case 4:
                    // postOneKeyLoginResult does not report, so the one-key failure is reported
                    // here under processName 4.
                    manager.postOneKeyLoginResult(code, message);
                    ReportTool.getInstance().report(code, operator, 4, "2", "0", message, startTime + "", cost, stepDuration, requestId, source, false, reset);
                    break;
                default:
                    manager.postPhoneInfoResult(code, operator, processName, "2", "0", message, startTime + "", cost, stepDuration, requestId, source, false, reset);
                    // An auth page that was waiting on this pre-fetch fails with the same error
                    // under processName 3.
                    if (SdkState.pendingLogin.getAndSet(false)) {
                        manager.postOpenLoginAuthResult(code, operator, 3, "2", "0", message, startTime + "", cost, stepDuration, requestId, source, false, reset);
                    }
                    break;
            }
            LogUtils.log("ProcessShanYanLogger", new Object[]{"PreInitialFailEnd code", Integer.valueOf(code), "processName", Integer.valueOf(processName), "result", message});
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * Handles LoginTool's results; SdkState.oneKeyLoginMode decides whether a result belongs to
     * the one-key login (processName 4) or to opening the page (processName 3).
     */
    private static class LoginCallback implements LoginTool.Listener {
        final ProcessManager manager;

        LoginCallback(ProcessManager manager) {
            this.manager = manager;
        }

        @Override
        public void onFailure(int code, String operator, String message, int status, String requestId, String answer, long uptime, long stepUptime, long startTime) {
            SdkState.loginFlowRunning.set(false);
            // Only labels the final log line; the reports pass their processName directly.
            int processName = 3;
            // Code 1031 is always treated as an open-page failure with status "3", even in one-key
            // mode, because it is checked before the mode.
            if (code == 1031) {
                manager.postOpenLoginAuthResult(code, operator, 3, "3", "0", message, startTime + "", SystemClock.uptimeMillis() - uptime, SystemClock.uptimeMillis() - stepUptime, requestId, answer, false, false);
            } else {
                int reportStatus;
                if (SdkState.oneKeyLoginMode) {
                    long duration = SystemClock.uptimeMillis() - SdkState.oneKeyLoginStartUptime;
                    // One-key mode status: 1011 gives "0" with duration forced to 0, 1023 gives
                    // "2", and any other code gives "4". Durations come from the SdkState one-key
                    // start uptimes.
                    if (code == 1011) {
                        reportStatus = 0;
                        duration = 0;
                    } else {
                        reportStatus = code != 1023 ? 4 : 2;
                    }
                    processName = 4;
                    manager.postOneKeyLoginResult(code, message);
                    ReportTool.getInstance().report(code, operator, 4, reportStatus + "", "0", message, SdkState.oneKeyLoginStartTime + "", duration, SystemClock.uptimeMillis() - SdkState.oneKeyLoginStepUptime, requestId, answer, false, false);
                } else {
                    // Outside one-key mode, loginFailed is set, and the status is "2" for 1023 and
                    // "3" for anything else.
                    SdkState.loginFailed.set(true);
                    reportStatus = code != 1023 ? 3 : 2;
                    manager.postOpenLoginAuthResult(code, operator, 3, reportStatus + "", "0", message, startTime + "", SystemClock.uptimeMillis() - uptime, SystemClock.uptimeMillis() - stepUptime, requestId, answer, false, false);
                }
            }
            LogUtils.log("ProcessShanYanLogger", new Object[]{"LoginFailEnd code", Integer.valueOf(code), "processName", Integer.valueOf(processName), "result", message});
        }

        @Override
        public void onSuccess(int code, String operator, String result, String answer, long uptime, long stepUptime, long startTime) {
            String message = result;
            SdkState.loginFlowRunning.set(false);
            SpUtils.putBoolean(manager.context, "preResult", true);
            int processName = 3;
            if (SdkState.oneKeyLoginMode) {
                long duration = SystemClock.uptimeMillis() - SdkState.oneKeyLoginStartUptime;
                // In one-key mode, 1022 is reported with status "2" and the raw result but not
                // posted. Any other code is posted to the one-key listener and reported with
                // status "4" and a fixed success text.
                if (code != 1022) {
                    manager.postOneKeyLoginResult(code, result);
                    message = "一键登录成功";
                }
                processName = 4;
                ReportTool.getInstance().report(code, operator, 4, (code != 1022) ? "4" : "2", "1", message, SdkState.oneKeyLoginStartTime + "", duration, SystemClock.uptimeMillis() - SdkState.oneKeyLoginStepUptime, code + "", message, false, false);
            } else if (code == 1022) {
                ReportTool.getInstance().report(code, operator, 3, "2", "1", result, startTime + "", SystemClock.uptimeMillis() - uptime, SystemClock.uptimeMillis() - stepUptime, code + "", result, false, false);
            } else {
                // Any other code means the page opened; the open-auth listener gets the result,
                // with a fixed success text as the report's inner description.
                manager.postOpenLoginAuthResult(code, operator, 3, "3", "1", result, startTime + "", SystemClock.uptimeMillis() - uptime, SystemClock.uptimeMillis() - stepUptime, code + "", "拉起授权页成功", false, false);
            }
            LogUtils.log("ProcessShanYanLogger", new Object[]{"LoginSuccessEnd code", Integer.valueOf(code), "processName", Integer.valueOf(processName), "result", result});
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * Ends an authentication: clears authRunning, posts the result to the caller and reports it
     * under processName 11.
     */
    private static class AuthCallback implements AuthTool.Listener {
        final ProcessManager manager;

        AuthCallback(ProcessManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(int code, String operator, String result, String answer, long duration, long stepDuration, long startTime) {
            LogUtils.log("ProcessShanYanLogger", new Object[]{"AuthSuccessEnd code", Integer.valueOf(code), "operator", operator, "result", result});
            SdkState.authRunning.set(false);
            manager.postAuthenticationResult(code, result);
            // A success is reported with status "11", resultCode "1" and a fixed success text as
            // both message and inner description, instead of the tool's result.
            ReportTool.getInstance().report(code, operator, 11, "11", "1", "本机号校验成功", startTime + "", duration, stepDuration, code + "", "本机号校验成功", false, false);
        }

        @Override
        public void onFailure(int code, String operator, String result, int method, String requestId, String answer, long duration, long stepDuration, long startTime) {
            LogUtils.log("ProcessShanYanLogger", new Object[]{"AuthFailEnd code", Integer.valueOf(code), "method", Integer.valueOf(method), "result", result});
            SdkState.authRunning.set(false);
            manager.postAuthenticationResult(code, result);
            // On failure the method code becomes the reported status.
            ReportTool.getInstance().report(code, operator, 11, method + "", "0", result, startTime + "", duration, stepDuration, code + "", answer, false, false);
        }

        @Override
        public void onStart() {
        }
    }

    private static class InitResultPost implements Runnable {
        final ProcessManager manager;
        final int iInitStatus;
        final String message;

        InitResultPost(ProcessManager manager, int iInitStatus, String message) {
            this.manager = manager;
            this.iInitStatus = iInitStatus;
            this.message = message;
        }

        @Override
        public void run() {
            // Without an init listener, nothing is called and activeCallback keeps its value.
            if (manager.initListener != null) {
                manager.initListener.getInitStatus(iInitStatus, message);
                manager.activeCallback = null;
            }
        }
    }
}
