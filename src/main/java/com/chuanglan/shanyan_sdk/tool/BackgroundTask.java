/*
 * Sends a snapshot of ReportTool's shared queue in one post to "report". On code 0 it drops just
 * the records that were sent. It holds the queue's lock only while copying and removing, so report
 * can keep adding records during the network call.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;

import com.chuanglan.shanyan_sdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads the queued reports; they stay queued when the upload fails.
 */
public class BackgroundTask {
    private static final BackgroundTask INSTANCE = new BackgroundTask();

    public static BackgroundTask getInstance() {
        return INSTANCE;
    }

    public void execute(Context context) {
        List<JSONObject> queue = ReportTool.getInstance().queue;
        List<JSONObject> reports;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The copy is what gets sent. removeAll later removes only these records, so reports
            // queued while the post is running stay for the next execute.
            reports = new ArrayList<>(queue);
        }
        JSONObject answer = HttpUtils.post(context, "report", new JSONObject(Collections.singletonMap("reports", new JSONArray(reports))), 5000);
        if (answer.optInt("code", -1) == 0) {
            synchronized (queue) {
                queue.removeAll(reports);
            }
        }
    }
}
