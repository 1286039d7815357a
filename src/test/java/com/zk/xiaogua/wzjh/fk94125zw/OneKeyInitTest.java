/*
 * Checks ProcessManager.init against the server. A registered app id answers 1022 and stores the
 * carrier keys ctccAppid and ctccAppkey through SpUtils; an unknown id answers 1023. Debug mode
 * traces the carrier SDK's init under ProcessShanYanLogger. A second init uploads reports left by
 * the earlier steps.
 */
package com.zk.xiaogua.wzjh.fk94125zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chuanglan.shanyan_sdk.process.ProcessManager;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Result codes in callback order: index 0 is the first init of a test, index 1 the second.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start(app);
    }

    private void init(String appId) throws Exception {
        int before = results.size();
        ProcessManager.getInstance().init(app, appId, (code, result) -> results.add(code));
        // Waits for one more result than before, so consecutive inits each get their own answer.
        Host.await(() -> results.size() > before);
    }

    @Test
    public void initStoresCarrierKeysAndRefusesUnknownApp() throws Exception {
        init(Host.APP_ID);
        assertEquals(1022, (int) results.get(0));
        assertFalse(SpUtils.getString(app, "ctccAppid", "").isEmpty());
        assertFalse(SpUtils.getString(app, "ctccAppkey", "").isEmpty());
        // Without setDebug, nothing is logged under the SDK's tag.
        assertTrue(ShadowLog.getLogsForTag("ProcessShanYanLogger").isEmpty());
        init("not-registered");
        assertEquals(1023, (int) results.get(1));
    }

    @Test
    public void debugLogsAndTracesCarrierInit() throws Exception {
        ProcessManager.getInstance().setDebug(true);
        init(Host.APP_ID);
        // The expected line holds the same keys read back from SpUtils, showing that the carrier
        // init received the keys the server issued.
        String carrierInit = "info s CtAuth s1 init appId=" + SpUtils.getString(app, "ctccAppid", "")
                + " appKey=" + SpUtils.getString(app, "ctccAppkey", "");
        assertTrue(Host.logged("ProcessShanYanLogger").contains(carrierInit));
    }

    @Test
    public void nextInitUploadsReportsOfNetworkSwitchAndInit() throws Exception {
        // The server, and so its reports list, is shared by every test in the JVM, so only entries
        // added after this point are counted.
        int before = Host.server.reports.size();
        init(Host.APP_ID);
        init(Host.APP_ID);
        List<Integer> processes = new ArrayList<>();
        for (JSONObject report : Host.server.reports.subList(before, Host.server.reports.size())) {
            processes.add(report.getInt("processName"));
        }
        // Process names 1 and 0 must both be among the new reports; on failure the message prints
        // the whole list.
        assertTrue(processes.toString(), processes.contains(1));
        assertTrue(processes.toString(), processes.contains(0));
    }
}
