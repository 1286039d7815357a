/*
 * Drives the one-key login ProcessManager against the server Host starts, covering init, number
 * prefetch, the auth page and its tap, back press and the number check. Each callback appends a
 * line to results. awaitResult then runs the main looper until the newest line matches a regex, so
 * each step waits for its answer before the next call. Host.start resets the singleton and the
 * SdkState flags and sets SIM operator 46003 before every test.
 */
package com.zk.xiaogua.wzjh.fk94125zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.process.ProcessManager;
import com.chuanglan.shanyan_sdk.tool.OneKeyLoginTool;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.chuanglan.shanyan_sdk.view.AuthPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberFlowTest {
    /**
     * A JSON token of 32 word characters, the length of a UUID with its dashes removed, as the
     * server issues them.
     */
    private static final String TOKEN = "\\{\"token\":\"\\w{32}\"\\}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Taken after Host.start has cleared the singleton, so each test gets a fresh instance.
     */
    private ProcessManager manager;

    @Before
    public void setUp() throws Exception {
        Host.start(app);
        manager = ProcessManager.getInstance();
    }

    private void init() throws Exception {
        manager.init(app, Host.APP_ID, (code, result) -> results.add("init " + code));
        // 1022 is the init result these tests expect on success.
        awaitResult("init 1022");
    }

    private void awaitResult(String regex) throws Exception {
        // Only the last line is tested, so an earlier matching line does not end the wait.
        Host.await(() -> !results.isEmpty() && results.get(results.size() - 1).matches(regex));
    }

    private AuthPageActivity openPage(boolean isFinish) throws Exception {
        manager.openLoginAuth(isFinish, (code, result) -> results.add("page " + code),
                (code, result) -> results.add("login " + code + " " + result));
        // The callback only reports that the page was requested. Robolectric records the started
        // intent but does not launch the activity, so it is built by hand here.
        awaitResult("page 1000");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AuthPageActivity.class, intent).setup().get();
    }

    @Test
    public void phoneInfoAnswersMaskedNumber() throws Exception {
        init();
        manager.getPhoneInfo((code, result) -> results.add("phone " + code + " " + result));
        // The server masks the prefetched number: 13912345678 keeps its first three and last four
        // digits and becomes 139****5678.
        awaitResult("phone 1022 \\{\"number\":\"139\\*\\*\\*\\*5678\"\\}");
    }

    @Test
    public void refusalSetsRetryDeadlineAnsweredFromCache() throws Exception {
        init();
        // The server refuses only operator UNKNOWN, so this expected message shows that the empty
        // SIM operator was sent as UNKNOWN, answered as 1023.
        Host.setSim(app, "");
        manager.getPhoneInfo((code, result) -> results.add("phone " + code + " " + result));
        awaitResult("phone 1023 operator unknown");
        // Even with the SIM valid again, the expected answer is the SDK's own retry-later text,
        // not a server message, so the earlier refusal must have set a deadline this call falls
        // within.
        Host.setSim(app, "46003");
        manager.getPhoneInfo((code, result) -> results.add("phone " + code + " " + result));
        awaitResult("phone 1023 预取号失败，请稍后重试");
    }

    @Test
    public void authPageTapLogsInWithTokenAndReportsAction() throws Exception {
        List<String> actions = new ArrayList<>();
        // Set before init; the tap is expected to report one action, type 3 with code 1.
        manager.setActionListener((type, code, message) -> actions.add(type + "," + code));
        init();
        AuthPageActivity page = openPage(true);
        // The first child holds the prefetched masked number; the second is the login button.
        assertEquals("139****5678", ((TextView) Host.content(page).getChildAt(0)).getText().toString());
        TextView button = (TextView) Host.content(page).getChildAt(1);
        assertEquals("本机号码一键登录", button.getText().toString());
        // During the login the button is not clickable, so a second tap cannot start another
        // login; it becomes clickable again once the token answer arrives.
        button.performClick();
        assertFalse(button.isClickable());
        assertEquals("[3,1]", actions.toString());
        awaitResult("login 1000 " + TOKEN);
        assertTrue(button.isClickable());
        // Opened with isFinish true, the page closes itself after the login.
        Host.await(page::isFinishing);
        // The access code of that login is spent.
        OneKeyLoginTool.getInstance().login("139****5678", SpUtils.getString(app, "ctcc_accessCode", ""),
                SpUtils.getString(app, "ctcc_gwAuth", ""), false, SystemClock.uptimeMillis(), System.currentTimeMillis());
        // Replaying the stored accessCode and gwAuth is refused, because the server removes each
        // access code when it issues a token for it.
        awaitResult("login 1023 access code not issued or used");
    }

    @Test
    public void backOnAuthPageGives1011() throws Exception {
        init();
        AuthPageActivity page = openPage(false);
        // Any result text is accepted with code 1011; the page finishes even though isFinish was
        // false.
        page.onBackPressed();
        awaitResult("login 1011 .*");
        assertTrue(page.isFinishing());
    }

    @Test
    public void numberCheckAnswersToken() throws Exception {
        init();
        manager.startAuthentication((code, result) -> results.add("auth " + code + " " + result));
        // The number check needs only the uuid from init and a known operator; the server answers
        // it with a fresh token, reported as 2000.
        awaitResult("auth 2000 " + TOKEN);
    }

    @Test
    public void numberCheckDuringInitRunsWhenInitEnds() throws Exception {
        // startAuthentication runs while init is still in progress, so it is only marked pending.
        // It runs once init ends, which is why init's answer is still the first result.
        manager.init(app, Host.APP_ID, (code, result) -> results.add("init " + code));
        manager.startAuthentication((code, result) -> results.add("auth " + code + " " + result));
        assertTrue(SdkState.pendingAuth.get());
        awaitResult("auth 2000 " + TOKEN);
        assertEquals("init 1022", results.get(0));
    }
}
