package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the China Telecom account SDK (a carrier sign-in service, not served by any
 * registry): it keeps the keys it is initialised with and reports the init through a given logger.
 */
public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private String appId;
    private String appKey;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, TraceLogger logger) {
        this.appId = appId;
        this.appKey = appKey;
        if (logger != null) {
            logger.info("CtAuth", "init appId=" + appId + " appKey=" + appKey);
        }
    }
}
