// Stand-in for the CK account server: answers the login command on 127.0.0.1, with one
// uid per user id of an app and channel and a fresh token per login.
package com.ck.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class CKServer {

    private final HttpServer server;
    private final Map<String, String> uids = new HashMap<>();

    public CKServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        byte[] body;
        try {
            body = answer(params).toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    protected JSONObject answer(Map<String, String> params) throws Exception {
        JSONObject data = new JSONObject(params.getOrDefault("data", "{}"));
        String key = params.get("appId") + "/" + params.get("channel") + "/" + data.optString("userId");
        if ("0".equals(params.getOrDefault("appId", "0"))) {
            return new JSONObject().put("resultCode", -2).put("errMsg", "no app id");
        }
        uids.putIfAbsent(key, String.valueOf(100001 + uids.size()));
        JSONObject result = new JSONObject().put("uid", uids.get(key)).put("token", UUID.randomUUID().toString());
        return new JSONObject().put("resultCode", 0).put("result", result);
    }
}
