package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

public class HttpUtils {

    /**
     * Posts the body, with the stored appId and uuid added, to the service named by the
     * SHANYAN_SERVER meta-data, and returns its JSON answer: code 0 and data, or a message. A call
     * that fails answers only the error as its message.
     */
    public static JSONObject post(Context context, String path, JSONObject body, int timeout) {
        try {
            // Missing meta-data, or no SHANYAN_SERVER entry, throws here. The catch then turns it
            // into a message-only answer.
            String server = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SHANYAN_SERVER");
            // Adds the fields to the caller's own body object. A value that was never stored is
            // sent as "".
            body.put("appId", SpUtils.getString(context, "appId", "")).put("uuid", SpUtils.getString(context, "uuid", ""));
            // The server value is joined to the path with nothing between, so it must end with the
            // path separator.
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            // The timeout applies separately to connect and to read. A 5000 ms call can therefore
            // take about 10 s.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter reads the whole stream as one token. An empty body throws
                // here and is treated as a failure.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            // Every failure, including an HTTP error status, answers a message with no code.
            // Callers' optInt then gives -1.
            return new JSONObject(Collections.singletonMap("message", e.toString()));
        }
    }
}
