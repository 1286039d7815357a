package com.chuanglan.shanyan_sdk.process;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.LoginTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * Listener for the login step, used both for the auth page and for one key login mode.
 */
class ProcessManager$12 implements LoginTool.Listener {
    final ProcessManager this$0;

    ProcessManager$12(ProcessManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onFailure(int i, String str, String str2, int i2, String str3, String str4, long j, long j2, long j3) {
        SdkState.loginFlowRunning.set(false);
        int processName = 3;
        // Code 1031 is always posted as an auth page failure with status "3", even in one key
        // login mode.
        if (i == 1031) {
            this.this$0.postOpenLoginAuthResult(i, str, 3, 3 + "", "0", str2, j3 + "", SystemClock.uptimeMillis() - j, SystemClock.uptimeMillis() - j2, str3, str4, false, false);
        } else {
            int i3;
            if (SdkState.oneKeyLoginMode) {
                long uptimeMillis = SystemClock.uptimeMillis() - SdkState.oneKeyLoginStartUptime;
                // For 1011 the status is "0" and the duration is reported as 0; 1023 gives "2",
                // anything else "4".
                if (i == 1011) {
                    i3 = 0;
                    uptimeMillis = 0;
                } else {
                    i3 = i != 1023 ? 4 : 2;
                }
                processName = 4;
                ProcessManager.postOneKeyLoginResult(this.this$0, i, str2);
                ReportTool.getInstance().report(i, str, 4, i3 + "", "0", str2, SdkState.oneKeyLoginStartTime + "", uptimeMillis, SystemClock.uptimeMillis() - SdkState.oneKeyLoginStepUptime, str3, str4, false, false);
            } else {
                // Outside one key login mode the failure is also recorded in SdkState.loginFailed.
                SdkState.loginFailed.set(true);
                i3 = i != 1023 ? 3 : 2;
                this.this$0.postOpenLoginAuthResult(i, str, 3, i3 + "", "0", str2, j3 + "", SystemClock.uptimeMillis() - j, SystemClock.uptimeMillis() - j2, str3, str4, false, false);
            }
        }
        LogUtils.log("ProcessShanYanLogger", new Object[]{"LoginFailEnd code", Integer.valueOf(i), "processName", Integer.valueOf(processName), "result", str2});
    }

    @Override
    public void onSuccess(int i, String str, String str2, String str3, long j, long j2, long j3) {
        String message = str2;
        SdkState.loginFlowRunning.set(false);
        SpUtils.putBoolean(ProcessManager.getContext(this.this$0), "preResult", true);
        int processName = 3;
        if (SdkState.oneKeyLoginMode) {
            long uptimeMillis = SystemClock.uptimeMillis() - SdkState.oneKeyLoginStartUptime;
            // Any code other than 1022 posts the one key login result and replaces the message
            // with a fixed success text.
            if ((i == 1022 ? "2" : "4").equals("4")) {
                ProcessManager.postOneKeyLoginResult(this.this$0, i, str2);
                message = "一键登录成功";
            }
            processName = 4;
            ReportTool.getInstance().report(i, str, 4, (i != 1022) ? "4" : "2", "1", message, SdkState.oneKeyLoginStartTime + "", uptimeMillis, SystemClock.uptimeMillis() - SdkState.oneKeyLoginStepUptime, i + "", message, false, false);
        } else if (i == 1022) {
            ReportTool.getInstance().report(i, str, 3, "2", "1", str2, j3 + "", SystemClock.uptimeMillis() - j, SystemClock.uptimeMillis() - j2, i + "", str2, false, false);
        } else {
            this.this$0.postOpenLoginAuthResult(i, str, 3, "3", "1", str2, j3 + "", SystemClock.uptimeMillis() - j, SystemClock.uptimeMillis() - j2, i + "", "拉起授权页成功", false, false);
        }
        LogUtils.log("ProcessShanYanLogger", new Object[]{"LoginSuccessEnd code", Integer.valueOf(i), "processName", Integer.valueOf(processName), "result", str2});
    }

    @Override
    public void onStart() {
    }
}
