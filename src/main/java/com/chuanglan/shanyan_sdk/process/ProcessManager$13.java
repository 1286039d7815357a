package com.chuanglan.shanyan_sdk.process;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.AuthTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

/**
 * Listener for authentication; results are always reported as process 11.
 */
class ProcessManager$13 implements AuthTool.Listener {
    final ProcessManager this$0;

    ProcessManager$13(ProcessManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onSuccess(int i, String str, String str2, String str3, long j, long j2, long j3) {
        LogUtils.log("ProcessShanYanLogger", new Object[]{"AuthSuccessEnd code", Integer.valueOf(i), "operator", str, "result", str2});
        // The running flag is cleared before the result is posted, so a listener may start a new
        // authentication.
        SdkState.authRunning.set(false);
        ProcessManager.postAuthenticationResult(this.this$0, i, str2);
        ReportTool.getInstance().report(i, str, 11, "11", "1", "本机号校验成功", j3 + "", j, j2, i + "", "本机号校验成功", false, false);
    }

    @Override
    public void onFailure(int i, String str, String str2, int i2, String str3, String str4, long j, long j2, long j3) {
        LogUtils.log("ProcessShanYanLogger", new Object[]{"AuthFailEnd code", Integer.valueOf(i), "method", Integer.valueOf(i2), "result", str2});
        SdkState.authRunning.set(false);
        ProcessManager.postAuthenticationResult(this.this$0, i, str2);
        // On failure the method code i2 becomes the reported status.
        ReportTool.getInstance().report(i, str, 11, i2 + "", "0", str2, j3 + "", j, j2, i + "", str4, false, false);
    }

    @Override
    public void onStart() {
    }
}
