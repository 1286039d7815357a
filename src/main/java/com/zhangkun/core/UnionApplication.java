/*
 * Builds the process-wide WeChat API handle in onCreate and returns it from getAPI.
 * UnionSDK.wechatLogin sends its auth request through that handle, so onCreate must have run
 * first.
 */
package com.zhangkun.core;

import android.app.Application;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The game's application: registers the app with WeChat once, with the WX_APP_ID meta-data.
 */
public class UnionApplication extends Application {

    /**
     * Null until onCreate runs; getAPI returns it as it is.
     */
    private static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            String appId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("WX_APP_ID");
            api = WXAPIFactory.createWXAPI(this, appId, true);
            api.registerApp(appId);
        } catch (PackageManager.NameNotFoundException e) {
            // Reading the app's own manifest should always succeed, so failing here stops startup
            // rather than leaving api unset.
            throw new IllegalStateException(e);
        }
    }

    public static IWXAPI getAPI() {
        return api;
    }
}
