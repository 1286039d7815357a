package com.chuanglan.shanyan_sdk.process;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.BackgroundTask;

/**
 * Runs the background task with the context captured when this runnable was built.
 */
class ProcessManager$8 implements Runnable {
    final ProcessManager this$0;
    final Context context;

    ProcessManager$8(ProcessManager manager, Context context) {
        this.this$0 = manager;
        this.context = context;
    }

    @Override
    public void run() {
        BackgroundTask.getInstance().execute(context);
    }
}
