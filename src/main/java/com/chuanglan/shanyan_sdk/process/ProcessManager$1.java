package com.chuanglan.shanyan_sdk.process;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.NetworkSwitchTool;
import com.chuanglan.shanyan_sdk.tool.ReportTool;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

/**
 * Listener for the network switch step; every outcome is reported with process code 1.
 */
class ProcessManager$1 implements NetworkSwitchTool.Listener {
    final ProcessManager this$0;
    String operatorType;

    ProcessManager$1(ProcessManager manager) {
        this.this$0 = manager;
        // The operator type is read once, when the listener is built, so a SIM change after that
        // is not reflected in reports.
        operatorType = DeviceUtils.getOperatorType(ProcessManager.getContext(this.this$0));
    }

    @Override
    public void onStart() {
        ProcessManager.setSwitchStartTime(this.this$0, System.currentTimeMillis() + "");
        LogUtils.log("NetworkShanYanLogger", new Object[]{"SwitchStart__"});
    }

    @Override
    public void onFailure(int i, String str) {
        LogUtils.log("NetworkShanYanLogger", new Object[]{"Switchfail code", Integer.valueOf(i), "_result", str});
        // Elapsed time is measured from SdkState.switchStartTime, not from the value stored by
        // onStart on the manager.
        long currentTimeMillis = System.currentTimeMillis() - SdkState.switchStartTime;
        // Failure reports use result code "0" and status "0"; success below uses "1" for both.
        ReportTool.getInstance().report(i, this.operatorType, 1, "0", "0", str, ProcessManager.getSwitchStartTime(this.this$0), currentTimeMillis, currentTimeMillis, "0", str, false, false);
    }

    @Override
    public void onSuccess(int i, String str) {
        LogUtils.log("NetworkShanYanLogger", new Object[]{"Switchsuccess code", Integer.valueOf(i), "_result", str});
        long currentTimeMillis = System.currentTimeMillis() - SdkState.switchStartTime;
        ReportTool.getInstance().report(i, this.operatorType, 1, "0", "1", str, ProcessManager.getSwitchStartTime(this.this$0), currentTimeMillis, currentTimeMillis, "1", str, false, false);
    }
}
