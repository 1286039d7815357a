/*
 * Builds the auth page in code: a vertical layout with the masked number from the "number" extra
 * and a login button. In onCreate it registers the page with LoginTool and the button with
 * ProcessManager. A click disables the button, stamps the login start in SdkState, informs any
 * action listener, and starts a fresh pre-fetch on a new thread. Back reports code 1011 through
 * LoginTool's listener and closes the page.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.SdkState;
import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.process.ProcessManager;
import com.chuanglan.shanyan_sdk.tool.LoginTool;
import com.chuanglan.shanyan_sdk.tool.PhoneInfoTool;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;

/**
 * The auth page: the SIM's masked number and the one-key login button.
 */
public class AuthPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView number = new TextView(this);
        number.setText(getIntent().getStringExtra("number"));
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(this::login);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(number);
        page.addView(login);
        setContentView(page);
        ProcessManager.getInstance().setLoginButton(login);
        // Lets a later closePage, such as the one after a successful token exchange, finish this
        // page.
        LoginTool.getInstance().setPage(this);
    }

    private void login(View button) {
        // Disabled so repeated taps do not start parallel fetches; nothing in this class turns it
        // back on.
        button.setClickable(false);
        SdkState.oneKeyLoginStartUptime = SystemClock.uptimeMillis();
        // Two clocks are recorded: uptime for measuring durations, and wall time for the start
        // timestamp the pre-fetch passes on.
        SdkState.oneKeyLoginStartTime = System.currentTimeMillis();
        AuthPageActionListener actionListener = LoginTool.getInstance().getAuthPageActionListener();
        if (actionListener != null) {
            actionListener.setAuthPageActionListener(3, 1, "点击一键登录");
        }
        // A fresh number and access code for the login (process 4).
        new Thread(() -> PhoneInfoTool.getInstance().getPhoneInfo(4, null, SdkState.oneKeyLoginStartUptime, SdkState.oneKeyLoginStartTime)).start();
    }

    @Override
    public void onBackPressed() {
        long uptime = SystemClock.uptimeMillis();
        // Passes the same uptime for both timing values, with status 3; the listener is called
        // before finish.
        LoginTool.getInstance().getListener().onFailure(1011, DeviceUtils.getOperatorType(this), "用户点击返回", 3, "1011", "", uptime, uptime, System.currentTimeMillis());
        finish();
    }
}
