package com.chuanglan.shanyan_sdk.process;

/**
 * Posts the init result once and then clears the active callback.
 */
class ProcessManager$14 implements Runnable {
    final ProcessManager this$0;
    final int iInitStatus;
    final String message;

    ProcessManager$14(ProcessManager manager, int i, String str) {
        this.this$0 = manager;
        iInitStatus = i;
        message = str;
    }

    @Override
    public void run() {
        // With no listener set, nothing runs and the active callback is left as it is.
        if (ProcessManager.getInitListener(this.this$0) != null) {
            ProcessManager.getInitListener(this.this$0).getInitStatus(iInitStatus, message);
            ProcessManager.setActiveCallback(this.this$0, null);
        }
    }
}
