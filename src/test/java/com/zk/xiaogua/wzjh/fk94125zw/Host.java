package com.zk.xiaogua.wzjh.fk94125zw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.process.ProcessManager;
import com.chuanglan.shanyan_sdk.view.AuthPageActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The host's part in the tests and the example: the stand-in server, the SIM, WeChat's answers.
 */
final class Host {
    static final String APP_ID = "zk-app-01";
    static StandInServer server;

    /**
     * Starts the stand-in server once, puts a China Telecom SIM in and clears the SDK state that
     * lives across tests.
     */
    static void start(Application app) throws Exception {
        // The server binds port 8686 once per JVM. Creating it again would fail with the port
        // taken, so later tests reuse it.
        if (server == null) {
            server = StandInServer.start(8686, "13912345678", APP_ID);
        }
        // ProcessManager's singleton and SdkState's flags are static and would otherwise carry one
        // test's state into the next.
        Field instance = ProcessManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkState.debugEnabled = false;
        SdkState.oneKeyLoginMode = false;
        SdkState.initState.set(0);
        SdkState.initRunning.set(false);
        SdkState.pendingAuth.set(false);
        SdkState.authRunning.set(false);
        SdkState.loginFlowRunning.set(false);
        SdkState.pendingLogin.set(false);
        // Tests change the SIM with setSim; NumberFlowTest sets an empty operator to get the
        // "operator unknown" refusal.
        setSim(app, "46003");
    }

    static void setSim(Application app, String mccMnc) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(mccMnc);
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives 1000 rounds of 10 ms, about ten seconds. idle runs work posted to the main looper,
        // such as AccountManager's callbacks, which would otherwise stay queued.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // Checks once more, so a condition met during the last sleep still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The auth page's views: the masked number, then the login button.
     */
    static ViewGroup content(AuthPageActivity page) {
        // The content frame's first child is the page's own layout.
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The intent WeChat opens the app's WXEntryActivity with, carrying the answer.
     */
    static Intent wechatAnswer(Application app, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // send starts the app's entry activity. The intent is taken back from the shadow, so the
        // caller builds the activity itself.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
