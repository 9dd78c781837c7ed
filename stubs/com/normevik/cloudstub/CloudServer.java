/*
 * Stands in for the app's cloud server: the HTTP API that httplib calls through Retrofit
 * (parameters as a query map, answers as JSON {code, msg, data}). It keeps what it is sent in
 * memory and answers from it. Start it with main (port from -Dcloud.port or the first argument,
 * default 18080; MQTT broker address handed out from -Dcloud.mqtt, default tcp://localhost:1883).
 */
package com.normevik.cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CloudServer {
    private static final int OK = 200;
    private static final int FAIL = 400;
    /** Parameters stored as JSON numbers; all others are kept as text. */
    private static final Set<String> NUMBERS = new HashSet<>(Arrays.asList("deviceId", "appUserId", "roomId", "type", "vid", "pid", "state"));

    private static CloudServer sInstance;
    private final Gson gson = new Gson();
    /** Path (without the leading "/") to the handler that answers it. */
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> configs = new HashMap<>();
    private final List<JsonObject> airRecords = new ArrayList<>();
    private final Map<Long, JsonObject> users = new HashMap<>();
    private final Map<Long, Integer> feedbackReplies = new HashMap<>();
    private final Map<Long, List<JsonObject>> friendMessages = new HashMap<>();
    /** Blood pressure records; one without a subUserId is a device's reading waiting to be claimed. */
    private final List<JsonObject> sphyRecords = new ArrayList<>();
    private long lastDeviceId;
    private long lastSphyId;
    private long lastRecordId;
    private HttpServer server;

    public interface Handler {
        /** Answers one call from its parameters with the whole JSON answer. */
        JsonObject handle(Map<String, String> params);
    }

    public static synchronized CloudServer getInstance() {
        if (sInstance == null) {
            sInstance = new CloudServer();
        }
        return sInstance;
    }

    private CloudServer() {
        handlers.put("api/device/add", this::addDevice);
        handlers.put("api/device/getBindCount", this::getBindCount);
        handlers.put("api/device/update", this::updateDevice);
        handlers.put("api/device/delete", this::deleteDevice);
        handlers.put("api/device/getMQTT", p -> ok(Collections.singletonMap("url", System.getProperty("cloud.mqtt", "tcp://localhost:1883"))));
        handlers.put("api/deviceConfig/saveOrUpdateDeviceConfig", this::saveDeviceConfig);
        handlers.put("api/deviceConfig/getDeviceConfigPage", this::getDeviceConfigPage);
        handlers.put("api/deDataAqi/getDeDataAqiPage", this::getAirPage);
        handlers.put("api/deDataAqi/deleteDeDataAqi", this::deleteAir);
        handlers.put("api/friend/queryUserIsExist", p -> ok(users.get(number(p, "userId", 0))));
        handlers.put("api/feedback/getNoReadCount", p -> ok(feedbackReplies.getOrDefault(number(p, "appUserId", 0), 0)));
        handlers.put("api/friend/getMyMessageNoRead", this::getFriendMessages);
        handlers.put("api/bloodPressure/getClaimList", this::getSphyClaimList);
        handlers.put("api/bloodPressure/list", this::getSphyList);
        handlers.put("api/bloodPressure/add", this::addSphy);
        handlers.put("api/bloodPressure/delete", this::deleteSphy);
        handlers.put("api/bloodPressure/deleteAll", this::deleteAllSphy);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloud.port", 18080);
        System.out.println("Cloud stand-in on http://localhost:" + getInstance().start(port) + "/");
    }

    /** Starts serving on the port (0 picks a free one) and returns the port it listens on. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Adds a handler for a path, e.g. register("api/xxx/list", p -> ok(...)). */
    public synchronized void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /**
     * Keeps one reading an air detector uploaded (its values by AirDetectorData field name,
     * e.g. "pm25", "temp") and returns the record id.
     */
    public synchronized long addAirRecord(long deviceId, long uploadTime, Map<String, ?> values) {
        JsonObject record = gson.toJsonTree(values).getAsJsonObject();
        record.addProperty("id", ++lastRecordId);
        record.addProperty("deviceId", deviceId);
        JsonObject device = devices.get(deviceId);
        if (device != null && device.has("appUserId")) {
            record.add("appUserId", device.get("appUserId"));
        }
        record.addProperty("uploadTime", uploadTime);
        record.addProperty("createTime", System.currentTimeMillis());
        airRecords.add(record);
        return lastRecordId;
    }

    /** Keeps a user's public profile, e.g. nickname, sex, birthday. */
    public synchronized void addUser(long appUserId, Map<String, ?> profile) {
        JsonObject user = gson.toJsonTree(profile).getAsJsonObject();
        user.addProperty("appUserId", appUserId);
        users.put(appUserId, user);
    }

    /** A reply to the user's feedback that the user has not read yet. */
    public synchronized void addFeedbackReply(long appUserId) {
        feedbackReplies.merge(appUserId, 1, Integer::sum);
    }

    /** A friend message to the user that the user has not read yet. */
    public synchronized void addFriendMessage(long appUserId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("content", text);
        friendMessages.computeIfAbsent(appUserId, k -> new ArrayList<>()).add(message);
    }

    /** One page ("page" from 1, "size") of the user's unread friend messages, with their total. */
    private JsonObject getFriendMessages(Map<String, String> p) {
        List<JsonObject> all = friendMessages.getOrDefault(number(p, "appUserId", 0), new ArrayList<>());
        int size = (int) number(p, "size", 20);
        int from = Math.min(all.size(), ((int) number(p, "page", 1) - 1) * size);
        Map<String, Object> data = page(all.subList(from, Math.min(all.size(), from + size)));
        data.put("total", all.size());
        return ok(data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        synchronized (this) {
            Handler handler = handlers.get(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
            if (handler == null) {
                status = 404;
                answer = fail(404, "no such path");
            } else {
                answer = handler.handle(params(exchange.getRequestURI().getRawQuery()));
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private JsonObject ok(Object data) {
        JsonObject answer = fail(OK, "success");
        answer.add("data", gson.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static long number(Map<String, String> p, String key, long def) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? def : Long.parseLong(value);
    }

    /** Copies the parameters (but the token) into the stored object. */
    private static void put(JsonObject target, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("token")) {
                continue;
            }
            if (NUMBERS.contains(e.getKey()) && e.getValue().matches("-?\\d+")) {
                target.addProperty(e.getKey(), Long.parseLong(e.getValue()));
            } else {
                target.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    private JsonObject addDevice(Map<String, String> p) {
        JsonObject device = new JsonObject();
        put(device, p);
        device.addProperty("deviceId", ++lastDeviceId);
        device.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        devices.put(lastDeviceId, device);
        return ok(device);
    }

    /** data 1 when a user other than the asking one has bound a device with this mac, else 0. */
    private JsonObject getBindCount(Map<String, String> p) {
        String mac = p.get("mac");
        long appUserId = number(p, "appUserId", 0);
        for (JsonObject device : devices.values()) {
            if (device.has("mac") && device.get("mac").getAsString().equalsIgnoreCase(mac)
                    && (!device.has("appUserId") || device.get("appUserId").getAsLong() != appUserId)) {
                return ok(1);
            }
        }
        return ok(0);
    }

    private JsonObject updateDevice(Map<String, String> p) {
        JsonObject device = devices.get(number(p, "deviceId", 0));
        if (device == null) {
            return fail(FAIL, "no such device");
        }
        p.remove("appUserId");
        put(device, p);
        return ok(device);
    }

    private JsonObject deleteDevice(Map<String, String> p) {
        long deviceId = number(p, "deviceId", 0);
        if (devices.remove(deviceId) == null) {
            return fail(FAIL, "no such device");
        }
        configs.remove(deviceId);
        return ok(null);
    }

    /** Stores the sent config (a DeviceConfigBean as JSON), its fields over the stored ones. */
    private JsonObject saveDeviceConfig(Map<String, String> p) {
        long deviceId = number(p, "deviceId", 0);
        JsonObject config = configs.get(deviceId);
        if (config == null) {
            config = new JsonObject();
            configs.put(deviceId, config);
        }
        for (Map.Entry<String, JsonElement> e : gson.fromJson(p.get("config"), JsonObject.class).entrySet()) {
            config.add(e.getKey(), e.getValue());
        }
        return ok(config);
    }

    private JsonObject getDeviceConfigPage(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject config = configs.get(number(p, "deviceId", 0));
        if (config != null) {
            list.add(config);
        }
        return ok(page(list));
    }

    /**
     * The device's air records with an id above maxId, oldest first, page "start" (from 1) of
     * pageSize; total and pages count all of them.
     */
    private JsonObject getAirPage(Map<String, String> p) {
        long deviceId = number(p, "deviceId", 0);
        long maxId = number(p, "maxId", 0);
        int pageSize = (int) number(p, "pageSize", 1000);
        int start = (int) number(p, "start", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : airRecords) {
            if (record.get("deviceId").getAsLong() == deviceId && record.get("id").getAsLong() > maxId) {
                found.add(record);
            }
        }
        int from = Math.min(found.size(), (start - 1) * pageSize);
        JsonObject answer = ok(page(found.subList(from, Math.min(found.size(), from + pageSize))));
        answer.addProperty("total", found.size());
        answer.addProperty("pages", (found.size() + pageSize - 1) / pageSize);
        return answer;
    }

    private JsonObject deleteAir(Map<String, String> p) {
        long deviceId = number(p, "deviceId", 0);
        for (Iterator<JsonObject> it = airRecords.iterator(); it.hasNext(); ) {
            if (it.next().get("deviceId").getAsLong() == deviceId) {
                it.remove();
            }
        }
        return ok(null);
    }

    /**
     * A reading a Wi-Fi blood pressure monitor sent over its own network (values in mmHg): it
     * waits to be claimed by a family member. Returns its server id (bpId).
     */
    public synchronized long addSphyReading(long deviceId, int sys, int dia, int pul, long createTime) {
        JsonObject record = new JsonObject();
        record.addProperty("bpId", ++lastSphyId);
        record.addProperty("deviceId", deviceId);
        record.addProperty("sys", String.valueOf(sys));
        record.addProperty("dia", String.valueOf(dia));
        record.addProperty("pul", pul);
        record.addProperty("unit", 0);
        record.addProperty("createTime", createTime);
        sphyRecords.add(record);
        return lastSphyId;
    }

    private static boolean is(JsonObject o, String key, Map<String, String> p) {
        return !p.containsKey(key) || o.has(key) && o.get(key).getAsString().equals(p.get(key));
    }

    /** Every reading of the device not claimed yet (maxTime is not needed to find them). */
    private JsonObject getSphyClaimList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : sphyRecords) {
            if (!record.has("subUserId") && is(record, "deviceId", p)) {
                list.add(record);
            }
        }
        return ok(page(list));
    }

    /** The user's records created after maxTime (of one sub user / device when given), oldest first. */
    private JsonObject getSphyList(Map<String, String> p) {
        long maxTime = number(p, "maxTime", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : sphyRecords) {
            if (record.has("subUserId") && is(record, "appUserId", p) && is(record, "subUserId", p) && is(record, "deviceId", p)
                    && record.get("createTime").getAsLong() > maxTime) {
                list.add(record);
            }
        }
        list.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        return ok(page(list));
    }

    /**
     * Keeps a sub user's record and answers it with its new bpId. The upload of a claimed reading
     * (same device and createTime) takes that reading's place.
     */
    private JsonObject addSphy(Map<String, String> p) {
        if (!p.containsKey("subUserId") || !p.containsKey("createTime")) {
            return fail(FAIL, "subUserId and createTime needed");
        }
        sphyRecords.removeIf(r -> !r.has("subUserId") && is(r, "deviceId", p) && is(r, "createTime", p));
        JsonObject record = new JsonObject();
        put(record, p);
        record.addProperty("bpId", ++lastSphyId);
        sphyRecords.add(record);
        return ok(record);
    }

    private JsonObject deleteSphy(Map<String, String> p) {
        List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
        sphyRecords.removeIf(r -> is(r, "appUserId", p) && ids.contains(r.get("bpId").getAsString()));
        return ok(null);
    }

    private JsonObject deleteAllSphy(Map<String, String> p) {
        sphyRecords.removeIf(r -> r.has("subUserId") && is(r, "appUserId", p) && is(r, "subUserId", p) && is(r, "deviceId", p));
        return ok(null);
    }

    private static Map<String, Object> page(List<JsonObject> list) {
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        return data;
    }
}
