// Replacement of the app's own web server: the data that its calls store and read, kept in memory.
package com.renvatra.freeride.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class User {
        public long id;
        public String mobile;
        public String nickname;
        public String fullname;
        public String sex;
        public String userface = "";
        public String school;
        public String job;
        public String hobbys;
        public int leavel = 1;
        /** 1 a user of their own, 0 a relative that an authenticated user named. */
        public int userType = 1;
        /** 0 never submitted, 1 passed, 2 refused (an identity number that is not valid). */
        public int isauth;
        public String identity;
        public String car;
        public String carType;
        public String carcolor;
        public String rcToken;
        public String deviceToken;
        /** When the user last read the route notices. */
        public long noticesRead;
        /** 1 when other users may see the mobile number and call. */
        public int showmobile = 1;
        /** Whether the user is on the road as a driver taking orders. */
        public boolean serving;
        /** The mobile numbers of the relatives named in the user's authentication. */
        public final List<String> relatives = new ArrayList<>();
        /** The last reported position, or null. */
        public Double lat;
        public Double lng;

        public String name() {
            return nickname != null ? nickname : fullname != null ? fullname : mobile;
        }
    }

    /** A message that the push service would carry to the user's device. */
    public static class Push {
        public long userId;
        public String asktype;
        public long orderId;
        public String title;
        public String custom;

        /** The message as the push service carries it: its body and its extra fields. */
        public String message() {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject(true);
            body.put("title", title);
            body.put("text", title);
            body.put("custom", custom);
            com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject(true);
            extra.put("asktype", asktype);
            extra.put("orderId", String.valueOf(orderId));
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
            json.put("body", body);
            json.put("extra", extra);
            return json.toJSONString();
        }
    }

    /** A booking: a passenger's ride, and the driver who takes it. */
    public static class Order {
        public static final int OPEN = 0, ACCEPTED = 1, ON_BOARD = 2, FINISHED = 3, CANCELLED = 4, CONFIRMED = 5, INVALID = 6;
        public long id;
        public long passengerId;
        public long driverId;
        public String startAddr;
        public double startLat;
        public double startLng;
        public String endAddr;
        public double endLat;
        public double endLng;
        public int count;
        public int state = OPEN;
        public long created = System.currentTimeMillis();
        /** An open order is offered to drivers until then, for lifetime milliseconds after each posting. */
        public long expires = Long.MAX_VALUE;
        public long lifetime;
        /** Where and when the passenger got on, and when they got off. */
        public Double boardLat;
        public Double boardLng;
        public long boardedAt;
        public long finishedAt;
        /** For a published journey: 0 a driver's offer, 1 a passenger's request; its start time and remark. */
        public Integer routeType;
        public long startTime;
        public String other;
        /** The driver's rating of the trip. */
        public int driverGrade;
        public String driverComment;
        /** The users who liked the trip, and those who took it off their list. */
        public final java.util.Set<Long> zan = new java.util.HashSet<>();
        public final java.util.Set<Long> deletedBy = new java.util.HashSet<>();
        /** Metres travelled, set when the passenger gets off. */
        public double km;
        public int grade;
        public String comment;

        boolean involves(long userId) {
            return passengerId == userId || driverId == userId;
        }

        /** Offers the order to drivers again for its lifetime. */
        public void post() {
            created = System.currentTimeMillis();
            expires = created + lifetime;
        }

        /** Open and not yet lapsed, so a driver can take it. */
        public boolean offered() {
            return state == OPEN && passengerId != 0 && System.currentTimeMillis() < expires;
        }
    }

    /** A route message of the forum: where from, where to and when; 1 a ride wanted, 2 a car offered. */
    public static class Route {
        public long id;
        public long userId;
        public String startTime;
        public String startAddr;
        public String endAddr;
        public int routeType;
    }

    /** A forum topic and its replies, newest reply first. */
    public static class Topic {
        public long id;
        public long userId;
        public String content;
        public final List<String> imgs = new ArrayList<>();
        public long created = System.currentTimeMillis();
        public final List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public long userId;
        public String content;
        public long time = System.currentTimeMillis();
    }

    public static class Ad {
        public String img;
        public String url;
        public String title;
    }

    public static class Room {
        public long id;
        public String name;
        public String type;
        public long ownerId;
        public final List<Long> members = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final List<Push> pushes = new ArrayList<>();
    public final List<Route> routes = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();

    long newId() {
        return ++nextId;
    }

    /** A new 6-digit SMS code for the number, printed as the SMS that would carry it. */
    public String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[freeride server] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    public User userOfMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public User userOfToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Logs the user of the number in, making them a user on their first login. */
    public String login(String mobile, String deviceToken) {
        User user = userOfMobile(mobile);
        if (user == null) {
            user = new User();
            user.id = newId();
            user.mobile = mobile;
            user.rcToken = UUID.randomUUID().toString();
            for (User u : users.values()) if (u.relatives.contains(mobile)) user.userType = 0;
            users.put(user.id, user);
        }
        user.deviceToken = deviceToken;
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    /** The user's order that is not over: open, taken, under way, or finished and not yet rated by its passenger. */
    public Order activeOrder(long userId) {
        Order active = null;
        for (Order o : orders.values()) {
            boolean open = (o.state < Order.FINISHED && (o.state != Order.OPEN || o.offered())) || o.state == Order.CONFIRMED
                    || (o.state == Order.FINISHED && o.grade == 0 && o.passengerId == userId);
            if (o.involves(userId) && open) active = o;
        }
        return active;
    }

    /** The user's finished trips. */
    public List<Order> finishedOrders(long userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.involves(userId) && o.state == Order.FINISHED) list.add(o);
        return list;
    }

    /** Whether either user named the other as a relative. */
    public boolean related(User a, User b) {
        return a.relatives.contains(b.mobile) || b.relatives.contains(a.mobile);
    }

    public Order order(long id) {
        Order o = orders.get(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        return o;
    }

    public Order newOrder(User passenger) {
        Order o = new Order();
        o.id = newId();
        o.passengerId = passenger.id;
        orders.put(o.id, o);
        return o;
    }

    /** Queues a push message for the user. */
    public void push(long userId, String asktype, long orderId, String title) {
        Push p = new Push();
        p.userId = userId;
        p.asktype = asktype;
        p.orderId = orderId;
        p.title = title;
        p.custom = title;
        pushes.add(p);
    }

    /** The user's newest push message, or null. */
    public Push lastPush(long userId) {
        Push last = null;
        for (Push p : pushes) if (p.userId == userId) last = p;
        return last;
    }

    /** The great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    public Ad addAd(String title, String img, String url) {
        Ad ad = new Ad();
        ad.title = title;
        ad.img = img;
        ad.url = url;
        ads.add(ad);
        return ad;
    }
}
