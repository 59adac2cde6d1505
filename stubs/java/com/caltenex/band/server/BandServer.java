/*
 * Replacement of the app's server (none can be had): a small HTTP server on 127.0.0.1 that keeps
 * the accounts, profiles, goals, uploaded day records, avatars, connection logs and feedback the
 * app sends (in memory, seeded from stubs/data/accounts.json) and serves what the app only reads
 * (latest app and firmware versions with their files and MD5, discover content) from stubs/data.
 *
 * Start: BandServer.start(port) (0 picks a free port; returns the port), BandServer.stop();
 * from a shell: java -cp <classes>:<gson> com.caltenex.band.server.BandServer [port] [dataDir].
 * Answers are {"code":0,"msg":"","data":{...}}; any other code is a failure with its message.
 */
package com.caltenex.band.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BandServer {

    private static final int ERROR = 1;
    private static final int INVALID_TOKEN = 2;

    private static HttpServer server;
    private static ExecutorService executor;
    private static File dataDir;
    private static String baseUrl;

    /** accounts by account name; users by token */
    private static final Map<String, User> accounts = new HashMap<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, User> openIds = new HashMap<>();
    private static final List<User> users = new ArrayList<>();

    static class User {
        int id;
        String account;
        String password;
        String authCode;
        String token;
        String nickname = "";
        int sex = 1;
        int height;
        int weight;
        int birthday;
        int goalSteps = 8000;
        String imPassword = UUID.randomUUID().toString();
        byte[] avatar;
        String avatarType;
        boolean wechatBand;
        boolean officialBound;
        final TreeMap<String, Map<String, String>> sport = new TreeMap<>();
        final TreeMap<String, Map<String, String>> sleep = new TreeMap<>();
        final List<Map<String, String>> connectLogs = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    static class Request {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        byte[] body;
        String contentType;
    }

    static class Answer {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
    }

    public static synchronized int start(int port) throws IOException {
        return start(port, new File("stubs/data"));
    }

    public static synchronized int start(int port, File data) throws IOException {
        stop();
        dataDir = data;
        synchronized (accounts) {
            accounts.clear();
            tokens.clear();
            openIds.clear();
            users.clear();
            loadAccounts();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", BandServer::handle);
        server.start();
        int boundPort = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + boundPort + "/";
        return boundPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            executor.shutdownNow();
        }
    }

    /** the address the app's server setting should hold, e.g. http://127.0.0.1:8360/ */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        System.out.println("band server on " + "127.0.0.1:" + start(port, data) + ", data " + data);
    }

    private static void loadAccounts() throws IOException {
        File file = new File(dataDir, "accounts.json");
        if (!file.exists()) {
            return;
        }
        for (JsonElement element : readJson(file).getAsJsonArray()) {
            JsonObject seed = element.getAsJsonObject();
            User user = newUser(seed.get("account").getAsString(), seed.get("password").getAsString());
            tokens.remove(user.token);
            user.token = seed.get("token").getAsString();
            tokens.put(user.token, user);
            user.nickname = seed.get("nickname").getAsString();
        }
    }

    private static User newUser(String account, String password) {
        User user = new User();
        user.id = users.size() + 1;
        user.account = account;
        user.password = password;
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.add(user);
        tokens.put(user.token, user);
        if (account != null) {
            accounts.put(account, user);
        }
        return user;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = readRequest(exchange);
            synchronized (accounts) {
                answer = route(request);
            }
        } catch (Exception e) {
            answer = error(ERROR, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static Answer route(Request request) throws IOException {
        String path = request.path;
        switch (path) {
            case "user/login":
                return login(request);
            case "user/register":
                return register(request);
            case "user/auth_code":
                return authCode(request);
            case "user/reset_password":
                return resetPassword(request);
            case "user/auth_login":
                return authLogin(request);
            case "app/version":
                return appVersion();
            case "firmware/version":
                return firmwareVersion(request.params.get("version"));
            case "discover/banner":
            case "discover/event":
            case "discover/evaluation":
            case "discover/fun":
                return ok(absolute(readJson(new File(dataDir, path + ".json"))).getAsJsonObject());
            case "discover/loss":
                return weightLoss(request.params.get("page"));
        }
        if (path.startsWith("files/")) {
            return file(new File(new File(dataDir, "files"), path.substring("files/".length())));
        }
        if (path.startsWith("avatar/")) {
            return avatar(path.substring("avatar/".length()));
        }
        // the rest belongs to a signed-in user
        User user = tokens.get(request.params.get("token"));
        if (user == null) {
            return error(INVALID_TOKEN, "Invalid token, please sign in again");
        }
        switch (path) {
            case "user/info":
                return ok(userData(user));
            case "user/profile":
                return profile(user, request.params);
            case "user/bind":
                return bind(user, request);
            case "user/alter_password":
                return alterPassword(user, request);
            case "user/goal":
                user.goalSteps = Integer.parseInt(request.params.get("goal_steps"));
                return ok(new JsonObject());
            case "user/avatar":
                user.avatar = request.body;
                user.avatarType = request.contentType;
                return ok(userData(user));
            case "user/achievement":
                return achievements(user);
            case "data/sport":
                user.sport.put(request.params.get("date"), new HashMap<>(request.params));
                return ok(new JsonObject());
            case "data/sleep":
                user.sleep.put(request.params.get("date"), new HashMap<>(request.params));
                return ok(new JsonObject());
            case "log/ble_connect":
                user.connectLogs.add(new HashMap<>(request.params));
                return ok(new JsonObject());
            case "wechat/status":
                return wechatStatus(user, request.params.get("mac"));
            case "im/account":
                JsonObject im = new JsonObject();
                im.addProperty("userid", "band" + user.id);
                im.addProperty("password", user.imPassword);
                return ok(im);
            case "feedback":
                return feedback(user, request);
        }
        Answer answer = error(ERROR, "Not found: " + path);
        answer.status = 404;
        return answer;
    }

    private static Answer login(Request request) {
        User user = accounts.get(request.params.get("account"));
        if (user == null) {
            return error(ERROR, "Account does not exist");
        }
        if (!user.password.equals(request.params.get("password"))) {
            return error(ERROR, "Wrong password");
        }
        return ok(session(user));
    }

    private static Answer register(Request request) {
        String account = request.params.get("account");
        String password = request.params.get("password");
        if (isEmpty(account) || isEmpty(password)) {
            return error(ERROR, "Account and password are required");
        }
        if (accounts.containsKey(account)) {
            return error(ERROR, "Account already exists");
        }
        User user = newUser(account, password);
        if (request.params.containsKey("nickname")) {
            user.nickname = request.params.get("nickname");
        }
        return ok(session(user));
    }

    /** a real server sends the code by text message; this one prints it */
    private static Answer authCode(Request request) {
        User user = accounts.get(request.params.get("account"));
        if (user == null) {
            return error(ERROR, "Account does not exist");
        }
        user.authCode = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        System.out.println("auth code for " + user.account + ": " + user.authCode);
        return ok(new JsonObject());
    }

    private static Answer resetPassword(Request request) {
        User user = accounts.get(request.params.get("account"));
        if (user == null) {
            return error(ERROR, "Account does not exist");
        }
        if (user.authCode == null || !user.authCode.equals(request.params.get("code"))) {
            return error(ERROR, "Wrong verification code");
        }
        if (isEmpty(request.params.get("password"))) {
            return error(ERROR, "Password is required");
        }
        user.password = request.params.get("password");
        return ok(new JsonObject());
    }

    private static Answer authLogin(Request request) {
        String key = request.params.get("platform") + ":" + request.params.get("openid");
        if (isEmpty(request.params.get("openid")) || isEmpty(request.params.get("access_token"))) {
            return error(ERROR, "Authorization failed");
        }
        User user = openIds.get(key);
        if (user == null) {
            user = newUser(null, null);
            openIds.put(key, user);
        }
        return ok(session(user));
    }

    private static Answer bind(User user, Request request) {
        String account = request.params.get("account");
        String password = request.params.get("password");
        if (isEmpty(account) || isEmpty(password)) {
            return error(ERROR, "Account and password are required");
        }
        User owner = accounts.get(account);
        if (owner != null && owner != user) {
            return error(ERROR, "Account already exists");
        }
        if (user.account != null) {
            accounts.remove(user.account);
        }
        user.account = account;
        user.password = password;
        accounts.put(account, user);
        return ok(new JsonObject());
    }

    /** the fields sent are kept: nickname, sex (1 male, 0 female), height cm, weight kg, birthday year */
    private static Answer profile(User user, Map<String, String> params) {
        if (params.containsKey("nickname")) {
            user.nickname = params.get("nickname");
        }
        user.sex = intParam(params, "sex", user.sex);
        user.height = intParam(params, "height", user.height);
        user.weight = intParam(params, "weight", user.weight);
        user.birthday = intParam(params, "birthday", user.birthday);
        return ok(userData(user));
    }

    private static int intParam(Map<String, String> params, String key, int value) {
        return params.containsKey(key) ? Integer.parseInt(params.get(key)) : value;
    }

    private static Answer alterPassword(User user, Request request) {
        if (user.password == null || !user.password.equals(request.params.get("old_password"))) {
            return error(ERROR, "Wrong password");
        }
        if (isEmpty(request.params.get("new_password"))) {
            return error(ERROR, "Password is required");
        }
        user.password = request.params.get("new_password");
        return ok(new JsonObject());
    }

    private static JsonObject session(User user) {
        JsonObject data = userData(user);
        data.addProperty("token", user.token);
        return data;
    }

    private static JsonObject userData(User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("account", user.account == null ? "" : user.account);
        profile.addProperty("nickname", user.nickname);
        profile.addProperty("sex", user.sex);
        profile.addProperty("height", user.height);
        profile.addProperty("weight", user.weight);
        profile.addProperty("birthday", user.birthday);
        profile.addProperty("goal_steps", user.goalSteps);
        profile.addProperty("avatar", user.avatar == null ? "" : baseUrl + "avatar/" + user.id);
        JsonObject data = new JsonObject();
        data.add("user", profile);
        return data;
    }

    /** 1 best steps, 2 total distance in metres, 4 days the goal was met */
    private static Answer achievements(User user) {
        JsonArray list = new JsonArray();
        if (!user.sport.isEmpty()) {
            int bestSteps = -1;
            String bestDate = null;
            float distance = 0;
            int goalDays = 0;
            String lastGoalDate = null;
            for (Map.Entry<String, Map<String, String>> day : user.sport.entrySet()) {
                int steps = Integer.parseInt(day.getValue().get("steps"));
                if (steps > bestSteps) {
                    bestSteps = steps;
                    bestDate = day.getKey();
                }
                distance += Float.parseFloat(day.getValue().get("distance"));
                if (Boolean.parseBoolean(day.getValue().get("compliance"))) {
                    goalDays++;
                    lastGoalDate = day.getKey();
                }
            }
            String lastDate = user.sport.lastKey();
            list.add(achievement(1, bestSteps, 1, bestDate));
            list.add(achievement(2, Math.round(distance), user.sport.size(), lastDate));
            if (goalDays > 0) {
                list.add(achievement(4, goalDays, goalDays, lastGoalDate));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private static JsonObject achievement(int type, int present, int count, String date) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("present", present);
        item.addProperty("count", count);
        item.addProperty("date", java.sql.Date.valueOf(date).getTime());
        return item;
    }

    private static Answer wechatStatus(User user, String mac) {
        JsonObject data = new JsonObject();
        data.addProperty("wechat_band", user.wechatBand);
        data.addProperty("official_bound", user.officialBound);
        data.addProperty("qrticket", isEmpty(mac) ? "" : "band" + user.id + "-" + mac.replace(":", ""));
        return ok(data);
    }

    private static Answer feedback(User user, Request request) {
        Answer answer = new Answer();
        answer.contentType = "text/html; charset=utf-8";
        String page = "<html><body><form method=\"post\" action=\"feedback?token=" + user.token + "\">"
                + "<textarea name=\"content\"></textarea><input type=\"submit\"></form></body></html>";
        if ("POST".equals(request.method) && !isEmpty(request.params.get("content"))) {
            user.feedback.add(request.params.get("content"));
            page = "<html><body>Thank you</body></html>";
        }
        answer.body = page.getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    private static Answer appVersion() throws IOException {
        JsonObject app = readJson(new File(dataDir, "app.json")).getAsJsonObject();
        return ok(release(app));
    }

    /**
     * @param version the band's "x-MODEL-version", e.g. "MOY-NE1-1.2.6"
     */
    private static Answer firmwareVersion(String version) throws IOException {
        String[] parts = version == null ? new String[0] : version.split("-");
        if (parts.length < 3) {
            return error(ERROR, "Unknown firmware version");
        }
        JsonObject firmware = readJson(new File(dataDir, "firmware.json")).getAsJsonObject();
        JsonObject data = new JsonObject();
        JsonObject latest = firmware.has(parts[1]) ? firmware.getAsJsonObject(parts[1]) : null;
        String current = version.substring(parts[0].length() + parts[1].length() + 2);
        if (latest == null || compareVersions(latest.get("version").getAsString(), current) <= 0) {
            data.addProperty("latest", true);
            return ok(data);
        }
        data = release(latest);
        data.addProperty("version", parts[0] + "-" + parts[1] + "-" + latest.get("version").getAsString());
        data.addProperty("latest", false);
        return ok(data);
    }

    /** a release from the data files with its file's url and MD5 */
    private static JsonObject release(JsonObject entry) throws IOException {
        JsonObject data = entry.deepCopy();
        String fileName = data.remove("file").getAsString();
        data.addProperty("url", baseUrl + "files/" + fileName);
        data.addProperty("md5", md5(new File(new File(dataDir, "files"), fileName)));
        return data;
    }

    static int compareVersions(String a, String b) {
        List<Integer> x = numbers(a);
        List<Integer> y = numbers(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int diff = (i < x.size() ? x.get(i) : 0) - (i < y.size() ? y.get(i) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static List<Integer> numbers(String version) {
        List<Integer> list = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+").matcher(version);
        while (matcher.find()) {
            list.add(Integer.valueOf(matcher.group()));
        }
        return list;
    }

    private static Answer weightLoss(String page) throws IOException {
        JsonArray pages = absolute(readJson(new File(dataDir, "discover/loss.json")))
                .getAsJsonObject().getAsJsonArray("pages");
        int index = page == null ? 0 : Integer.parseInt(page);
        JsonObject data = new JsonObject();
        data.add("list", index >= 0 && index < pages.size() ? pages.get(index) : new JsonArray());
        return ok(data);
    }

    /** links in the data files are relative to the server */
    private static JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        && value.getAsString().startsWith("files/")) {
                    entry.setValue(new com.google.gson.JsonPrimitive(baseUrl + value.getAsString()));
                } else {
                    absolute(value);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                absolute(item);
            }
        }
        return element;
    }

    private static Answer avatar(String id) {
        for (User user : users) {
            if (String.valueOf(user.id).equals(id) && user.avatar != null) {
                Answer answer = new Answer();
                answer.contentType = user.avatarType == null ? "image/png" : user.avatarType;
                answer.body = user.avatar;
                return answer;
            }
        }
        Answer answer = error(ERROR, "No avatar");
        answer.status = 404;
        return answer;
    }

    private static Answer file(File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(dataDir, "files").getCanonicalPath())) {
            Answer answer = error(ERROR, "No such file");
            answer.status = 404;
            return answer;
        }
        Answer answer = new Answer();
        String name = file.getName();
        answer.contentType = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        answer.body = Files.readAllBytes(file.toPath());
        return answer;
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static Answer ok(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "");
        result.add("data", data);
        Answer answer = new Answer();
        answer.body = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    private static Answer error(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", message);
        Answer answer = new Answer();
        answer.body = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    private static JsonElement readJson(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
