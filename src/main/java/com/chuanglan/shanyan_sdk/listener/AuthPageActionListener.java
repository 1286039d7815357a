/*
 * Callback for auth-page events given as type, code and message; ProcessManager implements it to
 * forward them to the caller.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface AuthPageActionListener {
    void setAuthPageActionListener(int type, int code, String message);
}
