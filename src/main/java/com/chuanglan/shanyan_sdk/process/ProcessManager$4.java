package com.chuanglan.shanyan_sdk.process;

/**
 * Posts the auth page result once and then clears the active callback.
 */
class ProcessManager$4 implements Runnable {
    final ProcessManager this$0;
    final int iCompleteStatus;
    final String message;

    ProcessManager$4(ProcessManager manager, int i, String str) {
        this.this$0 = manager;
        iCompleteStatus = i;
        message = str;
    }

    @Override
    public void run() {
        // With no listener, nothing happens and the active callback is left set.
        if (ProcessManager.getOpenLoginAuthListener(this.this$0) != null) {
            ProcessManager.getOpenLoginAuthListener(this.this$0).getOpenLoginAuthStatus(iCompleteStatus, message);
            ProcessManager.setActiveCallback(this.this$0, null);
        }
    }
}
