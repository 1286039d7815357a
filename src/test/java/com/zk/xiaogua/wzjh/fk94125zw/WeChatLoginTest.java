/*
 * Exercises the WeChat login as WeChat would answer it. setUp starts a login so that
 * sLoginInnerCallback is set. Each test then builds WXEntryActivity from an intent carrying a
 * SendAuth.Resp. The outcome is judged by toasts, broadcasts, the screen finishing, the callback
 * results and is_login. The server's /union/oauth accepts each code only once and counts uids up
 * from 10001.
 */
package com.zk.xiaogua.wzjh.fk94125zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhangkun.core.UnionSDK;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;
import com.zhangkun.core.utils.PreferenceUtil;
import com.zk.xiaogua.wzjh.fk94125zw.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one line: uid and token on success, the message on failure.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start(app);
        UnionSDK.wechatLogin(app, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                results.add(result.getUid() + " " + result.getToken());
            }

            @Override
            public void onFailure(String message) {
                results.add(message);
            }
        });
    }

    private WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // setup takes the activity through its start-up lifecycle, but the login callback can
        // arrive later, so tests wait for it.
        return Robolectric.buildActivity(WXEntryActivity.class, Host.wechatAnswer(app, resp)).setup().get();
    }

    @Test
    public void wechatCodeLogsInAndClosesScreen() throws Exception {
        WXEntryActivity screen = answer(BaseResp.ErrCode.ERR_OK, "code-login");
        // The toast and finishing are checked before the server's answer is awaited.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Host.await(() -> !results.isEmpty());
        // uid is all digits and token is 32 word characters, for example "10001 " followed by a
        // dashless UUID.
        assertTrue(results.get(0), results.get(0).matches("\\d+ \\w{32}"));
        // UnionSDK's wrapper sets is_login before calling back.
        assertTrue(PreferenceUtil.getBoolean(app, "is_login"));
    }

    @Test
    public void wechatCodeWhileLoggedInIsBroadcastForBinding() {
        // With is_login already true, the code is not used to log in. It is broadcast as
        // ZK_callWechatBind to this app's package, with the code in wechat_code.
        PreferenceUtil.putBoolean(app, "is_login", true);
        WXEntryActivity screen = answer(BaseResp.ErrCode.ERR_OK, "code-bind");
        Intent bind = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("ZK_callWechatBind", bind.getAction());
        assertEquals(app.getPackageName(), bind.getPackage());
        assertEquals("code-bind", bind.getStringExtra("wechat_code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reusedCodeIsRefusedWithToast() throws Exception {
        // The first answer spends the code at the server; is_login is then reset so that the
        // second answer takes the login path again.
        answer(BaseResp.ErrCode.ERR_OK, "code-twice");
        Host.await(() -> results.size() == 1);
        PreferenceUtil.putBoolean(app, "is_login", false);
        // The refusal shows only as a toast: results keeps its one entry and is_login stays false.
        answer(BaseResp.ErrCode.ERR_OK, "code-twice");
        Host.await(() -> "code empty or used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.size());
        assertFalse(PreferenceUtil.getBoolean(app, "is_login"));
    }

    @Test
    public void errorAnswerClosesScreenWithoutCallback() throws Exception {
        // A cancelled answer closes the screen with no toast and no callback.
        WXEntryActivity screen = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(screen.isFinishing());
        // Gives any worker-thread result time to be posted, and idle delivers it, before checking
        // that none came.
        Thread.sleep(200);
        shadowOf(app.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
