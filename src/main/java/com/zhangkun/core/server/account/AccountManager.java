/*
 * Performs one login exchange with the account server. startOuth reads UNION_SERVER from the
 * manifest meta-data and, on a new thread, POSTs the params plus type as JSON to its oauth path.
 * It then parses the JSON answer and posts either onSuccess or onFailure to the main looper. A
 * code of 0 carries data.uid and data.token. Any other code, or any exception on the way, becomes
 * a failure message.
 */
package com.zhangkun.core.server.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;
import com.zhangkun.core.utils.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks to the game's account server (meta-data UNION_SERVER).
 */
public class AccountManager {

    /**
     * Exchanges a third-party login (type and its params, such as a WeChat code) for the game's
     * uid and token, on a worker thread; the callback runs on the main thread.
     */
    public void startOuth(final Context context, final String type, final Map<String, Object> params, final UnionCallBack<LoginResponse> callBack) {
        // The main-looper handler is what makes both outcomes arrive on the main thread, whichever
        // thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                // server is joined directly to oauth, so the value needs a trailing slash; a value
                // ending in /union/ gives a URL ending in /union/oauth.
                String server = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UNION_SERVER");
                // Overwrites any type key already present in params.
                JSONObject body = new JSONObject(params).put("type", type);
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "oauth").openConnection();
                // With output enabled, HttpURLConnection sends a POST carrying the body written
                // below.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                JSONObject answer;
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter reads the whole stream as one token. An empty body makes
                    // next throw, and that ends as a failure.
                    answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                // A missing code reads as -1, so only an explicit 0 counts as success.
                if (answer.optInt("code", -1) == 0) {
                    JSONObject data = answer.getJSONObject("data");
                    LoginResponse response = new LoginResponse(data.getString("uid"), data.getString("token"));
                    main.post(() -> callBack.onSuccess(response));
                    return;
                }
                // optString gives an empty message when the answer has none.
                message = answer.optString("message");
            } catch (Exception e) {
                // Catches meta-data, network and JSON errors alike. An HTTP error status makes
                // getInputStream throw, so it lands here too.
                message = e.toString();
            }
            LogUtil.d("startOuth " + type + " failed: " + message);
            // A lambda can capture only effectively final variables, and message is assigned in
            // two places.
            final String failure = message;
            main.post(() -> callBack.onFailure(failure));
        }).start();
    }
}
