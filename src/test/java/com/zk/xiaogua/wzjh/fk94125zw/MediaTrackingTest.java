/*
 * Checks that ZKMeidaManager routes by the channel in MediaInfo. With gdt, each manager call
 * reaches the GDT tracker, whose lines are read back from Logcat under the tag GDTAction. With an
 * unknown channel, an error is logged under Union and no GDT line appears.
 */
package com.zk.xiaogua.wzjh.fk94125zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrilio.media.ZKMeidaManager;
import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaTrackingTest {

    /**
     * Every test uses the same app id and secret; only the channel differs.
     */
    private static MediaInfo media(String channel) {
        MediaInfo info = new MediaInfo();
        info.setChannel_content(channel);
        info.setApp_id_content("1110001");
        info.setApp_secret_key_content("secret-1");
        return info;
    }

    @Test
    public void gdtChannelTracksEachEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPayInfo pay = new MediaPayInfo();
        pay.setProduct_desc("gems");
        pay.setProduct_name("60 gems");
        pay.setProduct_id("p60");
        pay.setProduct_amount(2);
        pay.setTotal_charge(1200);
        ZKMeidaManager manager = ZKMeidaManager.getSingleInstance().productTarget(media("gdt"));
        manager.init(activity);
        manager.register(new String[]{"u1"});
        manager.login(new String[]{"u1"});
        manager.pay(pay);
        manager.onResume(activity);
        // Lines appear in call order. pay passes desc, name, id, amount and charge on as type,
        // name, id, num and value, and onResume logs START_APP.
        assertEquals(Arrays.asList(
                "init actionSetId=1110001 secretKey=secret-1",
                "REGISTER method=mobile success=true",
                "LOGIN method=mobile success=true",
                "PURCHASE type=gems name=60 gems id=p60 num=2 channel=wechat currency=CNY value=1200 success=true",
                "START_APP"), Host.logged("GDTAction"));
    }

    @Test
    public void unknownChannelRunsNoTracker() throws Exception {
        // media is a static field (hence the null target). Clearing it keeps the gdt setup from
        // the other test from carrying over into the baidu run.
        Field media = ZKMeidaManager.class.getDeclaredField("media");
        media.setAccessible(true);
        media.set(null, null);
        ZKMeidaManager.getSingleInstance().productTarget(media("baidu")).register(new String[]{"u1"});
        assertTrue(Host.logged("Union").contains("媒体工具实例化出错"));
        // The unknown channel must write no tracker line at all.
        assertTrue(Host.logged("GDTAction").isEmpty());
    }
}
