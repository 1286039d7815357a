/*
 * Collects report records in memory. report builds one JSONObject from its thirteen arguments and
 * appends it while holding the queue's lock. BackgroundTask later copies, uploads and removes
 * records under the same lock.
 */
package com.chuanglan.shanyan_sdk.tool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues one record for each step of a flow; BackgroundTask uploads the queue.
 */
public class ReportTool {
    private static final ReportTool INSTANCE = new ReportTool();
    /**
     * Package-visible and shared with BackgroundTask. Every access synchronizes on the list
     * itself, because ArrayList is not thread-safe.
     */
    final List<JSONObject> queue = new ArrayList<>();

    public static ReportTool getInstance() {
        return INSTANCE;
    }

    /**
     * startTime arrives as a string while the durations are longs, and the record keeps each as
     * given. Built from a HashMap, so the key order in the JSON is not fixed.
     */
    public void report(int code, String operator, int processName, String status, String resultCode, String message, String startTime, long duration, long stepDuration, String requestId, String innerDesc, boolean independent, boolean reset) {
        Map<String, Object> record = new HashMap<>();
        record.put("code", code);
        record.put("operator", operator);
        record.put("processName", processName);
        record.put("status", status);
        record.put("resultCode", resultCode);
        record.put("message", message);
        record.put("startTime", startTime);
        record.put("duration", duration);
        record.put("stepDuration", stepDuration);
        record.put("requestId", requestId);
        record.put("innerDesc", innerDesc);
        record.put("independent", independent);
        record.put("reset", reset);
        synchronized (queue) {
            queue.add(new JSONObject(record));
        }
    }
}
