package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in, on this machine, for the one-key login service with its carrier gateway (/shanyan/)
 * and for the game's account server (/union/); neither can be had here. JSON POST in,
 * {"code":0,"message":..,"data":{..}} out, a code other than 0 when it refuses.
 */
public class StandInServer {
    private final String maskedNumber;
    /** appId to its carrier keys {ctccAppid, ctccAppkey}. */
    private final Map<String, String[]> apps = new HashMap<>();
    private final Set<String> uuids = new HashSet<>();
    /** Access codes not used yet, to the number and gwAuth they were issued with. */
    private final Map<String, String> accessCodes = new HashMap<>();
    private final Set<String> usedWechatCodes = new HashSet<>();
    /** Every report uploaded to /shanyan/report. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    private int lastUid = 10000;

    /**
     * Serves on 127.0.0.1:port; number is the SIM's subscriber number, appIds the registered apps.
     */
    public static StandInServer start(int port, String number, String... appIds) throws IOException {
        return new StandInServer(port, number, appIds);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
    }

    private StandInServer(int port, String number, String[] appIds) throws IOException {
        maskedNumber = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
        for (String appId : appIds) {
            apps.put(appId, new String[]{newId(), newId()});
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), request);
        } catch (JSONException e) {
            answer = refuse(e.toString());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject data = new JSONObject();
        String operator = request.optString("operator");
        switch (path) {
            case "/shanyan/init":
                String[] keys = apps.get(request.optString("appId"));
                if (keys == null) {
                    return refuse("appId not registered");
                }
                String uuid = newId();
                uuids.add(uuid);
                return ok(data.put("uuid", uuid).put("ctccAppid", keys[0]).put("ctccAppkey", keys[1]).put("preFailFlag", 3));
            case "/shanyan/phone":
            case "/shanyan/auth":
                if (!uuids.contains(request.optString("uuid"))) {
                    return refuse("uuid not issued");
                }
                if ("UNKNOWN".equals(operator)) {
                    return refuse("operator unknown");
                }
                if (path.equals("/shanyan/auth")) {
                    return ok(data.put("token", newId()));
                }
                String accessCode = newId();
                String gwAuth = "CTCC".equals(operator) ? newId() : null;
                accessCodes.put(accessCode, maskedNumber + "/" + (gwAuth == null ? "" : gwAuth));
                return ok(data.put("number", maskedNumber).put("accessCode", accessCode).putOpt("gwAuth", gwAuth));
            case "/shanyan/token":
                String issued = accessCodes.remove(request.optString("accessCode"));
                if (issued == null || !issued.equals(request.optString("number") + "/" + request.optString("gwAuth"))) {
                    return refuse("access code not issued or used");
                }
                return ok(data.put("token", newId()));
            case "/shanyan/report":
                JSONArray received = request.optJSONArray("reports");
                for (int i = 0; i < received.length(); i++) {
                    reports.add(received.getJSONObject(i));
                }
                return ok(data.put("received", received.length()));
            case "/union/oauth":
                String code = request.optString("code");
                if (code.isEmpty() || !usedWechatCodes.add(code)) {
                    return refuse("code empty or used");
                }
                return ok(data.put("uid", String.valueOf(++lastUid)).put("token", newId()));
            default:
                return refuse("no such path: " + path);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    private static JSONObject refuse(String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 1);
        answer.put("message", message);
        return new JSONObject(answer);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
