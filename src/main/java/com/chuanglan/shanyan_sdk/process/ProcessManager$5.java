package com.chuanglan.shanyan_sdk.process;

/**
 * Posts the authentication result once and then clears the active callback.
 */
class ProcessManager$5 implements Runnable {
    final ProcessManager this$0;
    final int code;
    final String result;

    ProcessManager$5(ProcessManager manager, int i, String str) {
        this.this$0 = manager;
        code = i;
        result = str;
    }

    @Override
    public void run() {
        // With no listener, the result is dropped and the active callback stays set.
        if (ProcessManager.getAuthenticationListener(this.this$0) != null) {
            ProcessManager.getAuthenticationListener(this.this$0).authenticationRespond(code, result);
            ProcessManager.setActiveCallback(this.this$0, null);
        }
    }
}
