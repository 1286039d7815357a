package com.chuanglan.shanyan_sdk.process;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.LoginTool;
import com.chuanglan.shanyan_sdk.tool.OneKeyLoginTool;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.PreLoginUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * Listener for the phone info step; i2 picks whether it ends here (default), opens the auth page
 * (3) or runs one key login (4).
 */
class ProcessManager$11 implements PhoneInfoTool.Listener {
    final ProcessManager this$0;

    ProcessManager$11(ProcessManager manager) {
        this.this$0 = manager;
    }

    public void onSuccess(int i, String str, String str2, String str3, String str4, int i2, long j, long j2, long j3, boolean z, String str5) {
        SpUtils.putBoolean(ProcessManager.getContext(this.this$0), "preInitStatus", true);
        // j2 is the uptime when the step began, so this is the step's duration.
        long uptimeMillis = SystemClock.uptimeMillis() - j2;
        SpUtils.putBoolean(ProcessManager.getContext(this.this$0), "preResult", true);
        // SIM serial and operator are saved so later calls can compare them with the current SIM.
        SpUtils.putString(ProcessManager.getContext(this.this$0), "SIMSerial", DeviceUtils.getSimSerial(ProcessManager.getContext(this.this$0)));
        SpUtils.putString(ProcessManager.getContext(this.this$0), "SIMOperator", DeviceUtils.getSimOperator(ProcessManager.getContext(this.this$0)));
        switch (i2) {
            case 3:
                SdkState.pendingLogin.set(false);
                PreLoginUtils.prepare();
                LoginTool.getInstance().openLoginAuth(ProcessManager.getTimeout(this.this$0), ProcessManager.getLoginParam(this.this$0), str4, j2, j3);
                // Since i2 is 3 here, this only skips the report when the result came from
                // "cache".
                if (!"cache".equals(str5) || 3 != i2) {
                    ReportTool.getInstance().report(i, str, i2, "2", "1", str2, j3 + "", j, uptimeMillis, i + "", str5, false, z);
                }
                break;
            case 4:
                String accessCode;
                String gwAuth;
                // Only CTCC has a gateway auth value; other operators pass an empty one.
                if ("CTCC".equals(str)) {
                    accessCode = SpUtils.getString(ProcessManager.getContext(this.this$0), "ctcc_accessCode", "");
                    gwAuth = SpUtils.getString(ProcessManager.getContext(this.this$0), "ctcc_gwAuth", "");
                } else {
                    accessCode = SpUtils.getString(ProcessManager.getContext(this.this$0), "cucc_accessCode", "");
                    gwAuth = "";
                }
                ReportTool.getInstance().report(i, str, i2, "2", "1", str2, j3 + "", j, uptimeMillis, i + "", str5, false, z);
                OneKeyLoginTool.getInstance().login(str4, accessCode, gwAuth, ProcessManager.getLoginParam(this.this$0), j2, j3);
                break;
            default:
                // A queued login request goes straight on to the auth page; if none is queued, the
                // login flow ends here.
                if (SdkState.pendingLogin.getAndSet(false)) {
                    PreLoginUtils.prepare();
                    LoginTool.getInstance().openLoginAuth(ProcessManager.getTimeout(this.this$0), ProcessManager.getLoginParam(this.this$0), str4, j2, j3);
                } else {
                    SdkState.loginFlowRunning.set(false);
                }
                ProcessManager.postPhoneInfoResult(this.this$0, i, str, i2, "2", "1", str2, j3 + "", j, uptimeMillis, i + "", str5, false, z);
                break;
        }
        LogUtils.log("ProcessShanYanLogger", new Object[]{"preInitialCheck code", Integer.valueOf(i), "processName", Integer.valueOf(i2), "result", str2});
    }

    public void onFailure(int i, String str, String str2, int i2, String str3, String str4, long j, long j2, long j3, boolean z) {
        SpUtils.putBoolean(ProcessManager.getContext(this.this$0), "preInitStatus", false);
        SdkState.loginFlowRunning.set(false);
        long uptimeMillis = SystemClock.uptimeMillis() - j2;
        // Default of 3 means a 3 second wait when no value is stored.
        long preFailFlag = SpUtils.getLong(ProcessManager.getContext(this.this$0), "preFailFlag", 3L);
        // a cached result does not move the retry deadline
        if (!"cache".equals(str4)) {
            // Example: preFailFlag 3 stores now + 3000 ms as "timeend".
            SpUtils.putLong(ProcessManager.getContext(this.this$0), "timeend", System.currentTimeMillis() + (1000 * preFailFlag));
        }
        switch (i2) {
            case 3:
                this.this$0.postOpenLoginAuthResult(i, str, 3, "2", "0", str2, j3 + "", j, uptimeMillis, str3, str4, false, z);
                break;
            case 4:
                ProcessManager.postOneKeyLoginResult(this.this$0, i, str2);
                ReportTool.getInstance().report(i, str, 4, "2", "0", str2, j3 + "", j, uptimeMillis, str3, str4, false, z);
                break;
            default:
                // The phone info failure is posted first, then a queued login request fails with
                // it as process 3.
                ProcessManager.postPhoneInfoResult(this.this$0, i, str, i2, "2", "0", str2, j3 + "", j, uptimeMillis, str3, str4, false, z);
                if (SdkState.pendingLogin.getAndSet(false)) {
                    this.this$0.postOpenLoginAuthResult(i, str, 3, "2", "0", str2, j3 + "", j, uptimeMillis, str3, str4, false, z);
                    break;
                }
                break;
        }
        LogUtils.log("ProcessShanYanLogger", new Object[]{"PreInitialFailEnd code", Integer.valueOf(i), "processName", Integer.valueOf(i2), "result", str2});
    }

    @Override
    public void onStart() {
    }
}
