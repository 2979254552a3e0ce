/*
 * Stand-in for the bike-sharing backend (the app server behind ApiUrls, which cannot be had here).
 * A small HTTP server on 127.0.0.1 that answers every action of BikeApi, posted to
 * "//bike/appserver/api" (the double slash is tolerated), from state it keeps in memory: users by
 * phone, the SMS codes it sent, deposits and balances, bikes and their positions, rides and their
 * orders, trips with positions, ride tickets, transactions, credit records, system messages,
 * announcements, banners, reports, feedback and uploaded photos, and a plain HTML page for each
 * getPage type. Replies to the file-upload actions carry result_data DES-encrypted (the app's
 * cn.sinata.util.DES decrypts it).
 *
 * What the real backend gets from outside is done here by a call: there is no SMS gateway (a code is
 * logged and read with lastCode), no payment provider (payOrder stands in for its paid notice), no
 * lock hardware (lockClosed stands in for a lock reporting it closed), no back office (approveRealName,
 * freeze); pushes go through the JPush stand-in to the app's receiver (or to another pushSender).
 */
package com.lantavex.bike.server;

import cn.jpush.android.api.JPushInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BikeServer {

    /** Bikes within this distance of the asked point are "nearby". */
    public static final double NEARBY_RADIUS_METERS = 1000;

    /** Fare: START_PRICE for every START_MINUTES begun (N1/N2/N3 of the end-of-ride summary). */
    public static final int START_PRICE = 1;
    public static final int START_MINUTES = 30;
    /** Below CREDIT_LIMIT credit a floating fee of FLOAT_PRICE for every FLOAT_MINUTES begun is added (M1/M2/M3). */
    public static final int CREDIT_LIMIT = 60;
    public static final int FLOAT_MINUTES = 30;
    public static final int FLOAT_PRICE = 1;
    /** Ride ticket an inviter gets for each user registering with the inviter's phone as invite code. */
    public static final double INVITE_REWARD = 2;

    /** Events the app's push receiver turns into EventBus ids. */
    public static final int PUSH_RIDE_STARTED = 4099;
    public static final int PUSH_RIDE_ENDED = 4100;
    public static final int PUSH_ACCOUNT_FROZEN = 4102;
    public static final int PUSH_REAL_NAME_STATUS = 4105;

    private static final String API_PATH = "/bike/appserver/api";
    private static final String UPLOAD_PATH = "/bike/upload/";
    private static final Set<String> FILE_ACTIONS = new HashSet<>(Arrays.asList("bicycleFault", "otherPro",
            "reportIllegalStop", "closingTheLock", "modifyUserInfo", "bicycleParkingPlan",
            "realNameAuthentication", "feedBack", "appeal"));
    private static final String[] PAGE_TITLES = {null, "用户指南", "用户协议", "押金说明", "充值协议", "关于我们",
            "使用说明", "信用规则解读", "奖励规则", "帮助说明", "注册与登录", "车费与押金", "信用问题", "还车相关", null,
            "扫码使用帮助"};

    /** A registered user; tests may read and change the fields. */
    public static class User {
        public final int id;
        public String phone;
        public String nickName;
        public String name = "";
        public String idCardNo = "";
        public String nationality = "";
        public String headPortraitUrl = "";
        public String registrationId = "";
        /** 1 unpaid, 2 paid. */
        public int depositStatus = 1;
        /** 1 not verified, 2 waiting for review, 3 verified. */
        public int realNameAuthStatus = 1;
        /** 1 normal, 2 frozen. */
        public int userStatus = 1;
        public int role = 1;
        public int creditScore = 100;
        public double balance;
        public double deposit;
        public int invCount;
        public double profitCount;
        public int shares;
        /** Newest first; keys as the app reads them. */
        public final List<JSONObject> transactions = new ArrayList<>();
        public final List<JSONObject> rideTickets = new ArrayList<>();
        public final List<JSONObject> creditRecords = new ArrayList<>();
        public final List<JSONObject> messages = new ArrayList<>();

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        }
    }

    /** A bike with its lock; ride is the ride in progress (lock open), null when locked. */
    public static class Bike {
        public final int id;
        public final String number;
        public double latitude;
        public double longitude;
        public Ride ride;

        Bike(int id, String number, double latitude, double longitude) {
            this.id = id;
            this.number = number;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** A ride (the app's "order"); endMillis is 0 while riding. */
    public static class Ride {
        public final int id;
        public final User user;
        public final Bike bike;
        public long startMillis;
        public long endMillis;
        /** {latitude, longitude} from the unlock point on. */
        public final List<double[]> positions = new ArrayList<>();
        public double price;
        public double floatPrice;
        public double ticketPrice;
        public String ticketTitle = "";
        public double payPrice;

        Ride(int id, User user, Bike bike, long startMillis) {
            this.id = id;
            this.user = user;
            this.bike = bike;
            this.startMillis = startMillis;
        }

        /** Minutes begun since the unlock (up to the end once ended). */
        public int minutes() {
            long end = endMillis != 0 ? endMillis : System.currentTimeMillis();
            return (int) ((Math.max(0, end - startMillis) + 59999) / 60000);
        }

        public double meters() {
            double sum = 0;
            for (int i = 1; i < positions.size(); i++) {
                sum += distance(positions.get(i - 1)[0], positions.get(i - 1)[1], positions.get(i)[0], positions.get(i)[1]);
            }
            return sum;
        }

        /** 40 kcal a km. */
        public double calories() {
            return meters() / 1000 * 40;
        }

        /** 75 g of CO2 saved a km. */
        public double carbon() {
            return meters() / 1000 * 75;
        }
    }

    /** A report sent to customer service (faults, parking, appeals, feedback, ...). */
    public static class Report {
        public final String action;
        public final Map<String, String> params;
        /** URLs of the uploaded photos. */
        public final List<String> photos = new ArrayList<>();

        Report(String action, Map<String, String> params) {
            this.action = action;
            this.params = params;
        }
    }

    /** Order of a payment (type "1" deposit, "2" recharge). */
    private static class PayOrder {
        final String number;
        final User user;
        final String type;
        final String payType;
        final double money;
        boolean paid;

        PayOrder(String number, User user, String type, String payType, double money) {
            this.number = number;
            this.user = user;
            this.type = type;
            this.payType = payType;
            this.money = money;
        }
    }

    /** An action's refusal: answered with result_code 1 and this message. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /** Receives each push: the user it is for (alias: phone, and registration id) and JSON text {"type": event id, "content": {...}}. */
    public volatile BiConsumer<User, String> pushSender =
            (user, message) -> JPushInterface.deliverCustomMessage(user.phone, user.registrationId, message, null);
    /** The deposit asked for (getPaymentDeposit). */
    public String depositAmount = "99";
    public final List<Report> reports = new ArrayList<>();

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final List<JSONObject> announcements = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextOrderNumber = 1;
    private String brokenReply;
    private HttpServer server;

    // ------------------------------------------------------------------ life cycle

    /** Starts on a free port of 127.0.0.1. */
    public void start() {
        start(0);
    }

    public synchronized void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:PORT", the value for the bike.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ what a test or the start uses

    /** The last verification code "sent" to phone (null if none is waiting). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Registers a user ready to ride: deposit paid, real name verified. */
    public synchronized User addUser(String phone) {
        User user = register(phone);
        user.depositStatus = 2;
        user.deposit = Double.parseDouble(depositAmount);
        user.realNameAuthStatus = 3;
        return user;
    }

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized void setBalance(String phone, double balance) {
        usersByPhone.get(phone).balance = balance;
    }

    /** Places a locked bike. */
    public synchronized Bike addBike(String number, double latitude, double longitude) {
        Bike bike = new Bike(bikes.size() + 1, number, latitude, longitude);
        bikes.put(number, bike);
        return bike;
    }

    public synchronized Bike bike(String number) {
        return bikes.get(number);
    }

    public synchronized void addRideTicket(String phone, String title, double price) {
        JSONObject ticket = record("title", title, "price", price, "effectiveDate", date(30), "status", "");
        usersByPhone.get(phone).rideTickets.add(0, ticket);
    }

    /** type 1 credit gained, 2 credit lost; bicId is the bike's id. */
    public synchronized void addCreditRecord(String phone, String title, int type, int credit, int bicId) {
        User user = usersByPhone.get(phone);
        user.creditScore += type == 1 ? credit : -credit;
        user.creditRecords.add(0, record("title", title, "createDate", now(), "type", type, "credit", credit, "bicId", bicId));
    }

    public synchronized void addMessage(String phone, String title, String content) {
        message(usersByPhone.get(phone), title, content);
    }

    public synchronized void addAnnouncement(String title, String imgUrl, String detailsUrl) {
        announcements.add(0, record("title", title, "createDate", now(), "imgUrl", imgUrl, "detailsUrl", detailsUrl));
    }

    public synchronized void addBanner(String title, String bannerUrl, String externalPageUrl, String internalPageUrl, boolean jump) {
        banners.add(record("title", title, "remarks", "", "bannerUrl", bannerUrl, "externalPageUrl", externalPageUrl,
                "internalPageUrl", internalPageUrl, "jump", jump));
    }

    /** The lock of bicycleNumber reports closed: the ride on it ends and its rider gets the ride-ended push. */
    public synchronized void lockClosed(String bicycleNumber) {
        Bike bike = bikes.get(bicycleNumber);
        if (bike != null && bike.ride != null) {
            Ride ride = bike.ride;
            endRide(ride);
            push(ride.user, PUSH_RIDE_ENDED, record("id", ride.id, "bicycleNumber", bike.number));
        }
    }

    /** Number of the user's newest payment order (null if none). */
    public synchronized String lastPayOrder(String phone) {
        String last = null;
        for (PayOrder order : payOrders.values()) {
            if (order.user == usersByPhone.get(phone)) {
                last = order.number;
            }
        }
        return last;
    }

    /** The payment provider reports the order paid: deposit paid or balance topped up. */
    public synchronized void payOrder(String number) {
        PayOrder order = payOrders.get(number);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        String payType = "1".equals(order.payType) ? "微信" : "支付宝";
        if ("1".equals(order.type)) {
            order.user.depositStatus = 2;
            order.user.deposit = order.money;
            transaction(order.user, "缴纳押金", order.money, payType);
        } else {
            order.user.balance += order.money;
            transaction(order.user, "余额充值", order.money, payType);
        }
    }

    /** Back office accepts a foreign user's ID photos. */
    public synchronized void approveRealName(String phone) {
        User user = usersByPhone.get(phone);
        user.realNameAuthStatus = 3;
        message(user, "实名认证", "您的实名认证已通过");
        push(user, PUSH_REAL_NAME_STATUS, record("realNameAuthStatus", 3));
    }

    /** Back office freezes an account. */
    public synchronized void freeze(String phone) {
        User user = usersByPhone.get(phone);
        user.userStatus = 2;
        push(user, PUSH_ACCOUNT_FROZEN, new JSONObject());
    }

    /** The next API request is answered with body as it is (a broken server), whatever it asks. */
    public synchronized void breakNextReply(String body) {
        brokenReply = body;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = path(exchange.getRequestURI());
            if (path.startsWith(UPLOAD_PATH)) {
                byte[] photo;
                synchronized (this) {
                    photo = uploads.get(path.substring(UPLOAD_PATH.length()));
                }
                send(exchange, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
                return;
            }
            if (!path.equals(API_PATH)) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            List<Requests.Part> files = new ArrayList<>();
            Requests.parseQuery(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(exchange.getRequestMethod())) {
                Requests.parseBody(exchange, params, files);
            } else if ("getPage".equals(params.get("action"))) {
                String page = page(params.get("type"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply = answer(params, files);
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request path with repeated slashes collapsed ("//bike/x" arrives as authority "bike"). */
    private static String path(URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "/" + uri.getRawAuthority() + path;
        }
        return path.replaceAll("/{2,}", "/");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON envelope {result_code, message, result_data} for one action. */
    private synchronized String answer(Map<String, String> params, List<Requests.Part> files) {
        if (brokenReply != null) {
            String reply = brokenReply;
            brokenReply = null;
            return reply;
        }
        String action = params.get("action");
        JSONObject reply = new JSONObject();
        try {
            String[] message = {"成功"};
            JSONObject data = act(action == null ? "" : action, params, files, message);
            reply.put("result_code", 0);
            reply.put("message", message[0]);
            if (data != null) {
                reply.put("result_data", FILE_ACTIONS.contains(action) ? encrypt(data.toString()) : data);
            }
        } catch (Refusal e) {
            put(reply, "result_code", 1);
            put(reply, "message", e.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply.toString();
    }

    // ------------------------------------------------------------------ the 40 actions

    /** Runs one action; sets message[0] to the success message and returns result_data (or null). */
    private JSONObject act(String action, Map<String, String> p, List<Requests.Part> files, String[] message) {
        User user;
        switch (action) {
            case "getVerificationCode":
            case "sendVerificationCode":
                sendCode(p.get("phone"));
                message[0] = "验证码已发送";
                return null;
            case "phoneVerification":
                message[0] = "登录成功";
                return profile(login(p.get("phone"), p.get("verCode"), p.get("invCode"), p.get("registrationId")));
            case "nearbyBike":
                return nearbyBike(usersById.get(toInt(p.get("userId"))), toDouble(p.get("latitude")), toDouble(p.get("longitude")));
            case "myTrip":
                user = user(p);
                List<JSONObject> trips = new ArrayList<>();
                for (Ride ride : ridesOf(user, true)) {
                    trips.add(record("id", ride.id, "createDate", format(ride.startMillis), "bicycleNumber", ride.bike.number,
                            "ridingTime", ride.minutes(), "cyclingCostLong", ride.price, "dateTime", format(ride.endMillis)));
                }
                return list("orders", trips, p);
            case "itineraryDetails":
                return tripDetail(ride(user(p), p.get("orderId")));
            case "getPaymentDeposit":
                user(p);
                return record("paymentDeposit", depositAmount);
            case "placeAnOrder":
                return record("number", placeOrder(user(p), p.get("type"), p.get("payType"), p.get("money")).number);
            case "payDemoActivity": {
                PayOrder order = order(p.get("out_trade_no"));
                String info = "out_trade_no=" + order.number + "&subject=" + p.get("subject") + "&body=" + p.get("body")
                        + "&total_amount=" + p.get("price") + "&type=" + p.get("type");
                return record("payInfo", info + "&sign=" + Integer.toHexString(info.hashCode()));
            }
            case "wxPayCreateOrder": {
                PayOrder order = order(p.get("out_trade_no"));
                String nonce = Long.toHexString(random.nextLong());
                long timestamp = System.currentTimeMillis() / 1000;
                return record("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + order.number,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(timestamp),
                        "sign", Integer.toHexString((order.number + nonce + timestamp + p.get("total_fee")).hashCode()));
            }
            case "chinaRealNameAuthentication":
                user = user(p);
                require(!empty(p.get("name")), "请输入名字");
                require(p.get("idCardNo") != null && p.get("idCardNo").matches("\\d{17}[\\dXx]"), "身份证号码格式不正确");
                user.name = p.get("name");
                user.idCardNo = p.get("idCardNo");
                user.realNameAuthStatus = 3;
                message[0] = "认证成功";
                return profile(user);
            case "unlock":
                message[0] = "开锁成功";
                return record("id", String.valueOf(unlock(user(p), p.get("lockCode")).id));
            case "checkUnlockSuccess": {
                Ride ride = ride(user(p), p.get("orderId"));
                require(ride.endMillis == 0, "行程已结束");
                return rideFigures(ride);
            }
            case "getTransactionDetails":
                return list("transactionDetails", user(p).transactions, p);
            case "myRideTicket":
                return list("rideTickets", user(p).rideTickets, p);
            case "canNotOpenTheLock":
            case "bicycleFault":
            case "otherPro":
            case "reportIllegalStop":
            case "bicycleParkingPlan":
                user(p);
                message[0] = "提交成功，感谢您的反馈";
                return record("id", report(action, p, files));
            case "closingTheLock": {
                user = user(p);
                Bike bike = bikes.get(p.get("bicycleNumber"));
                if (bike != null && bike.ride != null && bike.ride.user == user) {
                    endRide(bike.ride);
                }
                message[0] = "提交成功";
                return record("id", report(action, p, files));
            }
            case "uploadBicyclePosition": {
                Ride ride = activeRide(user(p));
                require(ride != null, "没有进行中的行程");
                ride.bike.latitude = toDouble(p.get("latitude"));
                ride.bike.longitude = toDouble(p.get("longitude"));
                ride.positions.add(new double[]{ride.bike.latitude, ride.bike.longitude});
                return rideFigures(ride);
            }
            case "lastOrder": {
                List<Ride> all = ridesOf(user(p), false);
                if (all.isEmpty()) {
                    return new JSONObject();
                }
                Ride ride = all.get(0);
                return record("id", ride.id, "bicycleNumber", ride.bike.number, "createDate", format(ride.startMillis),
                        "endDate", ride.endMillis == 0 ? "" : format(ride.endMillis));
            }
            case "recommendedFriends":
                user = user(p);
                return record("invitationCodeGaveRideTickets", money(INVITE_REWARD), "invCount", String.valueOf(user.invCount),
                        "profitCount", money(user.profitCount));
            case "getBanner":
                return record("banners", new JSONArray(banners));
            case "getUserInfo":
                return profile(user(p));
            case "modifyUserInfo":
                user = user(p);
                require(!empty(p.get("nickName")), "昵称不能为空");
                user.nickName = p.get("nickName");
                if (!files.isEmpty()) {
                    user.headPortraitUrl = upload(files.get(0));
                }
                message[0] = "修改成功";
                return record("headPortraitUrl", user.headPortraitUrl, "nickName", user.nickName);
            case "retreatDeposit":
                user = user(p);
                require(user.depositStatus == 2, "您还没有缴纳押金");
                require(activeRide(user) == null, "骑行中不能退押金");
                refundDeposit(user);
                message[0] = "退押金申请成功";
                return null;
            case "getPage": {
                String title = title(p.get("type"));
                require(title != null, "页面不存在");
                return record("title", title, "url", url() + API_PATH + "?action=getPage&type=" + p.get("type"));
            }
            case "modifyPhone":
                modifyPhone(user(p), p.get("oldePhone"), p.get("newPhone"), p.get("verCode"));
                message[0] = "手机号修改成功";
                return null;
            case "share":
                user(p).shares++;
                message[0] = "分享成功";
                return null;
            case "realNameAuthentication":
                user = user(p);
                require(!empty(p.get("name")) && !empty(p.get("certificateNumber")) && !empty(p.get("nationality")), "请填写完整信息");
                require(files.size() >= 2, "请上传证件照片");
                user.name = p.get("name");
                user.idCardNo = p.get("certificateNumber");
                user.nationality = p.get("nationality");
                user.realNameAuthStatus = 2;
                message[0] = "提交成功，等待审核";
                return record("id", report(action, p, files));
            case "creditRecord": {
                user = user(p);
                int type = toInt(p.get("type"));
                List<JSONObject> records = new ArrayList<>();
                for (JSONObject r : user.creditRecords) {
                    if (type == 0 || r.optInt("type") == type) {
                        records.add(r);
                    }
                }
                return list("creditRecords", records, p);
            }
            case "myCredit":
                return myCredit(user(p));
            case "systemMessageRecord":
                return list("messages", user(p).messages, p);
            case "platformAnnouncement":
                user(p);
                return list("notices", announcements, p);
            case "feedBack":
                user(p);
                require(!empty(p.get("feedbackContent")), "请输入内容信息");
                message[0] = "反馈成功";
                return record("id", report(action, p, files));
            case "endOfRide": {
                List<Ride> ended = ridesOf(user(p), true);
                require(!ended.isEmpty(), "没有已结束的行程");
                return rideSummary(ended.get(0));
            }
            case "appeal": {
                user = user(p);
                require(!empty(p.get("appealReason")), "备注不能为空");
                JSONObject record = null;
                for (JSONObject r : user.creditRecords) {
                    if (r.optInt("type") == 2 && String.valueOf(r.optInt("bicId")).equals(p.get("bicId"))) {
                        record = r;
                    }
                }
                require(record != null, "没有可申诉的记录");
                put(record, "appealed", true);
                message[0] = "申诉成功";
                return record("id", report(action, p, files));
            }
            case "firstPage":
                return record("banners", new JSONArray(banners), "notices", new JSONArray(announcements));
            default:
                throw new Refusal("未知的接口: " + action);
        }
    }

    // ------------------------------------------------------------------ users, codes, payments

    private User register(String phone) {
        User user = new User(nextUserId++, phone);
        usersByPhone.put(phone, user);
        usersById.put(user.id, user);
        return user;
    }

    private User user(Map<String, String> p) {
        User user = usersById.get(toInt(p.get("userId")));
        require(user != null, "用户不存在，请先登录");
        return user;
    }

    private void sendCode(String phone) {
        require(isPhone(phone), "手机号格式不正确");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[BikeServer] SMS to " + phone + ": verification code " + code);
    }

    private void checkCode(String phone, String code) {
        require(code != null && code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    /** Signs in, registering a new phone; an invite code is the inviter's phone. */
    private User login(String phone, String code, String invCode, String registrationId) {
        require(isPhone(phone), "手机号格式不正确");
        checkCode(phone, code);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = register(phone);
            User inviter = empty(invCode) ? null : usersByPhone.get(invCode);
            if (inviter != null && inviter != user) {
                inviter.invCount++;
                inviter.profitCount += INVITE_REWARD;
                inviter.rideTickets.add(0, record("title", "邀请好友奖励", "price", INVITE_REWARD, "effectiveDate", date(30), "status", ""));
            }
        }
        if (registrationId != null) {
            user.registrationId = registrationId;
        }
        return user;
    }

    private void modifyPhone(User user, String oldPhone, String newPhone, String code) {
        require(user.phone.equals(oldPhone), "原手机号不正确");
        require(isPhone(newPhone), "新手机号格式不正确");
        require(!usersByPhone.containsKey(newPhone), "该手机号已注册");
        checkCode(newPhone, code);
        usersByPhone.remove(user.phone);
        user.phone = newPhone;
        usersByPhone.put(newPhone, user);
        // A changed phone number takes the deposit back (the app then counts it unpaid).
        if (user.depositStatus == 2) {
            refundDeposit(user);
        }
    }

    private void refundDeposit(User user) {
        transaction(user, "押金退款", user.deposit, "原路退回");
        user.deposit = 0;
        user.depositStatus = 1;
        message(user, "押金退款", "押金将在2-7个工作日内退回你支付的账户中");
    }

    private PayOrder placeOrder(User user, String type, String payType, String money) {
        require("1".equals(type) || "2".equals(type), "订单类型错误");
        require("1".equals(payType) || "2".equals(payType), "请选择支付方式");
        double amount = toDouble(money);
        require(amount > 0, "金额错误");
        require(!"1".equals(type) || user.depositStatus != 2, "押金已缴纳");
        String number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", nextOrderNumber++);
        PayOrder order = new PayOrder(number, user, type, payType, amount);
        payOrders.put(number, order);
        return order;
    }

    private PayOrder order(String number) {
        PayOrder order = payOrders.get(number);
        require(order != null, "订单不存在");
        require(!order.paid, "订单已支付");
        return order;
    }

    private JSONObject profile(User user) {
        int rides = 0;
        double meters = 0;
        double calories = 0;
        double carbon = 0;
        for (Ride ride : ridesOf(user, true)) {
            rides++;
            meters += ride.meters();
            calories += ride.calories();
            carbon += ride.carbon();
        }
        return record("userId", user.id, "phone", user.phone, "nickName", user.nickName, "name", user.name,
                "headPortraitUrl", user.headPortraitUrl, "depositStatus", user.depositStatus,
                "realNameAuthStatus", user.realNameAuthStatus, "userStatus", user.userStatus, "role", user.role,
                "balance", user.balance, "bicycleCount", rides, "creditScore", user.creditScore,
                "cumuCycCount", meters / 1000, "economizeCarbonEmission", carbon, "consumeCalorie", calories);
    }

    private JSONObject myCredit(User user) {
        int rank = 1;
        for (User other : usersById.values()) {
            if (other.creditScore > user.creditScore) {
                rank++;
            }
        }
        return record("creditScore", user.creditScore, "credit", String.valueOf(user.creditScore),
                "evaluationTime", date(0), "rankingList", rank <= 10, "number", rank);
    }

    // ------------------------------------------------------------------ bikes and rides

    private JSONObject nearbyBike(User user, double latitude, double longitude) {
        List<Bike> near = new ArrayList<>();
        for (Bike bike : bikes.values()) {
            if (bike.ride == null && distance(latitude, longitude, bike.latitude, bike.longitude) <= NEARBY_RADIUS_METERS) {
                near.add(bike);
            }
        }
        near.sort((a, b) -> Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                distance(latitude, longitude, b.latitude, b.longitude)));
        JSONArray list = new JSONArray();
        for (Bike bike : near) {
            list.put(record("bicycleNumber", bike.number, "latitude", bike.latitude, "longitude", bike.longitude));
        }
        Ride ride = user == null ? null : activeRide(user);
        return record("status", ride != null ? 2 : 3, "whetherOrder", ride != null,
                "data", ride != null ? rideFigures(ride) : new JSONObject(), "nearbyBikeList", list);
    }

    private Ride unlock(User user, String lockCode) {
        require(user.userStatus != 2, "您的账号已被冻结");
        require(user.depositStatus == 2, "请先缴纳押金");
        require(user.realNameAuthStatus == 3, "请先完成实名认证");
        require(activeRide(user) == null, "您有进行中的行程");
        Bike bike = bikes.get(lockCode);
        require(bike != null, "车辆不存在");
        require(bike.ride == null, "车辆正在使用中");
        Ride ride = new Ride(rides.size() + 1, user, bike, System.currentTimeMillis());
        ride.positions.add(new double[]{bike.latitude, bike.longitude});
        rides.add(ride);
        bike.ride = ride;
        push(user, PUSH_RIDE_STARTED, rideFigures(ride));
        return ride;
    }

    /** Settles a ride: fare, a ride ticket if the rider has one, the balance, the records. */
    private void endRide(Ride ride) {
        User user = ride.user;
        ride.endMillis = System.currentTimeMillis();
        ride.bike.ride = null;
        int minutes = ride.minutes();
        ride.price = START_PRICE * Math.max(1, (minutes + START_MINUTES - 1) / START_MINUTES);
        ride.floatPrice = user.creditScore < CREDIT_LIMIT ? FLOAT_PRICE * Math.max(1, (minutes + FLOAT_MINUTES - 1) / FLOAT_MINUTES) : 0;
        ride.price += ride.floatPrice;
        ride.payPrice = ride.price;
        for (JSONObject ticket : user.rideTickets) {
            if (ticket.optString("status").isEmpty()) {
                ride.ticketPrice = ticket.optDouble("price");
                ride.ticketTitle = ticket.optString("title");
                ride.payPrice = Math.max(0, ride.price - ride.ticketPrice);
                put(ticket, "status", "已使用");
                break;
            }
        }
        user.balance -= ride.payPrice;
        transaction(user, "骑行消费", -ride.payPrice, "余额");
        user.creditScore += 1;
        user.creditRecords.add(0, record("title", "完成骑行", "createDate", now(), "type", 1, "credit", 1, "bicId", ride.bike.id));
        message(user, "骑行结束", "本次骑行" + minutes + "分钟，支付" + money(ride.payPrice) + "元");
    }

    private Ride activeRide(User user) {
        for (Bike bike : bikes.values()) {
            if (bike.ride != null && bike.ride.user == user) {
                return bike.ride;
            }
        }
        return null;
    }

    /** The user's rides, newest first; only the ended ones if ended. */
    private List<Ride> ridesOf(User user, boolean ended) {
        List<Ride> list = new ArrayList<>();
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride ride = rides.get(i);
            if (ride.user == user && (!ended || ride.endMillis != 0)) {
                list.add(ride);
            }
        }
        return list;
    }

    private Ride ride(User user, String orderId) {
        int id = toInt(orderId);
        Ride ride = id >= 1 && id <= rides.size() ? rides.get(id - 1) : null;
        require(ride != null && ride.user == user, "订单不存在");
        return ride;
    }

    /** The running figures of a ride (price so far). */
    private JSONObject rideFigures(Ride ride) {
        int minutes = ride.minutes();
        return record("id", ride.id, "bicycleNumber", ride.bike.number, "ridingTime", minutes,
                "cyclingDistanceLong", Math.round(ride.meters()), "consumeCalorie", ride.calories(),
                "price", START_PRICE * Math.max(1, (minutes + START_MINUTES - 1) / START_MINUTES));
    }

    private JSONObject tripDetail(Ride ride) {
        return record("id", ride.id, "headPortraitUrl", ride.user.headPortraitUrl, "nickName", ride.user.nickName,
                "bicycleNumber", ride.bike.number, "cyclingDistanceLong", ride.meters(), "ridingTime", ride.minutes(),
                "economizeCarbonEmission", ride.carbon(), "consumeCalorie", ride.calories(),
                "bicyclePositions", positions(ride));
    }

    private JSONObject rideSummary(Ride ride) {
        JSONObject summary = tripDetail(ride);
        putAll(summary, "price", money(ride.price), "payPrice", money(ride.payPrice), "balance", money(ride.user.balance),
                "cyclingDistanceLong", Math.round(ride.meters()), "economizeCarbonEmission", (int) ride.carbon(),
                "consumeCalorie", (int) ride.calories(), "rideTickets", ride.ticketPrice > 0,
                "rideTicketsPrice", ride.ticketPrice, "rideTicketsInfo", ride.ticketTitle,
                "n1", String.valueOf(START_PRICE), "n2", String.valueOf(START_MINUTES), "n3", String.valueOf(START_PRICE),
                "n4", money(ride.floatPrice), "m1", CREDIT_LIMIT, "m2", FLOAT_MINUTES, "m3", FLOAT_PRICE);
        return summary;
    }

    private static JSONArray positions(Ride ride) {
        JSONArray list = new JSONArray();
        for (double[] position : ride.positions) {
            list.put(record("latitude", position[0], "longitude", position[1]));
        }
        return list;
    }

    // ------------------------------------------------------------------ records, reports, pages

    private void transaction(User user, String title, double money, String payType) {
        user.transactions.add(0, record("title", title, "money", money, "date", now(), "payType", payType));
    }

    private void message(User user, String title, String content) {
        user.messages.add(0, record("title", title, "content", content, "createDate", now()));
    }

    /** Keeps a report with its photos; returns its number. */
    private int report(String action, Map<String, String> params, List<Requests.Part> files) {
        Report report = new Report(action, new HashMap<>(params));
        for (Requests.Part file : files) {
            report.photos.add(upload(file));
        }
        reports.add(report);
        return reports.size();
    }

    /** Keeps an uploaded photo and returns the URL it is served at. */
    private String upload(Requests.Part file) {
        String name = (uploads.size() + 1) + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, file.bytes);
        return url() + UPLOAD_PATH + name;
    }

    /** One page of a newest-first list: {key: [...]}, pageIndex from 1, pageSize (default 15). */
    private static JSONObject list(String key, List<JSONObject> all, Map<String, String> p) {
        int index = Math.max(1, toInt(p.get("pageIndex")));
        int size = p.get("pageSize") == null ? 15 : Math.max(1, toInt(p.get("pageSize")));
        JSONArray page = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.put(all.get(i));
        }
        return record(key, page);
    }

    private static String title(String type) {
        int t = toInt(type);
        return t > 0 && t < PAGE_TITLES.length ? PAGE_TITLES[t] : null;
    }

    private static String page(String type) {
        String title = title(type);
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + title + "的内容。</p></body></html>";
    }

    private void push(User user, int type, JSONObject content) {
        BiConsumer<User, String> sender = pushSender;
        if (sender != null) {
            sender.accept(user, record("type", type, "content", content).toString());
        }
    }

    // ------------------------------------------------------------------ small helpers

    /** DES (ECB, PKCS5 padding) to Base64, with the key the server shares with the app. */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("b1ke#k3y".getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void require(boolean condition, String refusal) {
        if (!condition) {
            throw new Refusal(refusal);
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            throw new Refusal("参数错误");
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Today plus days, as yyyy-MM-dd. */
    private static String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A JSON object from name, value pairs. */
    private static JSONObject record(Object... pairs) {
        return putAll(new JSONObject(), pairs);
    }

    private static JSONObject putAll(JSONObject object, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
