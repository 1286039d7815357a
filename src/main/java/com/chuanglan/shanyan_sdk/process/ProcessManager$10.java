package com.chuanglan.shanyan_sdk.process;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.AuthTool;
import com.chuanglan.shanyan_sdk.tool.InitTool;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * Listener for init; it routes the result to whichever flow the i2 process code names (2, 3, 11,
 * or plain init).
 */
class ProcessManager$10 implements InitTool.Listener {
    private String currentTime;
    final ProcessManager this$0;

    ProcessManager$10(ProcessManager manager) {
        this.this$0 = manager;
        // Captured at construction, not when init starts.
        currentTime = System.currentTimeMillis() + "";
    }

    @Override
    public void onSuccess(int i, int i2, String str, String str2, boolean z, long j, long j2) {
        String appId = SpUtils.getString(ProcessManager.getContext(this.this$0), "ctccAppid", "");
        String appKey = SpUtils.getString(ProcessManager.getContext(this.this$0), "ctccAppkey", "");
        // A failing CtAuth init is only printed, so the init result below is still delivered.
        try {
            // With debug enabled, CtAuth traces go to the SDK log; otherwise no logger is passed.
            if (SdkState.debugEnabled) {
                CtAuth.getInstance().init(ProcessManager.getContext(this.this$0), appId, appKey, new TraceLogger() {
                    @Override
                    public void debug(String str, String str2) {
                        LogUtils.log("ProcessShanYanLogger", new Object[]{"debug s", str, "s1", str2});
                    }

                    @Override
                    public void info(String str, String str2) {
                        LogUtils.log("ProcessShanYanLogger", new Object[]{"info s", str, "s1", str2});
                    }

                    @Override
                    public void warn(String str, String str2, Throwable th) {
                        LogUtils.log("ProcessShanYanLogger", new Object[]{"warn s", str, "s1", str2, "throwable", th});
                    }
                });
            } else {
                CtAuth.getInstance().init(ProcessManager.getContext(this.this$0), appId, appKey, null);
                LogUtils.log("ProcessShanYanLogger", new Object[]{"CtAuth init"});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // State 2 marks init as done; onStart sets 1 and onFailure resets to 0.
        SdkState.initState.set(2);
        // An i2 of -1 only posts the init result: no follow-up flow, no report, and initRunning
        // stays set.
        if (-1 == i2) {
            ProcessManager.postInitResult(this.this$0, i, str);
            return;
        }
        String operatorType = DeviceUtils.getOperatorType(ProcessManager.getContext(this.this$0));
        switch (i2) {
            // Codes 2 and 3 continue with the phone info step, and 11 with authentication, instead
            // of posting the init result.
            case 2:
                PhoneInfoTool.getInstance().getPhoneInfo(i2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                ReportTool.getInstance().report(i, operatorType, i2, "1", "1", str, j2 + "", j, j, i + "", str2, true, z);
                break;
            case 3:
                PhoneInfoTool.getInstance().getPhoneInfo(i2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                ReportTool.getInstance().report(i, operatorType, i2, "1", "1", str, j2 + "", j, j, i + "", str2, true, z);
                break;
            case 11:
                AuthTool.getInstance().authenticate(ProcessManager.getTimeout(this.this$0), SystemClock.uptimeMillis(), System.currentTimeMillis());
                ReportTool.getInstance().report(i, operatorType, i2, "1", "1", str, j2 + "", j, j, i + "", str2, true, z);
                break;
            default:
                ProcessManager.postInitResult(this.this$0, i, str);
                // getAndSet clears the queued authentication request so it runs once only.
                if (SdkState.pendingAuth.getAndSet(false)) {
                    AuthTool.getInstance().authenticate(ProcessManager.getTimeout(this.this$0), SystemClock.uptimeMillis(), System.currentTimeMillis());
                }
                ReportTool.getInstance().report(i, operatorType, i2, "1", "1", str, j2 + "", j, j, i + "", str2, true, z);
                break;
        }
        // Cleared after every path except the -1 early return.
        SdkState.initRunning.set(false);
        LogUtils.log("ProcessShanYanLogger", new Object[]{"InitSuccessEnd code", Integer.valueOf(i), "processName", Integer.valueOf(i2), "result", str});
    }

    @Override
    public void onStart(int i) {
        SdkState.initState.set(1);
    }

    @Override
    public void onFailure(int i, int i2, String str, String str2, String str3, long j, long j2) {
        String operatorType = DeviceUtils.getOperatorType(ProcessManager.getContext(this.this$0));
        // Any failure drops the init state back to 0.
        SdkState.initState.set(0);
        switch (i2) {
            // Code 2 fails the phone info call, and also fails a queued login request as process
            // 3.
            case 2:
                SdkState.loginFlowRunning.set(false);
                ProcessManager.postPhoneInfoResult(this.this$0, i, operatorType, 2, "1", "0", str, j2 + "", j, j, str2, str3, true, true);
                if (SdkState.pendingLogin.getAndSet(false)) {
                    this.this$0.postOpenLoginAuthResult(i, operatorType, 3, "1", "0", str, j2 + "", j, j, str2, str3, true, false);
                    break;
                }
                break;
            case 3:
                // Code 3 clears both the queued login flag and the running flag before posting the
                // failure.
                SdkState.pendingLogin.set(false);
                SdkState.loginFlowRunning.set(false);
                this.this$0.postOpenLoginAuthResult(i, operatorType, i2, "1", "0", str, j2 + "", j, j, str2, str3, true, false);
                break;
            case 11:
                SdkState.authRunning.set(false);
                ProcessManager.postAuthenticationResult(this.this$0, i, str);
                ReportTool.getInstance().report(i, operatorType, i2, "1", "0", str, j2 + "", j, j, str2, str3, true, false);
                break;
            default:
                ProcessManager.postInitResult(this.this$0, i, str);
                // A queued authentication fails with the init, reported as process 11; otherwise
                // it is reported as a plain init failure.
                if (SdkState.pendingAuth.getAndSet(false)) {
                    SdkState.authRunning.set(false);
                    ProcessManager.postAuthenticationResult(this.this$0, i, str);
                    ReportTool.getInstance().report(i, operatorType, 11, "1", "0", str, j2 + "", j, j, str2, str3, true, false);
                } else {
                    ReportTool.getInstance().report(i, operatorType, i2, "1", "0", str, j2 + "", j, j, str2, str3, true, true);
                }
                break;
        }
        SdkState.initRunning.set(false);
        LogUtils.log("ProcessShanYanLogger", new Object[]{"InitFailEnd processName", Integer.valueOf(i2), "code", Integer.valueOf(i), "_result", str});
    }
}
