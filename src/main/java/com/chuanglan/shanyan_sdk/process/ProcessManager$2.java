package com.chuanglan.shanyan_sdk.process;

import com.chuanglan.shanyan_sdk.tool.ReportTool;

/**
 * Posts the phone info result and reports it with the values captured when it was built.
 */
class ProcessManager$2 implements Runnable {
    final ProcessManager this$0;
    final int iCompleteStatus;
    final String message;
    final String operatorType;
    final int iProcessName;
    final String iStatus;
    final String iResultCode;
    final String iResult;
    final long iStartTime;
    final long iEndTime;
    final String requestId;
    final String requestIdTwo;
    final boolean isIndependentLogin;
    final boolean isChongZhi;

    ProcessManager$2(ProcessManager manager, int i, String str, String str2, int i2, String str3, String str4, String str5, long j, long j2, String str6, String str7, boolean z, boolean z2) {
        this.this$0 = manager;
        iCompleteStatus = i;
        message = str;
        operatorType = str2;
        iProcessName = i2;
        iStatus = str3;
        iResultCode = str4;
        iResult = str5;
        iStartTime = j;
        iEndTime = j2;
        requestId = str6;
        requestIdTwo = str7;
        isIndependentLogin = z;
        isChongZhi = z2;
    }

    @Override
    public void run() {
        // The report is sent only when a listener is set; without one the result is neither posted
        // nor reported.
        if (ProcessManager.getPhoneInfoListener(this.this$0) != null) {
            ProcessManager.getPhoneInfoListener(this.this$0).getPhoneInfoStatus(iCompleteStatus, message);
            ProcessManager.setActiveCallback(this.this$0, null);
            ReportTool.getInstance().report(iCompleteStatus, operatorType, iProcessName, iStatus, iResultCode, message, iResult, iStartTime, iEndTime, requestId, requestIdTwo, isIndependentLogin, isChongZhi);
        }
    }
}
