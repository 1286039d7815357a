/*
 * Receives the code and result text of a local-number authentication, which ProcessManager posts
 * on the main thread.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
