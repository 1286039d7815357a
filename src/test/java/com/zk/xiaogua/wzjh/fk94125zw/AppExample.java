package com.zk.xiaogua.wzjh.fk94125zw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.chuanglan.shanyan_sdk.process.ProcessManager;
import com.chuanglan.shanyan_sdk.view.AuthPageActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welrilio.media.ZKMeidaManager;
import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;
import com.zhangkun.core.UnionSDK;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;
import com.zk.xiaogua.wzjh.fk94125zw.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the game, WeChat and the user against the three SDKs, and prints what each
 * listener got. Run with: mvn -B -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Every printed line, in order; awaitLines counts these.
     */
    private final List<String> got = new ArrayList<>();

    private void print(String line) {
        System.out.println(line);
        got.add(line);
    }

    private void awaitLines(int count) throws Exception {
        Host.await(() -> got.size() >= count);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.start(app);
        ShadowLog.stream = System.out;

        // The game asks for a WeChat login; WeChat answers with a code.
        UnionSDK.wechatLogin(app, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                print("WeChat login: uid=" + result.getUid() + " token=" + result.getToken());
            }

            @Override
            public void onFailure(String message) {
                print("WeChat login failed: " + message);
            }
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-0001";
        // Opening WXEntryActivity with WeChat's answer sends the code to the account server. The
        // reply arrives later on the main looper, hence the wait for the first line.
        Robolectric.buildActivity(WXEntryActivity.class, Host.wechatAnswer(app, resp)).setup();
        awaitLines(1);

        // The game tracks its events on the gdt ad channel.
        MediaInfo media = new MediaInfo();
        media.setChannel_content("gdt");
        media.setApp_id_content("1110001");
        media.setApp_secret_key_content("secret-1");
        MediaPayInfo pay = new MediaPayInfo();
        pay.setProduct_desc("gems");
        pay.setProduct_name("60 gems");
        pay.setProduct_id("p60");
        pay.setProduct_amount(1);
        pay.setTotal_charge(600);
        // The tracker events print no lines of their own; they show only as GDTAction log output,
        // streamed to System.out above, so no wait follows them.
        ZKMeidaManager tracker = ZKMeidaManager.getSingleInstance().productTarget(media);
        tracker.init(app);
        tracker.register(new String[]{"10001"});
        tracker.login(new String[]{"10001"});
        tracker.pay(pay);

        // The game starts the one-key login SDK, pre-fetches the number and opens the auth page.
        ProcessManager sdk = ProcessManager.getInstance();
        sdk.setActionListener((type, code, message) -> print("auth page action: " + type + " " + code + " " + message));
        // Each step waits for its printed line before the next, so every SDK call starts only
        // after the previous answer.
        sdk.init(app, Host.APP_ID, (code, result) -> print("init: " + code + " " + result));
        awaitLines(2);
        sdk.getPhoneInfo((code, result) -> print("phone info: " + code + " " + result));
        awaitLines(3);
        sdk.openLoginAuth(true, (code, result) -> print("auth page: " + code + " " + result),
                (code, result) -> print("one-key login: " + code + " " + result));
        awaitLines(4);

        // The user taps the login button on the page.
        AuthPageActivity page = Robolectric.buildActivity(AuthPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Child 1 is the login button; child 0 is the masked number.
        Host.content(page).getChildAt(1).performClick();
        // The tap gives two lines: an auth page action and the one-key login result.
        awaitLines(6);

        // The game checks the SIM's own number.
        sdk.startAuthentication((code, result) -> print("number check: " + code + " " + result));
        awaitLines(7);
    }
}
