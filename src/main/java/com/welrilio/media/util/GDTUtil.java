/*
 * Reports app events to the GDT action library when the channel selects this class. init must come
 * first; it hands the app id and secret key from MediaInfo to GDTAction. register and login ignore
 * param and report a fixed "mobile" method, and each resume logs START_APP. createRole, upgrade,
 * onPause, active, onExit and permission results do nothing.
 */
package com.welrilio.media.util;

import android.app.Activity;
import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.welrilio.media.IMediaInterface;
import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

public class GDTUtil implements IMediaInterface {
    @Override
    public void init(Context context, MediaInfo info) {
        GDTAction.init(context, info.getApp_id_content(), info.getApp_secret_key_content());
    }

    @Override
    public void register(String[] param) {
        ActionUtils.onRegister("mobile", true);
    }

    @Override
    public void login(String[] param) {
        ActionUtils.onLogin("mobile", true);
    }

    @Override
    public void createRole() {

    }

    @Override
    public void payComplete(MediaPayInfo info) {
        // Only the product fields and total charge come from info; the payment channel "wechat"
        // and currency "CNY" are constant, and the final true marks the purchase as successful.
        ActionUtils.onPurchase(info.getProduct_desc(), info.getProduct_name(), info.getProduct_id(), info.getProduct_amount(), "wechat", "CNY", info.getTotal_charge(), true);
    }

    @Override
    public void upgrade(int level) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        GDTAction.logAction("START_APP");
    }

    @Override
    public void active(Context context) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
