package com.chuanglan.shanyan_sdk.process;

import android.os.Process;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.tool.InitTool;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/**
 * Starts init again from a blank state.
 */
class ProcessManager$7 implements Runnable {
    final ProcessManager this$0;
    final int code;

    ProcessManager$7(ProcessManager manager, int i) {
        this.this$0 = manager;
        code = i;
    }

    @Override
    public void run() {
        // The stored uuid is cleared and init state reset to 0 before init runs.
        SpUtils.putString(ProcessManager.getContext(this.this$0), "uuid", "");
        SdkState.initState.set(0);
        // -20 is the highest priority Android allows for a thread.
        Process.setThreadPriority(-20);
        InitTool.getInstance().init(code, SystemClock.uptimeMillis(), System.currentTimeMillis());
    }
}
