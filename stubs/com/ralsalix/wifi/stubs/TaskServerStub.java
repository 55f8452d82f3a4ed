/*
 * Runs a loopback HTTP server whose handlers are each synchronized on the instance, so they share
 * one per-device map safely; each reads a URL-encoded form body and looks up the device_id field,
 * creating a record on first sight. The wheel paths only report state. The coin paths spend one
 * draw on a uniformly random slot for task_id 44 and add its coins. For task_id 45 they grant
 * three draws, but only once five minutes have passed since the last grant. Every reply goes out
 * with HTTP status 200, and refusals differ only by their JSON code.
 */
package com.ralsalix.wifi.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the task server that ApiUrls names, which can't be had here. It serves the four
 * paths of ApiUrls over plain HTTP on 127.0.0.1 as form posts, and computes every answer from the
 * request and the state it keeps per device_id: the draws left, the coin total and when the last
 * video reward was given. A success has code "0"; a refusal another code and a message.
 */
public class TaskServerStub {

    /** Coins of the slots "1th" to "8th". */
    public static final int[] SLOT_COINS = {10, 20, 50, 100, 200, 500, 1000, 5};
    /**
     * Place of each slot in LotteryView's spin order: the labels fill cells 0-3 and 5-8, and the
     * spin walks the cells 0, 1, 2, 5, 8, 7, 6, 3.
     */
    public static final int[] WHEEL_POSITIONS = {0, 1, 2, 7, 3, 6, 5, 4};
    static final int VIDEO_DRAWS = 3;
    static final long VIDEO_INTERVAL_MS = 5 * 60 * 1000L;

    private final HttpServer server;
    private final int initialDraws;
    private final Map<String, Device> devices = new HashMap<>();
    private final Random random = new Random();

    private static class Device {
        int draws;
        long coins;
        long lastVideoAt;
    }

    /** Listens on 127.0.0.1 at the port (0 picks a free one); each new device starts with initialDraws. */
    public TaskServerStub(int port, int initialDraws) throws IOException {
        this.initialDraws = initialDraws;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/taskVisitor/bigWheel", this::bigWheel);
        server.createContext("/api/bigWheel", this::bigWheel);
        server.createContext("/api/taskVisitor/fetchCoin", this::fetchCoin);
        server.createContext("/api/task/fetch-coin", this::fetchCoin);
        server.start();
    }

    /** The address to give the app as its "wifi.api.host" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void bigWheel(HttpExchange exchange) throws IOException {
        Device device = device(readForm(exchange));
        JsonObject data = new JsonObject();
        for (int slot = 0; slot < SLOT_COINS.length; slot++) {
            JsonObject item = new JsonObject();
            item.addProperty("task_id", "44");
            item.addProperty("coins", String.valueOf(SLOT_COINS[slot]));
            item.addProperty("seconds", String.valueOf(secondsToNextVideo(device)));
            item.addProperty("wheel_position", String.valueOf(WHEEL_POSITIONS[slot]));
            data.add((slot + 1) + "th", item);
        }
        JsonObject reply = reply("0", "ok");
        reply.addProperty("count", String.valueOf(device.draws));
        reply.add("data", data);
        send(exchange, reply);
    }

    private synchronized void fetchCoin(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        Device device = device(form);
        String taskId = form.get("task_id");
        JsonObject data = new JsonObject();
        data.addProperty("task_id", taskId);
        if ("44".equals(taskId)) {
            if (device.draws <= 0) {
                send(exchange, reply("1", "抽奖次数已用完，看视频可再得" + VIDEO_DRAWS + "次"));
                return;
            }
            int slot = random.nextInt(SLOT_COINS.length);
            device.draws--;
            device.coins += SLOT_COINS[slot];
            data.addProperty("wheel_position", String.valueOf(WHEEL_POSITIONS[slot]));
            data.addProperty("incr_coins", String.valueOf(SLOT_COINS[slot]));
            data.addProperty("coins", String.valueOf(device.coins));
            data.addProperty("money", String.format(Locale.US, "%.2f", device.coins / 10000.0));
            data.addProperty("seconds", String.valueOf(secondsToNextVideo(device)));
        } else if ("45".equals(taskId)) {
            long seconds = secondsToNextVideo(device);
            if (seconds > 0) {
                send(exchange, reply("2", seconds + "秒后才能再看视频"));
                return;
            }
            device.draws += VIDEO_DRAWS;
            device.lastVideoAt = System.currentTimeMillis();
        } else {
            send(exchange, reply("3", "没有这个任务"));
            return;
        }
        data.addProperty("count", String.valueOf(device.draws));
        JsonObject reply = reply("0", "ok");
        reply.add("data", data);
        send(exchange, reply);
    }

    private Device device(Map<String, String> form) {
        Device device = devices.get(form.get("device_id"));
        if (device == null) {
            device = new Device();
            device.draws = initialDraws;
            devices.put(form.get("device_id"), device);
        }
        return device;
    }

    private long secondsToNextVideo(Device device) {
        if (device.lastVideoAt == 0) {
            return 0;
        }
        long left = device.lastVideoAt + VIDEO_INTERVAL_MS - System.currentTimeMillis();
        return left > 0 ? (left + 999) / 1000 : 0;
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
