package com.chuanglan.shanyan_sdk.process;

/**
 * Posts the one key login result and makes the login button clickable again.
 */
class ProcessManager$3 implements Runnable {
    final ProcessManager this$0;
    final int iCompleteStatus;
    final String message;

    ProcessManager$3(ProcessManager manager, int i, String str) {
        this.this$0 = manager;
        iCompleteStatus = i;
        message = str;
    }

    @Override
    public void run() {
        if (ProcessManager.getOneKeyLoginListener(this.this$0) != null) {
            ProcessManager.getOneKeyLoginListener(this.this$0).getOneKeyLoginStatus(iCompleteStatus, message);
            // Runs only when a listener is set, so without one the button stays unclickable.
            ProcessManager.getLoginButton(this.this$0).setClickable(true);
        }
    }
}
