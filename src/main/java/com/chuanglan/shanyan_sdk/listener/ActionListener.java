/*
 * Callback that receives an action's type, code and message; ProcessManager forwards auth-page
 * events to it.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
