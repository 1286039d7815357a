package com.chuanglan.shanyan_sdk;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide state shared by ProcessManager, its listeners and the tools.
 */
public class SdkState {
    /**
     * Read by InitCallback: when true, CtAuth traces go to the SDK log.
     */
    public static volatile boolean debugEnabled;
    public static volatile long switchStartTime;
    /** True once the auth page is open: login results then go to the OneKeyLoginListener. */
    public static volatile boolean oneKeyLoginMode;
    public static volatile long oneKeyLoginStartUptime;
    public static volatile long oneKeyLoginStartTime;
    public static volatile long oneKeyLoginStepUptime;
    /** 0 not initialised, 1 init running, 2 init done. */
    public static final AtomicInteger initState = new AtomicInteger();
    /**
     * Set by startInit and cleared when init ends. While it is set, startAuthentication queues its
     * request in pendingAuth.
     */
    public static final AtomicBoolean initRunning = new AtomicBoolean();
    /** An authentication asked for while init was running; init runs it when it ends. */
    public static final AtomicBoolean pendingAuth = new AtomicBoolean();
    public static final AtomicBoolean authRunning = new AtomicBoolean();
    /**
     * Held by a pre-fetch or auth page flow. While it is set, openLoginAuth queues its request in
     * pendingLogin.
     */
    public static final AtomicBoolean loginFlowRunning = new AtomicBoolean();
    /** An auth page asked for while a pre-fetch was running; the pre-fetch opens it. */
    public static final AtomicBoolean pendingLogin = new AtomicBoolean();
    public static final AtomicBoolean loginFailed = new AtomicBoolean();
}
