package com.chuanglan.shanyan_sdk.process;

import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

/**
 * Forwards auth page actions to the action listener set on the manager.
 */
class ProcessManager$6 implements AuthPageActionListener {
    final ProcessManager this$0;

    ProcessManager$6(ProcessManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void setAuthPageActionListener(int i, int i2, String str) {
        // No null check here, so this call fails if no action listener has been set.
        ProcessManager.getActionListener(this.this$0).ActionListner(i, i2, str);
        LogUtils.log("ProcessShanYanLogger", new Object[]{"setAuthPageActionListener type", Integer.valueOf(i), "code", Integer.valueOf(i2), "message", str});
    }
}
