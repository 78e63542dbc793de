// Stand-in for the app's backend server (not available), in-memory: the HTTP API the app calls
// (accounts, friends, data items, files, firmware, doctor mode), the file storage behind the
// upload tokens and URLs it hands out, the socket.io events (served netty-socketio, same port), and the
// urgent-alert pushes it would send through JPush (kept by registration id).
package stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Runs one in-memory server at a time on a loopback port. netty-socketio serves the socket.io
 * events, and an extra handler placed ahead of its wrong-URL handler answers every other HTTP
 * request on the same port. parse folds the query string and any form, multipart or JSON body into
 * one parameter map; handle then looks up a route by method and path, or by path for any method,
 * falls back to the prefix matches in prefixed, and runs the handler while holding the instance
 * lock, so handlers read and change the maps without further locking. The static helpers that
 * touch those maps reach the running instance through cur(), which throws until start has run, and
 * take the same lock. A socket joins emit's targets once its heartbeat event names a user together
 * with that user's current token, and leaves them on disconnect. Handlers send their events from
 * new threads, so an event may reach the app before or after the HTTP reply that caused it.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String BUCKET = "ldhealth";
    private static final String[][] ECG_FILES = {{"ecg", "ECG", ".BINARY212"}, {"rri", "RRI", ".data"},
            {"rriReal", "RRI_REAL", ".data"}, {"rTimestamp", "RTIMESTAMP", ".data"}, {"sportIntensity", "SPORT_INTENSITY", ".data"}};
    private static StubServer current;
    private static int firstPort;

    //------------------------------------------------------------------ start / stop (tests, harness)

    /**
     * Starts a fresh server and returns its base URL, e.g. http://127.0.0.1:40123: on a free loopback port the
     * first time, then on that same port again (the app keeps some URLs for the whole process).
     */
    public static synchronized String start() {
        if (firstPort != 0) {
            try {
                return start(firstPort);
            } catch (RuntimeException taken) {
                // another process took it: a free one
            }
        }
        String url = start(0);
        if (firstPort == 0) firstPort = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        return url;
    }

    public static synchronized String start(int port) {
        stop();
        for (int tries = 0; ; tries++) {
            StubServer s = new StubServer();
            try {
                s.open(port != 0 ? port : freePort());
                current = s;
                return s.base;
            } catch (RuntimeException e) {
                if (s.io != null) s.io.stop();
                if (port != 0 || tries == 4) throw e;
            }
        }
    }

    public static synchronized void stop() {
        if (current != null) {
            current.io.stop();
            current = null;
        }
    }

    public static String baseUrl() {
        return cur().base;
    }

    /** The SMS captcha last "sent" to phone (sign-up, reset or bind), or null. */
    public static String lastCaptcha(String phone) {
        synchronized (cur()) {
            return cur().lastCaptcha.get(phone);
        }
    }

    /** The devices the server keeps for the account of phone, by mac (each with its name and isDefault). */
    public static Map<String, JsonObject> devices(String phone) {
        synchronized (cur()) {
            User u = cur().byPhone.get(phone);
            return u == null ? new HashMap<>() : new LinkedHashMap<>(u.devices);
        }
    }

    /** The feedback the account of phone sent (contact, question, number of files ...), oldest first. */
    public static List<JsonObject> feedback(String phone) {
        synchronized (cur()) {
            User u = cur().byPhone.get(phone);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : cur().feedback) if (u != null && u.id.equals(str(f, "userId"))) out.add(f);
            return out;
        }
    }

    /** Stores a file under its key (e.g. userId/ECG/ecgItemId_ECG_RRI.data) as an upload would; GET /files/key serves it. */
    public static void putFile(String key, byte[] data) {
        StubServer s = cur();
        synchronized (s) {
            s.files.put(key, data);
        }
    }

    /** The friendship record phone keeps for friendPhone (nickNameFriend, isEmergencyContact ...), or null. */
    public static JsonObject friendship(String phone, String friendPhone) {
        synchronized (cur()) {
            User u = cur().byPhone.get(phone), f = cur().byPhone.get(friendPhone);
            JsonObject st = u == null || f == null ? null : cur().status(u.id, f.id);
            return st == null ? null : st.deepCopy();
        }
    }

    /** The urgent alert id last pushed to the device with this push registration id (the push's extra), or null. */
    public static String lastPush(String registrationId) {
        synchronized (cur()) {
            List<String> l = cur().pushes.get(registrationId);
            return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
        }
    }

    /** How many OSS STS credentials were handed out (the app's upload job asks for them once logged in). */
    public static int ossCredentials() {
        synchronized (cur()) {
            return cur().stsTokens.size();
        }
    }

    public static void addDoctor(String phone, String password, String name) {
        StubServer s = cur();
        synchronized (s) {
            s.addDoctor0(phone, password, name);
        }
    }

    /** Adds a firmware file to the list (official or test channel) and tells the connected apps. */
    public static String addFirmware(boolean official, String firmwareType, int major, int minor, int test,
                                     String hdType, int hdMajor, int hdMinor, byte[] data, boolean force) {
        StubServer s = cur();
        JsonObject f;
        synchronized (s) {
            JsonObject hd = obj("hdId", hdType + "-" + hdMajor + "." + hdMinor, "hdType", hdType,
                    "hdVersionMajor", hdMajor, "hdVersionMinor", hdMinor);
            JsonArray hds = new JsonArray();
            hds.add(hd);
            f = obj("firmwareId", uuid(), "firmwareType", firmwareType, "versionMajor", major, "versionMinor", minor,
                    "versionTest", test, "date", iso(System.currentTimeMillis(), true), "size", data.length, "md5", md5(data),
                    "popup", true, "force", force, "fileData", Base64.getEncoder().encodeToString(data), "official", official);
            f.add("versionListHardware", hds);
            s.firmwares.add(f);
        }
        s.emitAll("device/firmware", new LinkedHashMap<>());
        return f.get("firmwareId").getAsString();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
        System.out.println("stub server: " + baseUrl());
        Thread.currentThread().join();
    }

    private static StubServer cur() {
        StubServer s = current;
        if (s == null) throw new IllegalStateException("stub server not started");
        return s;
    }

    private static int freePort() {
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return ss.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    //------------------------------------------------------------------ state

    private static class User {
        String id, phone, pw, token, openId, jpush;
        JsonObject info, health = obj("isInfoComplete", false);
        Map<String, JsonObject> devices = new LinkedHashMap<>();
        List<String> phones = new ArrayList<>();
    }

    private static class Item {
        String userId;
        JsonObject dataItem, ecgResult, info;
    }

    private static class Ecg {
        String userId, dataItemId;
        JsonObject seg;
    }

    private String base;
    private SocketIOServer io;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>(), byOpenId = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final Map<String, String> lastCaptcha = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> friends = new HashMap<>();
    private final Set<String> applies = new HashSet<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private int messageId;
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Ecg> ecgs = new LinkedHashMap<>();
    private final Map<String, JsonObject> alerts = new HashMap<>();
    private final Map<String, List<String>> inbox = new HashMap<>();
    private final Map<String, List<String>> pushes = new HashMap<>();
    private final Map<String, JsonObject> requests = new LinkedHashMap<>();
    private final Map<String, JsonObject> doctors = new HashMap<>(), doctorTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>(), stsTokens = new HashSet<>();
    private final List<JsonObject> firmwares = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<UUID, String[]> sessions = new HashMap<>();

    //------------------------------------------------------------------ transport

    private void open(int port) {
        base = "http://127.0.0.1:" + port;
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        c.setAllowCustomRequests(true);
        c.setHttpCompression(false);
        c.setWebsocketCompression(false);
        c.setMaxHttpContentLength(256 << 20);
        io = new SocketIOServer(c);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "api", new Api());
            }
        });
        io.addEventListener("heartbeat", Map.class, (client, data, ack) -> client.sendEvent("heartbeat", heartbeat(client, data)));
        io.addDisconnectListener(client -> {
            synchronized (this) {
                sessions.remove(client.getSessionId());
            }
        });
        routes();
        addDoctor0("13900000000", "123456", "值班医生");
        io.start();
        System.out.println("stub server " + base + " (doctor account 13900000000 / 123456)");
    }

    private void addDoctor0(String phone, String password, String name) {
        doctors.put(phone, obj("id", uuid(), "name", name, "password", password, "phone", phone));
    }

    private synchronized Map<String, Object> heartbeat(SocketIOClient client, Map<?, ?> data) {
        Object token = data == null ? null : data.get("accessToken"), userId = data == null ? null : data.get("userId");
        int code = 0;
        if (token == null || userId == null || token.toString().isEmpty() || userId.toString().isEmpty()) code = 1;
        else if (byToken.get(token.toString()) == null) code = 3;
        else if (!byToken.get(token.toString()).id.equals(userId.toString())) code = 4;
        else sessions.put(client.getSessionId(), new String[]{userId.toString(), token.toString()});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        return m;
    }

    /** Sends event to every socket whose heartbeat named userId (except those holding token skipToken). */
    private void emit(String userId, String skipToken, String event, Map<String, Object> data) {
        List<SocketIOClient> to = new ArrayList<>();
        synchronized (this) {
            for (SocketIOClient cl : io.getAllClients()) {
                String[] s = sessions.get(cl.getSessionId());
                if (s != null && s[0].equals(userId) && !s[1].equals(skipToken)) to.add(cl);
            }
        }
        for (SocketIOClient cl : to) cl.sendEvent(event, data);
    }

    private void emitAll(String event, Map<String, Object> data) {
        for (SocketIOClient cl : io.getAllClients()) cl.sendEvent(event, data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static class Req {
        String method, path, header, ossToken;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        boolean blank(String... ks) {
            for (String k : ks) if (s(k) == null) return true;
            return false;
        }

        long l(String k, long d) {
            try {
                return Long.parseLong(s(k));
            } catch (Exception e) {
                return d;
            }
        }

        JsonElement j(String k) {
            try {
                return s(k) == null ? null : JsonParser.parseString(s(k));
            } catch (Exception e) {
                return null;
            }
        }

        JsonObject o(String k) {
            JsonElement e = j(k);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        JsonArray a(String k) {
            JsonElement e = j(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    private static class Resp {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new HashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private class Api extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest hr) {
            Resp r;
            try {
                r = handle(parse(hr));
            } catch (Exception e) {
                e.printStackTrace();
                r = json(err(500, "服务器错误"));
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(r.status),
                    Unpooled.wrappedBuffer(r.body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, r.type).setInt(HttpHeaderNames.CONTENT_LENGTH, r.body.length);
            r.headers.forEach((k, v) -> res.headers().set(k, v));
            boolean keep = HttpUtil.isKeepAlive(hr);
            if (keep) res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(res).addListener(keep ? ChannelFutureListener.CLOSE_ON_FAILURE : ChannelFutureListener.CLOSE);
        }
    }

    /** Query string, form, multipart and JSON bodies all land in one parameter map (keys trimmed). */
    private static Req parse(FullHttpRequest hr) throws Exception {
        Req r = new Req();
        r.method = hr.method().name();
        QueryStringDecoder q = new QueryStringDecoder(hr.uri());
        r.path = URLDecoder.decode(q.rawPath(), "UTF-8").replaceFirst("^/+", "");
        q.parameters().forEach((k, v) -> r.p.put(k.trim(), v.get(v.size() - 1)));
        r.header = hr.headers().get("accessToken");
        r.ossToken = hr.headers().get("x-oss-security-token");
        r.body = ByteBufUtil.getBytes(hr.content());
        String type = String.valueOf(hr.headers().get(HttpHeaderNames.CONTENT_TYPE)).toLowerCase();
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/form-data")) {
            HttpPostRequestDecoder d = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), hr);
            try {
                for (InterfaceHttpData data : d.getBodyHttpDatas()) {
                    if (data instanceof FileUpload) r.files.put(data.getName().trim(), ((FileUpload) data).get());
                    else if (data instanceof Attribute) r.p.put(data.getName().trim(), ((Attribute) data).getValue());
                }
            } finally {
                d.destroy();
            }
        } else if (type.contains("json") || text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey().trim(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            } catch (Exception ignored) {
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            new QueryStringDecoder(text, false).parameters().forEach((k, v) -> r.p.put(k.trim(), v.get(v.size() - 1)));
        }
        return r;
    }

    //------------------------------------------------------------------ routing

    private interface H {
        Object handle(Req r) throws Exception;
    }

    private interface UH {
        Object handle(Req r, User u) throws Exception;
    }

    private final Map<String, H> routes = new HashMap<>();

    private void on(String key, H h) {
        routes.put(key.contains(" ") ? key : "* " + key, h);
    }

    /** A route that needs a login: the token names the user, else 999. */
    private void onUser(String key, UH h) {
        on(key, r -> {
            User u = me(r);
            return u == null ? err(999, "登录已失效，请重新登录") : h.handle(r, u);
        });
    }

    private Resp handle(Req r) throws Exception {
        H h = routes.get(r.method + " " + r.path);
        if (h == null) h = routes.get("* " + r.path);
        Object out;
        synchronized (this) {
            if (h != null) out = h.handle(r);
            else out = prefixed(r);
        }
        return out instanceof Resp ? (Resp) out : json((JsonObject) out);
    }

    private Object prefixed(Req r) throws Exception {
        String p = r.path;
        if (r.method.equals("GET") && p.startsWith("files/")) return download(p.substring(6));
        if (r.method.equals("GET") && p.startsWith("manual/")) return manualPage(p.substring(7));
        if (r.method.equals("DELETE") && p.startsWith("api/v1/user/account/")) return deleteAccount(r, p.substring(20));
        if (p.startsWith("api/v1/measure-analyse/expert_analyse/")) return expertAnalyse(r, p.substring(38));
        if (r.method.equals("PUT") && p.startsWith("api/v1/user/")) return review(r, p.substring(12));
        if (r.method.equals("GET") && p.startsWith("api/v1/data/")) return doctorDataItem(r, p.substring(12));
        if (r.method.equals("PUT")) return ossPut(r);
        if (r.method.equals("POST") && p.isEmpty()) return qiniuPut(r);
        return new Resp(404, "application/json; charset=utf-8", err(404, "接口不存在").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void routes() {
        // accounts
        on("api/v1/user/signup_captcha", r -> captcha(r, "signup"));
        on("api/v1/user/reset_pass_captcha", r -> captcha(r, "reset"));
        on("api/v1/phone_captcha", r -> captcha(r, "signup"));
        on("api/v1/user/bindphone_captcha", r -> captcha(r, "bind"));
        on("api/v1/user/signup", this::signup);
        on("api/v1/user/login", this::login);
        on("api/v1/user/loginWX", this::loginWX);
        on("api/v1/user/bindphone", this::bindPhone);
        onUser("api/v1/user/bindwx", this::bindWX);
        onUser("api/v1/user/555", this::bindWX);
        onUser("api/v1/user/unbindwx", this::unbindWX);
        onUser("api/v1/user/user_wx_info", this::wxInfo);
        on("api/v1/user/verify_captcha_password", this::verifyReset);
        on("api/v1/user/reset_password", this::resetPassword);
        onUser("api/v1/user/update_password", this::updatePassword);
        onUser("api/v1/user/complete_info", (r, u) -> updateInfo(r, u, true));
        onUser("api/v1/user/update_info", (r, u) -> updateInfo(r, u, false));
        onUser("api/v1/user/update_health_state", this::updateHealth);
        onUser("api/v1/user/portrait_upload_token", this::portraitToken);
        onUser("api/v1/user/portrait_download_url", this::portraitUrl);
        onUser("api/v1/user/jpush_info", this::jpush);
        onUser("api/v1/user/logout", this::logout);
        onUser("api/v1/user/question", this::question);
        on("manual/", r -> ok(manual()));
        onUser("api/v1/user/upload_device", this::uploadDevice);
        onUser("api/v1/user/delete_device", this::deleteDevice);
        // friends, emergency contacts and phones, urgent alerts
        onUser("api/v1/user/search_user", this::searchUser);
        onUser("api/v1/user/apply_friend", this::applyFriend);
        onUser("api/v1/user/accept_friend", this::acceptFriend);
        onUser("api/v1/user/deny_friend", this::denyFriend);
        onUser("api/v1/user/cancel_friend", this::cancelFriend);
        onUser("api/v1/user/get_friend_list", this::friendList);
        onUser("api/v1/user/get_message_friend_list", this::messageList);
        onUser("api/v1/user/update_nick_name_friend", this::nickName);
        onUser("api/v1/user/update_emergency_contact_friend", this::emergencyContacts);
        onUser("api/v1/user/update_emergency_contact", this::emergencyContacts);
        onUser("api/v1/user/emergency_phones", this::emergencyPhones);
        onUser("api/v2/user/ecg_alert_friend", this::alertFriend);
        onUser("api/v2/user/ecg_alert_friend_msg_list", this::alertList);
        onUser("api/v2/user/ecg_alert_friend_msg_detail", this::alertDetail);
        // data items, ECG items, files
        onUser("api/v1/upload_messure_ecg_item", this::uploadEcgItem);
        onUser("api/v1/upload_messure_data_item", this::uploadDataItem);
        onUser("api/v1/get_data_items_ecg", (r, u) -> dataItems(r, u, false));
        onUser("api/v1/get_data_items_ecg_friend", (r, u) -> dataItems(r, u, true));
        onUser("api/v1/get_data_items_friend", (r, u) -> dataItems(r, u, true));
        onUser("api/v1/data_items_date_ecg", this::calendar);
        onUser("api/v1/delete_data_items", this::deleteDataItems);
        onUser("api/v1/get_ecg_item_segs", (r, u) -> segs(r, u, false));
        onUser("api/v1/get_ecg_item_segs_friend", (r, u) -> segs(r, u, true));
        onUser("api/v1/get_ecg_files_download_url", (r, u) -> downloadUrl(r, u, false));
        onUser("api/v1/get_ecg_files_download_url_friend", (r, u) -> downloadUrl(r, u, true));
        onUser("api/v1/ecg_data_download_url_friend", (r, u) -> downloadUrl(r, u, true));
        onUser("api/v1/get_ecg_files_upload_token", this::uploadToken);
        onUser("api/v1/ecg_data_upload_token", this::uploadToken);
        onUser("api/v1/oss/conf", this::ossConf);
        onUser("api/v1/oss/sts", this::ossSts);
        onUser("api/v1/latest_test_firmwares", (r, u) -> firmwares(r, u, false));
        onUser("api/v1/latest_official_firmwares", (r, u) -> firmwares(r, u, true));
        // doctor mode
        on("api/v1/doctor/login", this::doctorLogin);
        on("GET api/v1/user", this::patients);
        on("api/v1/user/get_user_detail", this::patientDetail);
    }

    //------------------------------------------------------------------ accounts

    private Object captcha(Req r, String purpose) {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return err(1, "手机号码格式不正确");
        String[] last = captchas.get(purpose + ":" + phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) return err(2, "请求过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(purpose + ":" + phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastCaptcha.put(phone, code);
        // No SMS gateway is called: the code is only printed and kept in lastCaptcha for tests to
        // read back, so a phone number that passes the pattern check always gets a usable code.
        System.out.println("[sms] " + purpose + " captcha for " + phone + ": " + code);
        return ok(null);
    }

    private boolean captchaOk(String purpose, String phone, String code) {
        String[] c = captchas.get(purpose + ":" + phone);
        if (c == null || !c[0].equals(code)) return false;
        captchas.put(purpose + ":" + phone, new String[]{"", c[1]});
        return true;
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = uuid();
        u.phone = phone;
        u.info = obj("userId", u.id, "name", "", "phoneCountryCode", "86", "phone", phone, "gender", 0, "height", 0,
                "weight", 0, "portraitImagePath", "", "isInfoComplete", false);
        users.put(u.id, u);
        byPhone.put(phone, u);
        return u;
    }

    /** A new login token names the user; the one it replaces stops working. */
    private String newToken(User u) {
        String old = u.token;
        if (old != null) byToken.remove(old);
        u.token = uuid();
        byToken.put(u.token, u);
        if (old != null) {
            String id = u.id, token = u.token;
            new Thread(() -> emit(id, token, "user/login", map("data", map("userId", id, "accessToken", token)))).start();
        }
        return u.token;
    }

    private JsonObject userJson(User u, boolean withToken) {
        JsonObject o = u.info.deepCopy();
        o.addProperty("userId", u.id);
        o.addProperty("phone", u.phone);
        if (withToken) o.addProperty("accessToken", u.token);
        else o.remove("accessToken");
        return o;
    }

    private JsonObject wxJson(User u) {
        String tail = u.phone.substring(u.phone.length() - 4);
        return obj("userId", u.id, "openIdWX", u.openId == null ? "" : u.openId, "nicknameWX", u.openId == null ? "" : "微信用户" + tail,
                "provinceWX", "", "cityWX", "", "countryWX", "", "sexWX", 0, "headImageUrlWX", "");
    }

    private JsonObject loginData(User u, boolean isNewUser) {
        JsonObject d = new JsonObject();
        d.add("user", userJson(u, true));
        d.add("healthState", u.health.deepCopy());
        JsonArray devs = new JsonArray();
        u.devices.values().forEach(devs::add);
        d.add("devices", devs);
        d.add("wxInfo", wxJson(u));
        d.add("meta", obj("isNewUser", isNewUser));
        return d;
    }

    private User me(Req r) {
        String t = r.s("accessToken");
        return byToken.get(t != null ? t : r.header != null ? r.header : "");
    }

    private Object signup(Req r) {
        if (r.blank("phone", "password", "captcha")) return err(1, "信息不完整");
        if (byPhone.containsKey(r.s("phone"))) return err(2, "该手机号已注册");
        if (!captchaOk("signup", r.s("phone"), r.s("captcha"))) return err(3, "验证码错误");
        User u = newUser(r.s("phone"));
        u.pw = r.s("password");
        newToken(u);
        return ok(loginData(u, true));
    }

    private Object login(Req r) {
        if (r.blank("phone", "password")) return err(1, "信息不完整");
        User u = byPhone.get(r.s("phone"));
        if (u == null) return err(2, "用户不存在");
        if (u.pw == null || !u.pw.equals(r.s("password"))) return err(3, "密码错误");
        newToken(u);
        return ok(loginData(u, false));
    }

    /** The WeChat app is absent: an authorization code names the WeChat account "o_" + code. */
    private Object loginWX(Req r) {
        if (r.blank("code")) return err(1, "信息不完整");
        String openId = "o_" + r.s("code");
        User u = byOpenId.get(openId);
        if (u == null) {
            JsonObject d = new JsonObject();
            d.add("wxInfo", obj("openIdWX", openId));
            d.add("meta", obj("isNewUser", true));
            return ok(d);
        }
        newToken(u);
        return ok(loginData(u, false));
    }

    private Object bindPhone(Req r) {
        if (r.blank("openIdWX", "phone", "captcha")) return err(1, "信息不完整");
        if (!captchaOk("bind", r.s("phone"), r.s("captcha"))) return err(3, "验证码错误");
        User u = byPhone.get(r.s("phone"));
        boolean isNew = u == null;
        if (isNew) u = newUser(r.s("phone"));
        if (byOpenId.containsKey(r.s("openIdWX")) && byOpenId.get(r.s("openIdWX")) != u) return err(4, "该微信已绑定其他账号");
        if (u.openId != null) byOpenId.remove(u.openId);
        u.openId = r.s("openIdWX");
        byOpenId.put(u.openId, u);
        newToken(u);
        JsonObject d = loginData(u, isNew);
        if (isNew) {
            // a new account has no password yet: the token lets the app set one (user/reset_password)
            String t = uuid();
            resetTokens.put(t, u.phone);
            d.getAsJsonObject("meta").addProperty("tokenResetPassword", t);
        }
        return ok(d);
    }

    private Object bindWX(Req r, User u) {
        if (r.blank("code")) return err(1, "信息不完整");
        String openId = "o_" + r.s("code");
        if (byOpenId.containsKey(openId) && byOpenId.get(openId) != u) return err(2, "该微信已绑定其他账号");
        if (u.openId != null) byOpenId.remove(u.openId);
        u.openId = openId;
        byOpenId.put(openId, u);
        JsonObject d = new JsonObject();
        d.add("wxInfo", wxJson(u));
        return ok(d);
    }

    private Object unbindWX(Req r, User u) {
        if (u.openId == null || (r.s("openIdWX") != null && !r.s("openIdWX").equals(u.openId))) return err(2, "未绑定该微信");
        byOpenId.remove(u.openId);
        u.openId = null;
        return ok(null);
    }

    private Object wxInfo(Req r, User u) {
        if (u.openId == null) return err(2, "未绑定微信");
        JsonObject wx = wxJson(u), d = new JsonObject();
        d.add("user_wx", obj("openid", u.openId, "nickname", wx.get("nicknameWX").getAsString(), "sex", 0, "province", "",
                "city", "", "country", "", "headimgurl", ""));
        return ok(d);
    }

    private Object verifyReset(Req r) {
        if (r.blank("phone", "captcha")) return err(1, "信息不完整");
        if (!byPhone.containsKey(r.s("phone"))) return err(2, "用户不存在");
        if (!captchaOk("reset", r.s("phone"), r.s("captcha"))) return err(3, "验证码错误");
        String t = uuid();
        resetTokens.put(t, r.s("phone"));
        return ok(obj("tokenResetPassword", t));
    }

    private Object resetPassword(Req r) {
        if (r.blank("phone", "password", "tokenResetPassword")) return err(1, "信息不完整");
        User u = byPhone.get(r.s("phone"));
        if (u == null) return err(2, "用户不存在");
        if (!r.s("phone").equals(resetTokens.get(r.s("tokenResetPassword")))) return err(3, "重置凭证无效");
        resetTokens.remove(r.s("tokenResetPassword"));
        u.pw = r.s("password");
        return ok(null);
    }

    private Object updatePassword(Req r, User u) {
        if (r.blank("passwordOld", "passwordNew")) return err(1, "信息不完整");
        if (u.pw != null && !u.pw.equals(r.s("passwordOld"))) return err(2, "原密码错误");
        u.pw = r.s("passwordNew");
        return ok(null);
    }

    private Object updateInfo(Req r, User u, boolean complete) {
        JsonObject in = r.o("user");
        if (in == null || (complete && r.o("healthState") == null)) return err(1, "信息不完整");
        for (Map.Entry<String, JsonElement> e : in.entrySet())
            if (!e.getKey().matches("userId|phone|accessToken|isInfoComplete")) u.info.add(e.getKey(), e.getValue());
        if (complete) {
            u.info.addProperty("isInfoComplete", true);
            u.health = r.o("healthState");
            u.health.addProperty("isInfoComplete", true);
        }
        return ok(loginData(u, false));
    }

    private Object updateHealth(Req r, User u) {
        if (r.o("healthState") == null) return err(1, "信息不完整");
        u.health = r.o("healthState");
        return ok(null);
    }

    private Object portraitToken(Req r, User u) {
        String key = u.id + "/portrait.jpg";
        return ok(obj("uploadToken", qiniuToken(key), "uploadKey", key));
    }

    private Object portraitUrl(Req r, User u) {
        String key = u.id + "/portrait.jpg";
        if (!files.containsKey(key)) return err(2, "尚未上传头像");
        return ok(obj("downloadUrl", base + "/files/" + key));
    }

    private Object jpush(Req r, User u) {
        if (r.blank("registrationId")) return err(1, "信息不完整");
        u.jpush = r.s("registrationId");
        return ok(null);
    }

    private Object logout(Req r, User u) {
        byToken.remove(u.token);
        u.token = null;
        u.jpush = null;
        return ok(null);
    }

    private Object deleteAccount(Req r, String userId) {
        User u = me(r);
        if (u == null || !u.id.equals(userId)) return err(999, "登录已失效，请重新登录");
        users.remove(u.id);
        byPhone.remove(u.phone);
        byToken.remove(u.token);
        if (u.openId != null) byOpenId.remove(u.openId);
        Map<String, JsonObject> mine = friends.remove(u.id);
        if (mine != null) for (String f : mine.keySet()) friends.getOrDefault(f, new HashMap<>()).remove(u.id);
        applies.removeIf(a -> a.startsWith(u.id + ">") || a.endsWith(">" + u.id));
        new ArrayList<>(items.keySet()).forEach(id -> {
            if (items.get(id).userId.equals(u.id)) removeItem(id);
        });
        messages.remove(u.id);
        inbox.remove(u.id);
        return ok(null);
    }

    private Object question(Req r, User u) {
        if (r.blank("question")) return err(1, "信息不完整");
        JsonObject f = obj("userId", u.id, "contact", r.s("contact"), "question", r.s("question"), "appVersion", r.s("appVersion"),
                "osType", r.s("osType"), "osVersion", r.s("osVersion"), "phoneType", r.s("phoneType"), "files", r.files.size());
        feedback.add(f);
        System.out.println("[feedback] " + f);
        return ok(null);
    }

    private JsonObject manual() {
        String[] titles = {"佩戴说明", "测量说明", "数据上传说明"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < titles.length; i++) list.add(obj("title", titles[i], "url", "manual/" + (i + 1) + ".html"));   // the app prefixes its base URL
        JsonObject d = new JsonObject();
        d.add("manual", list);
        return d;
    }

    private Object manualPage(String name) {
        JsonArray list = manual().getAsJsonArray("manual");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("url").getAsString().endsWith("/" + name)) {
                String t = e.getAsJsonObject().get("title").getAsString();
                String html = "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>";
                return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Resp(404, "text/plain", new byte[0]);
    }

    private Object uploadDevice(Req r, User u) {
        JsonObject d = r.o("device");
        if (d == null || str(d, "mac").isEmpty()) return err(1, "信息不完整");
        d.addProperty("userId", u.id);
        if (d.has("isDefault") && d.get("isDefault").getAsBoolean()) u.devices.values().forEach(x -> x.addProperty("isDefault", false));
        u.devices.put(str(d, "mac"), d);
        return ok(null);
    }

    private Object deleteDevice(Req r, User u) {
        JsonObject d = r.o("device");
        if (d == null) return err(1, "信息不完整");
        u.devices.remove(str(d, "mac"));
        return ok(null);
    }

    //------------------------------------------------------------------ friends

    private JsonObject status(String mine, String friend) {
        Map<String, JsonObject> m = friends.get(mine);
        return m == null ? null : m.get(friend);
    }

    private void message(String to, int type, String from) {
        JsonObject msg = obj("messageFriendId", ++messageId, "type", type, "userIdMine", to, "userIdFriend", from,
                "createAt", iso(System.currentTimeMillis(), true));
        JsonObject m = new JsonObject();
        m.add("msg", msg);
        m.add("user", userJson(users.get(from), false));
        messages.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
        new Thread(() -> emit(to, null, "user/friend/msg", map("type", type))).start();
    }

    private Object searchUser(Req r, User u) {
        if (r.blank("searchPhone")) return err(1, "信息不完整");
        User f = byPhone.get(r.s("searchPhone"));
        if (f == null) return err(2, "用户不存在");
        JsonObject d = new JsonObject();
        d.add("user", userJson(f, false));
        d.addProperty("alreadyFriend", status(u.id, f.id) != null ? 1 : 0);
        return ok(d);
    }

    private Object applyFriend(Req r, User u) {
        if (r.blank("requestPhone")) return err(1, "信息不完整");
        User f = byPhone.get(r.s("requestPhone"));
        if (f == null) return err(2, "用户不存在");
        if (f == u) return err(3, "不能添加自己为好友");
        if (status(u.id, f.id) != null) return err(4, "已经是好友");
        applies.add(u.id + ">" + f.id);
        message(f.id, 2, u.id);
        return ok(null);
    }

    private Object acceptFriend(Req r, User u) {
        if (r.blank("userIdFriend")) return err(1, "信息不完整");
        String f = r.s("userIdFriend");
        if (status(u.id, f) != null) return err(3, "已经是好友");
        if (!applies.remove(f + ">" + u.id)) return err(2, "对方未申请添加好友");
        applies.remove(u.id + ">" + f);
        for (String[] p : new String[][]{{u.id, f}, {f, u.id}})
            friends.computeIfAbsent(p[0], k -> new LinkedHashMap<>()).put(p[1],
                    obj("userIdMine", p[0], "userIdFriend", p[1], "nickNameFriend", "", "type", 2, "isEmergencyContact", false));
        message(f, 6, u.id);
        return ok(null);
    }

    private Object denyFriend(Req r, User u) {
        if (r.blank("userIdFriend")) return err(1, "信息不完整");
        if (applies.remove(r.s("userIdFriend") + ">" + u.id)) message(r.s("userIdFriend"), 8, u.id);
        return ok(null);
    }

    private Object cancelFriend(Req r, User u) {
        if (r.blank("userIdFriend")) return err(1, "信息不完整");
        String f = r.s("userIdFriend");
        boolean was = friends.getOrDefault(u.id, new HashMap<>()).remove(f) != null;
        friends.getOrDefault(f, new HashMap<>()).remove(u.id);
        if (was && users.containsKey(f)) message(f, 4, u.id);
        return ok(null);
    }

    private Object friendList(Req r, User u) {
        JsonArray list = new JsonArray();
        for (JsonObject st : friends.getOrDefault(u.id, new HashMap<>()).values()) {
            User f = users.get(str(st, "userIdFriend"));
            if (f == null) continue;
            JsonObject fi = new JsonObject();
            fi.add("user", userJson(f, false));
            fi.add("friendStatus", st.deepCopy());
            f.devices.values().stream().filter(d -> d.has("isDefault") && d.get("isDefault").getAsBoolean()).findFirst()
                    .ifPresent(d -> fi.add("device", d));
            list.add(fi);
        }
        return ok("friendsInfo", list);
    }

    /** New friend messages for the caller; each is delivered once. */
    private Object messageList(Req r, User u) {
        JsonArray list = new JsonArray();
        List<JsonObject> pending = messages.remove(u.id);
        if (pending != null) pending.forEach(list::add);
        return ok("messages", list);
    }

    private Object nickName(Req r, User u) {
        if (r.blank("userIdFriend") || r.s("nickNameFriend") == null) return err(1, "信息不完整");
        JsonObject st = status(u.id, r.s("userIdFriend"));
        if (st == null) return err(2, "对方不是您的好友");
        st.addProperty("nickNameFriend", r.s("nickNameFriend"));
        return ok(null);
    }

    private Object emergencyContacts(Req r, User u) {
        if (r.s("contacts") == null) return err(1, "信息不完整");
        JsonElement c = r.j("contacts");
        JsonArray list = c != null && c.isJsonObject() ? c.getAsJsonObject().getAsJsonArray("contacts") : r.a("contacts");
        for (JsonElement e : list) {
            JsonObject st = status(u.id, str(e.getAsJsonObject(), "userId"));
            if (st == null) return err(2, "对方不是您的好友");
            st.add("isEmergencyContact", e.getAsJsonObject().get("isEmergencyContact"));
        }
        return ok(null);
    }

    private Object emergencyPhones(Req r, User u) {
        if (!r.method.equals("GET")) {
            if (r.s("contacts") == null) return err(1, "信息不完整");
            for (JsonElement e : r.a("contacts")) {
                String phone = str(e.getAsJsonObject(), "phone");
                if (r.method.equals("DELETE")) u.phones.remove(phone);
                else if (!phone.matches("1\\d{10}")) return err(2, "手机号码格式不正确");
                else if (!u.phones.contains(phone)) u.phones.add(phone);
            }
        }
        JsonArray list = new JsonArray();
        u.phones.forEach(p -> list.add(obj("phone", p)));
        return ok("contacts", list);
    }

    /** An urgent alert goes to every friend the sender marked as emergency contact; the phones get an SMS. */
    private Object alertFriend(Req r, User u) {
        JsonObject msg = r.o("alertMsg"), item = r.o("dataItem");
        if (msg == null || item == null) return err(1, "信息不完整");
        String id = uuid();
        msg.addProperty("alertMsgId", id);
        for (String k : new String[]{"location", "arrhythmia", "hr"}) if (!msg.has(k)) msg.add(k, new JsonObject());
        if (!msg.getAsJsonObject("location").has("gd")) msg.getAsJsonObject("location").add("gd", new JsonObject());
        if (!msg.getAsJsonObject("arrhythmia").has("highFreqInfo")) msg.getAsJsonObject("arrhythmia").add("highFreqInfo", new JsonObject());
        item.addProperty("userId", u.id);
        JsonObject alert = new JsonObject();
        alert.add("alertMsg", msg);
        alert.add("dataItem", item);
        alerts.put(id, alert);
        for (JsonObject st : friends.getOrDefault(u.id, new HashMap<>()).values()) {
            if (!st.get("isEmergencyContact").getAsBoolean()) continue;
            inbox.computeIfAbsent(str(st, "userIdFriend"), k -> new ArrayList<>()).add(id);
            User f = users.get(str(st, "userIdFriend"));
            // Nothing is sent to JPush, which would deliver a notification to the device. The
            // alert id is only appended to the list kept under the friend's registration id, where
            // lastPush reads it back. A friend who has logged out has no registration id and gets
            // no entry, though the alert still lands in that friend's inbox.
            if (f != null && f.jpush != null) pushes.computeIfAbsent(f.jpush, k -> new ArrayList<>()).add(id);
        }
        // The SMS to each emergency phone is only printed to standard output; no message is sent.
        for (String p : u.phones) System.out.println("[sms] urgent alert from " + u.phone + " to " + p + ": " + str(msg, "des"));
        return ok(obj("alertMsgId", id));
    }

    private Object alertList(Req r, User u) {
        List<String> box = inbox.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (r.method.equals("DELETE")) {
            for (JsonElement e : r.a("alertMsgIds")) box.remove(e.getAsString());
            return ok(null);
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : box) list.add(alerts.get(id));
        JsonArray out = page(list, a -> a.getAsJsonObject("dataItem"), r.l("dateStart", 0), (int) r.l("direction", 0), (int) r.l("limit", 20));
        return ok("messages", out);
    }

    private Object alertDetail(Req r, User u) {
        if (r.blank("alertMsgId")) return err(1, "信息不完整");
        if (!inbox.getOrDefault(u.id, new ArrayList<>()).contains(r.s("alertMsgId"))) return err(2, "消息不存在");
        return ok(alerts.get(r.s("alertMsgId")));
    }

    //------------------------------------------------------------------ data items, ECG items, files

    private Object uploadEcgItem(Req r, User u) {
        JsonObject seg = r.o("ecgItem");
        if (seg == null || str(seg, "ecgItemId").isEmpty()) return err(1, "信息不完整");
        for (String k : new String[]{"hr", "breath"}) seg.add(k, r.o(k) != null ? r.o(k) : new JsonObject());
        for (String k : new String[]{"arrhythmias", "sts", "sportReports"}) seg.add(k, r.a(k));
        for (JsonElement st : seg.getAsJsonArray("sts")) {
            JsonObject o = st.getAsJsonObject();
            if (o.has("stSegments") && o.get("stSegments").isJsonPrimitive()) o.add("stSegments", JsonParser.parseString(str(o, "stSegments")));
        }
        Ecg e = new Ecg();
        e.userId = u.id;
        e.dataItemId = str(seg, "dataItemId");
        e.seg = seg;
        ecgs.put(str(seg, "ecgItemId"), e);
        String id = u.id, ecgItemId = str(seg, "ecgItemId");
        new Thread(() -> emit(id, null, "measure/has_analyse", map("errorCode", 0, "data", ecgItemId))).start();
        return ok(null);
    }

    private Object uploadDataItem(Req r, User u) {
        JsonObject di = r.o("dataItem");
        if (di == null || str(di, "dataItemId").isEmpty()) return err(1, "信息不完整");
        di.addProperty("userId", u.id);
        Item it = new Item();
        it.userId = u.id;
        it.dataItem = di;
        it.ecgResult = r.o("ecgResult") != null ? r.o("ecgResult") : new JsonObject();
        it.info = r.o("dataItemInfo") != null ? r.o("dataItemInfo") : new JsonObject();
        items.put(str(di, "dataItemId"), it);
        return ok(null);
    }

    private JsonObject itemJson(Item it) {
        String id = str(it.dataItem, "dataItemId");
        JsonObject o = new JsonObject(), res = it.ecgResult.deepCopy();
        o.add("dataItem", it.dataItem);
        o.add("dataItemInfo", it.info);
        JsonObject req = requests.get(id);
        if (req != null) {
            o.add("doctorAnalyse", obj("userId", it.userId, "id", req.get("id").getAsInt(), "result", str(req, "result"),
                    "process", req.get("process").getAsBoolean(), "doctorId", str(req, "doctorId")));
            res.addProperty("doctorResult", req.get("process").getAsBoolean() ? str(req, "result") : "解读中");
        }
        o.add("ecgResult", res);
        JsonArray list = new JsonArray();
        for (Ecg e : ecgs.values()) if (e.dataItemId.equals(id)) list.add(e.seg);
        o.add("ecgItems", list);
        return o;
    }

    private boolean isFriend(User u, String friendId) {
        return friendId != null && status(u.id, friendId) != null;
    }

    /** Own or a friend's items, paged by time: direction 0 ends before dateStart, newest first; 1 starts after it. */
    private Object dataItems(Req r, User u, boolean friend) {
        String owner = friend ? r.s("userIdFriend") : u.id;
        if (friend && !isFriend(u, owner)) return err(2, "对方不是您的好友");
        List<JsonObject> list = new ArrayList<>();
        for (Item it : items.values()) if (it.userId.equals(owner)) list.add(itemJson(it));
        String last = r.p.containsKey("lastDataItemIdOfEcg") ? r.p.get("lastDataItemIdOfEcg") : r.p.get("lastDataItemId");
        JsonArray out;
        if (last != null) {
            Item li = items.get(last);
            out = page(list, o -> o.getAsJsonObject("dataItem"), li == null ? 0 : lng(li.dataItem, "totalDateStart"), 1, Integer.MAX_VALUE);
        } else {
            out = page(list, o -> o.getAsJsonObject("dataItem"), r.l("dateStart", 0), (int) r.l("direction", 0), (int) r.l("limit", 20));
        }
        return ok("items", out);
    }

    private interface Key {
        JsonObject of(JsonObject o);
    }

    private static JsonArray page(List<JsonObject> list, Key key, long date, int direction, int limit) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list) {
            JsonObject k = key.of(o);
            if (date <= 0 || (direction == 0 ? lng(k, "totalDateEnd") < date : lng(k, "totalDateStart") > date)) l.add(o);
        }
        Comparator<JsonObject> c = Comparator.comparingLong(o -> lng(key.of(o), "totalDateStart"));
        l.sort(direction == 0 ? c.reversed() : c);
        JsonArray out = new JsonArray();
        for (int i = 0; i < l.size() && i < Math.max(limit, 1); i++) out.add(l.get(i));
        return out;
    }

    private Object calendar(Req r, User u) {
        long from = r.l("dateStart", 0), to = r.l("dateEnd", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (Item it : items.values()) {
            long s = lng(it.dataItem, "totalDateStart");
            if (it.userId.equals(u.id) && s >= from && s <= to) list.add(obj("dateStart", s, "dateEnd", lng(it.dataItem, "totalDateEnd")));
        }
        return ok("items", list);
    }

    private void removeItem(String id) {
        items.remove(id);
        new ArrayList<>(ecgs.keySet()).forEach(k -> {
            Ecg e = ecgs.get(k);
            if (e.dataItemId.equals(id)) {
                ecgs.remove(k);
                files.keySet().removeIf(f -> f.startsWith(e.userId + "/ECG/" + k + "_"));
            }
        });
    }

    private Object deleteDataItems(Req r, User u) {
        if (r.s("dataItems") == null) return err(1, "信息不完整");
        for (JsonElement e : r.a("dataItems")) {
            String id = str(e.getAsJsonObject(), "dataItemId");
            if (items.containsKey(id) && items.get(id).userId.equals(u.id)) removeItem(id);
        }
        return ok(null);
    }

    private JsonObject urls(String owner, String ecgItemId) {
        JsonObject o = new JsonObject();
        for (String[] f : ECG_FILES) o.addProperty(f[0] + "DownloadUrl", base + "/files/" + owner + "/ECG/" + ecgItemId + "_ECG_" + f[1] + f[2]);
        return o;
    }

    private JsonObject segsOf(String owner, String dataItemId) {
        JsonArray list = new JsonArray();
        for (Ecg e : ecgs.values()) {
            if (e.userId.equals(owner) && e.dataItemId.equals(dataItemId)) {
                JsonObject s = e.seg.deepCopy();
                s.add("dataDownloadUrl", urls(owner, str(s, "ecgItemId")));
                list.add(s);
            }
        }
        JsonObject d = new JsonObject();
        d.add("ecgItems", list);
        return d;
    }

    private Object segs(Req r, User u, boolean friend) {
        if (r.blank("dataItemId")) return err(1, "信息不完整");
        String owner = friend ? r.s("userIdFriend") : u.id;
        if (friend && !isFriend(u, owner)) return err(2, "对方不是您的好友");
        return ok(segsOf(owner, r.s("dataItemId")));
    }

    private Object downloadUrl(Req r, User u, boolean friend) {
        if (r.blank("ecgItemId")) return err(1, "信息不完整");
        String owner = friend ? r.s("userIdFriend") : u.id;
        if (friend && !isFriend(u, owner)) return err(2, "对方不是您的好友");
        Ecg e = ecgs.get(r.s("ecgItemId"));
        if (e == null || !e.userId.equals(owner)) return err(3, "数据不存在");
        return ok(urls(owner, r.s("ecgItemId")));
    }

    private Object uploadToken(Req r, User u) {
        if (r.blank("ecgItemId")) return err(1, "信息不完整");
        JsonObject o = new JsonObject();
        for (String[] f : ECG_FILES) {
            String key = u.id + "/ECG/" + r.s("ecgItemId") + "_ECG_" + f[1] + f[2];
            o.addProperty(f[0] + "UploadKey", key);
            o.addProperty(f[0] + "UploadToken", qiniuToken(key));
        }
        return ok(o);
    }

    /** The OSS client drops the Host header for a numeric endpoint host, so the endpoint names localhost. */
    private Object ossConf(Req r, User u) {
        return ok(obj("bucket", BUCKET, "endpoint", base.replace("127.0.0.1", "localhost")));
    }

    private Object ossSts(Req r, User u) {
        String token = uuid();
        stsTokens.add(token);
        return ok(obj("accessKeyId", "STS." + uuid().substring(0, 8), "accessKeySecret", uuid(), "securityToken", token,
                "expiration", iso(System.currentTimeMillis() + 3600_000, false), "requestId", uuid()));
    }

    /** OSS PutObject (path style /bucket/key or /key) signed with an STS token handed out above. */
    private Object ossPut(Req r) {
        // OSS rejects a request whose Authorization signature does not match the access key
        // secret, and it stops accepting STS credentials after their expiration. This check only
        // looks up the x-oss-security-token header among the tokens ossSts handed out. The
        // signature and the expiration are never checked, and a token stays valid until the server
        // stops.
        if (r.ossToken == null || !stsTokens.contains(r.ossToken))
            return new Resp(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
        String key = r.path.startsWith(BUCKET + "/") ? r.path.substring(BUCKET.length() + 1) : r.path;
        files.put(key, r.body);
        Resp res = new Resp(200, "application/xml", new byte[0]);
        res.headers.put("ETag", "\"" + md5(r.body).toUpperCase() + "\"");
        res.headers.put("x-oss-request-id", uuid());
        return res;
    }

    private String qiniuToken(String key) {
        Base64.Encoder b = Base64.getUrlEncoder();
        String policy = obj("scope", BUCKET + ":" + key, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        // A Qiniu upload token is the access key, the URL-safe Base64 of an HMAC-SHA1 of the
        // encoded policy under the secret key, and the encoded policy, and Qiniu verifies that
        // signature and the deadline. Here the middle part is the URL-safe Base64 of the key's hex
        // MD5. qiniuPut accepts a token only by finding it in uploadTokens and never checks the
        // deadline.
        String token = "stub:" + b.encodeToString(md5(key.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)) + ":"
                + b.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(token);
        return token;
    }

    /** Qiniu form upload: multipart token, key, file. */
    private Object qiniuPut(Req r) {
        String token = r.s("token");
        byte[] data = r.files.get("file");
        Resp res;
        if (token == null || !uploadTokens.contains(token) || data == null) {
            res = new Resp(401, "application/json", obj("error", "bad token").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            // The key comes from the third colon-separated part of the token, the encoded policy.
            // Its scope is "bucket:key", so stripping the bucket name and colon yields the key. An
            // explicit key form field takes precedence over it.
            String scope = str(JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split(":")[2]),
                    StandardCharsets.UTF_8)).getAsJsonObject(), "scope");
            String key = r.s("key") != null ? r.s("key") : scope.substring(BUCKET.length() + 1);
            files.put(key, data);
            // The hash returned is the hex MD5 of the data, unlike Qiniu, whose hash is its own
            // SHA-1 based etag in URL-safe Base64.
            res = new Resp(200, "application/json", obj("key", key, "hash", md5(data)).toString().getBytes(StandardCharsets.UTF_8));
        }
        res.headers.put("X-Reqid", uuid());
        return res;
    }

    private Object download(String key) {
        byte[] b = files.get(key);
        return b == null ? new Resp(404, "text/plain", new byte[0]) : new Resp(200, "application/octet-stream", b);
    }

    private Object firmwares(Req r, User u, boolean official) {
        JsonArray known = r.a("fhVersion"), out = new JsonArray();
        for (JsonObject f : firmwares) {
            if (official && !f.get("official").getAsBoolean()) continue;
            String hdId = str(f.getAsJsonArray("versionListHardware").get(0).getAsJsonObject(), "hdId");
            boolean newer = true;
            for (JsonElement e : known) {
                JsonObject k = e.getAsJsonObject();
                if (str(k, "hdId").equals(hdId) && str(k, "firmwareType").equals(str(f, "firmwareType")))
                    newer = version(f, "versionMajor", "versionMinor", "versionTest") > version(k, "versionMajor", "versionMinor", "versionTest");
            }
            if (newer) out.add(f);
        }
        JsonObject res = ok(null);
        res.add("data", out);
        return res;
    }

    private static long version(JsonObject o, String a, String b, String c) {
        return lng(o, a) * 1_000_000 + lng(o, b) * 1000 + lng(o, c);
    }

    //------------------------------------------------------------------ expert analysis and doctor mode

    private Object expertAnalyse(Req r, String dataItemId) {
        User u = me(r);
        if (u == null) return err(999, "登录已失效，请重新登录");
        Item it = items.get(dataItemId);
        if (it == null || !it.userId.equals(u.id)) return err(2, "数据不存在");
        if (!requests.containsKey(dataItemId) || requests.get(dataItemId).get("process").getAsBoolean()) {
            String name = str(u.info, "name");
            JsonObject p = obj("id", requests.size() + 1, "dataItemId", dataItemId, "username", name.isEmpty() ? u.phone : name,
                    "doctorId", "", "userId", u.id, "avatar", "", "process", false, "createDate", iso(System.currentTimeMillis(), true),
                    "processDate", "", "result", "", "hospital", "", "department", "", "createMs", System.currentTimeMillis());
            requests.put(dataItemId, p);
        }
        return ok(null);
    }

    private JsonObject doctor(Req r) {
        return r.header == null ? null : doctorTokens.get(r.header);
    }

    private Object doctorLogin(Req r) {
        if (r.blank("phone", "password")) return err(1, "信息不完整");
        JsonObject d = doctors.get(r.s("phone"));
        if (d == null) return err(2, "账号不存在");
        if (!str(d, "password").equals(r.s("password"))) return err(3, "密码错误");
        doctorTokens.values().remove(d);
        String token = uuid();
        doctorTokens.put(token, d);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        o.add("doctor", obj("id", str(d, "id"), "name", str(d, "name"), "password", "", "phone", str(d, "phone")));
        return ok(o);
    }

    /** Requests for expert analysis created in [start, end]; type true lists the reviewed ones. */
    private Object patients(Req r) {
        if (doctor(r) == null) return err(999, "登录已失效，请重新登录");
        long start = r.l("start", 0), end = r.l("end", Long.MAX_VALUE);
        boolean done = "true".equals(r.s("type"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : requests.values())
            if (lng(p, "createMs") >= start && lng(p, "createMs") <= end && p.get("process").getAsBoolean() == done) l.add(p);
        l.sort(Comparator.comparingLong((JsonObject p) -> lng(p, "createMs")).reversed());
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        JsonObject res = ok(null);
        res.add("data", out);
        return res;
    }

    private Object patientDetail(Req r) {
        if (doctor(r) == null) return err(999, "登录已失效，请重新登录");
        User u = users.get(r.s("userId"));
        if (u == null) return err(2, "用户不存在");
        // the birthday kept as the app sent it (Gson's text of a Date) goes out as the doctor pages read it, yyyy-MM-dd
        Date born = u.info.has("birthday") ? GSON.fromJson(u.info.get("birthday"), Date.class) : null;
        JsonObject o = obj("id", u.id, "phone", u.phone, "userName", str(u.info, "name"),
                "birthday", born == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(born),
                "gender", lng(u.info, "gender"), "inHospitalAt", "", "outHospitalAt", "", "doctor", "", "treatment", "",
                "userId", u.id, "hospital", "", "department", "");
        o.add("leaseList", new JsonArray());
        return ok(o);
    }

    private Object doctorDataItem(Req r, String rest) {
        if (doctor(r) == null) return err(999, "登录已失效，请重新登录");
        if (rest.equals("get_ecg_item_segs")) {
            if (r.blank("dataItemId", "userId")) return err(1, "信息不完整");
            return ok(segsOf(r.s("userId"), r.s("dataItemId")));
        }
        if (rest.equals("get_ecg_files_download_url")) {
            if (r.blank("ecgItemId", "userId")) return err(1, "信息不完整");
            Ecg e = ecgs.get(r.s("ecgItemId"));
            if (e == null || !e.userId.equals(r.s("userId"))) return err(3, "数据不存在");
            return ok(urls(e.userId, e.seg.get("ecgItemId").getAsString()));
        }
        Item it = items.get(rest);
        if (it == null) return err(2, "数据不存在");
        JsonArray list = new JsonArray();
        list.add(itemJson(it));
        return ok("items", list);
    }

    /** The doctor's interpretation of one request: PUT api/v1/user/{userId}_{dataItemId} {result}. */
    private Object review(Req r, String rest) {
        JsonObject doc = doctor(r);
        if (doc == null) return err(999, "登录已失效，请重新登录");
        int cut = rest.indexOf('_');
        String userId = cut < 0 ? rest : rest.substring(0, cut), dataItemId = cut < 0 ? "" : rest.substring(cut + 1);
        JsonObject p = requests.get(dataItemId);
        if (p == null || !str(p, "userId").equals(userId)) return err(2, "申请不存在");
        if (r.blank("result")) return err(1, "信息不完整");
        p.addProperty("result", r.s("result"));
        p.addProperty("process", true);
        p.addProperty("processDate", iso(System.currentTimeMillis(), true));
        p.addProperty("doctorId", str(doc, "id"));
        String result = r.s("result");
        new Thread(() -> emit(userId, null, "measure/expert_analyse",
                map("errorCode", 0, "data", map("dataItemId", dataItemId, "desc", result)))).start();
        return ok(null);
    }

    //------------------------------------------------------------------ helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject o = obj("errorCode", 0, "errorMsg", "");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return ok(d);
    }

    private static JsonObject err(int code, String msg) {
        return obj("errorCode", code, "errorMsg", msg);
    }

    private static Resp json(JsonObject o) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long lng(JsonObject o, String k) {
        try {
            return o.get(k).getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String uuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    private static String iso(long ms, boolean millis) {
        SimpleDateFormat f = new SimpleDateFormat(millis ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Hex MD5, 32 characters with leading zeros. */
    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
