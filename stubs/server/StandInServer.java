// Stand-in for the app's server, which can't be had here. It keeps accounts (phone, password,
// user id, token), device users and SMS codes in memory; an SMS code is printed on the console
// in place of being sent. VIP and trial time are unpaid (0) unless a test's own call sets them.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.compat.ApiPaths;

public class StandInServer {
    private static final int OK = 200;
    private static final int FAIL = 400;

    /**
     * A device user or an account; accounts have a phone and a password.
     */
    private static class User {
        String userId;
        String token;
        String phone;
        String password;
        long vipResidueTime;
        long tryResidueTime;
        long vipEndTime;
        boolean isFirst = true;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, User> devices = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> experienceAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final HttpServer httpServer;
    private int nextUserId = 100001;

    public StandInServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8), JsonObject.class);
                byte[] reply = gson.toJson(answer(exchange.getRequestURI().getPath(),
                        body == null ? new JsonObject() : body)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        httpServer.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        StandInServer server = new StandInServer(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /**
     * A test's own call: gives the user holding this token VIP and trial time.
     */
    public synchronized void setVip(String token, long vipResidueTime, long tryResidueTime, long vipEndTime) {
        User user = tokens.get(token);
        user.vipResidueTime = vipResidueTime;
        user.tryResidueTime = tryResidueTime;
        user.vipEndTime = vipEndTime;
    }

    /**
     * A test's own call: adds an experience account with its VIP and trial time.
     */
    public synchronized void addExperienceAccount(String account, long vipResidueTime, long tryResidueTime, long vipEndTime) {
        User user = newUser();
        user.vipResidueTime = vipResidueTime;
        user.tryResidueTime = tryResidueTime;
        user.vipEndTime = vipEndTime;
        experienceAccounts.put(account, user);
    }

    /**
     * The SMS code sent to this phone and not yet used, as the phone would receive it.
     */
    public synchronized String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized Map<String, Object> answer(String path, JsonObject in) {
        switch (path) {
            case ApiPaths.USER: {
                String deviceCode = text(in, "deviceCode");
                if (deviceCode.isEmpty()) return fail("设备码为空");
                User user = devices.get(deviceCode);
                if (user == null) {
                    user = newUser();
                    devices.put(deviceCode, user);
                } else {
                    user.isFirst = false;
                }
                return ok(userData(user));
            }
            case ApiPaths.HEARTBEAT: {
                User user = tokens.get(text(in, "token"));
                if (user == null) return fail("登录已失效，请重新登录");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("a", user.vipResidueTime);
                data.put("b", user.tryResidueTime);
                data.put("c", user.vipEndTime);
                return ok(data);
            }
            case ApiPaths.EXPERIENCE_LOGIN: {
                User user = experienceAccounts.get(text(in, "experienceAccount"));
                if (user == null) return fail("体验账号不存在");
                return ok(userData(user));
            }
            case ApiPaths.ACCOUNT_REGISTER: {
                String phone = text(in, "phone");
                if (accounts.containsKey(phone)) return fail("该手机号已注册");
                User user = newUser();
                user.phone = phone;
                user.password = text(in, "password");
                accounts.put(phone, user);
                return ok(null);
            }
            case ApiPaths.ACCOUNT_LOGIN: {
                User user = accounts.get(text(in, "phone"));
                if (user == null) return fail("该手机号未注册");
                if (!text(in, "password").equals(user.password)) return fail("密码错误");
                return accountLogin(user);
            }
            case ApiPaths.ACCOUNT_FIND_PWD: {
                User user = accounts.get(text(in, "phone"));
                if (user == null) return fail("该手机号未注册");
                user.password = text(in, "password");
                return ok(null);
            }
            case ApiPaths.ACCOUNT_UPDATE_PWD: {
                User user = tokens.get(text(in, "token"));
                if (user == null || user.phone == null) return fail("登录已失效，请重新登录");
                if (!text(in, "oldPassword").equals(user.password)) return fail("原密码错误");
                user.password = text(in, "newPassword");
                return ok(null);
            }
            case ApiPaths.SMS_CODE: {
                String phone = text(in, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok(null);
            }
            case ApiPaths.SMS_LOGIN: {
                String phone = text(in, "phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(text(in, "code"))) return fail("验证码错误");
                smsCodes.remove(phone);
                User user = accounts.get(phone);
                if (user == null) {
                    user = newUser();
                    user.phone = phone;
                    accounts.put(phone, user);
                }
                return accountLogin(user);
            }
            default:
                return fail("未知接口");
        }
    }

    private User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user);
        return user;
    }

    private Map<String, Object> accountLogin(User user) {
        Map<String, Object> data = userData(user);
        data.put("phone", user.phone);
        user.isFirst = false;
        return ok(data);
    }

    private static Map<String, Object> userData(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("token", user.token);
        data.put("vipResidueTime", user.vipResidueTime);
        data.put("tryResidueTime", user.tryResidueTime);
        data.put("vipEndTime", user.vipEndTime);
        data.put("isFirst", user.isFirst);
        return data;
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", OK);
        reply.put("msg", "success");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", FAIL);
        reply.put("msg", msg);
        return reply;
    }
}
