// Replacement of the app's own web server: the user's profile and authentication.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONObject;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

class Profiles {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** Whether an 18-digit resident identity number carries its right check character. */
    static boolean validIdentity(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    /**
     * The authentication form: name, sex, identity, the car, a relative. A valid identity number
     * passes the review (isauth 1), any other is refused (2). A named relative rides as the user's
     * relative (userType 0).
     */
    static JSONObject submitAuth(Store store, FreerideServer.Call call) {
        Store.User u = call.user;
        if (call.param("sex").isEmpty() || call.param("identity").isEmpty()) return fail(1, "请填写完整的认证信息");
        u.fullname = call.param("fullname");
        u.sex = call.param("sex");
        u.identity = call.param("identity");
        if (!call.param("car").isEmpty()) u.car = call.param("car");
        if (!call.param("cartype").isEmpty()) u.carType = call.param("cartype");
        if (!call.param("carcolor").isEmpty()) u.carcolor = call.param("carcolor");
        String friend = call.param("friendmobile");
        if (!friend.isEmpty() && !u.relatives.contains(friend)) {
            u.relatives.add(friend);
            Store.User relative = store.userOfMobile(friend);
            if (relative != null) relative.userType = 0;
        }
        u.isauth = validIdentity(u.identity) ? 1 : 2;
        return ok();
    }

    /** The authentication state for the second version's screens: 1 driver, 3 passenger, -1 none or refused. */
    static int driverState(Store.User u) {
        return u.isauth == 1 ? (u.car != null ? 1 : 3) : -1;
    }

    /** The authentication state for the first version's screens: -1 not submitted, 1 passed, 2 refused. */
    static int authState(Store.User u) {
        return u.isauth == 0 ? -1 : u.isauth;
    }

    /** The user's mileage: this month's and all metres, minutes on board, rank by all metres, and what they saved. */
    static JSONObject mileage(Store store, Store.User u, int rank) {
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        month.set(java.util.Calendar.HOUR_OF_DAY, 0);
        month.set(java.util.Calendar.MINUTE, 0);
        double all = 0, thisMonth = 0;
        long minutes = 0;
        for (Store.Order o : store.finishedOrders(u.id)) {
            all += o.km;
            if (o.finishedAt >= month.getTimeInMillis()) thisMonth += o.km;
            if (o.boardedAt > 0) minutes += (o.finishedAt - o.boardedAt) / 60000;
        }
        JSONObject json = new JSONObject(true);
        json.put("nickname", u.name());
        json.put("userface", u.userface);
        json.put("thismonthkm", thisMonth);
        json.put("allkm", all);
        json.put("helptime", minutes);
        json.put("orderv", rank);
        json.put("drivereMission", Math.round(all / 1000 * 0.18));
        json.put("drivereOil", Math.round(all / 1000 * 0.08));
        json.put("driverTree", all / 1000 * 0.18 / 18);
        return json;
    }

    /** The users, most metres first. */
    static java.util.List<Store.User> rank(final Store store) {
        java.util.List<Store.User> users = new java.util.ArrayList<>(store.users.values());
        final java.util.Map<Long, Double> km = new java.util.HashMap<>();
        for (Store.User u : users) {
            double all = 0;
            for (Store.Order o : store.finishedOrders(u.id)) all += o.km;
            km.put(u.id, all);
        }
        users.sort((a, b) -> Double.compare(km.get(b.id), km.get(a.id)));
        return users;
    }

    /** Saves one edited field of the profile, by whichever name the screen sends it. */
    private static JSONObject update(Store.User u, FreerideServer.Call call) {
        for (java.util.Map.Entry<String, String> e : call.params.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "face":
                case "userface":
                    u.userface = v;
                    break;
                case "nick":
                    u.nickname = v;
                    break;
                case "sex":
                    if (!v.equals("男") && !v.equals("女")) return fail(1, "性别不对");
                    u.sex = v;
                    break;
                case "school":
                    u.school = v;
                    break;
                case "job":
                    u.job = v;
                    break;
                case "hobbys":
                    u.hobbys = v;
                    break;
                default:
                    break;
            }
        }
        return ok();
    }

    private static final byte[] OSS_SECRET = "freeride-oss-secret".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    /** The OSS signature of the content: "OSS <key id>:" and its HMAC-SHA1 in Base64. */
    static String sign(String content) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(OSS_SECRET, "HmacSHA1"));
        byte[] digest = mac.doFinal(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return "OSS freeride:" + java.util.Base64.getEncoder().encodeToString(digest);
    }

    static void register(FreerideServer server, final Store store) {
        server.user("/(?:v1|api)/user", call -> {
            JSONObject json = ok();
            json.put("uinfo", Api.userInfo(call.user));
            json.put("driverState", authState(call.user));
            return json;
        });
        server.user("/v1/user/update/(face|nick|sex|school|job|hobbys)", call -> update(call.user, call));
        server.user("/api/user/update", call -> update(call.user, call));
        server.user("/api/profile", call -> {
            JSONObject json = Api.userInfo(call.user);
            json.put("code", 0);
            return json;
        });
        server.user("/v1/auth", call -> {
            Store.User u = call.user;
            JSONObject info = new JSONObject(true);
            info.put("fullname", u.fullname);
            info.put("car", u.car);
            info.put("carType", u.carType);
            JSONObject json = ok();
            json.put("driverState", authState(u));
            json.put("info", info);
            return json;
        });
        server.user("/api/user/uorder", call -> {
            JSONObject json = ok();
            json.put("uorder", mileage(store, call.user, rank(store).indexOf(call.user) + 1));
            return json;
        });
        server.user("/api/user/uorder/list", call -> {
            int page = Math.max(1, Integer.parseInt(call.param("page")));
            JSONObject json = ok();
            java.util.List<Store.User> rows = Forum.page(rank(store), page, json, "page");
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < rows.size(); i++) list.add(mileage(store, rows.get(i), (page - 1) * Forum.PAGE + i + 1));
            json.put("list", list);
            return json;
        });
        server.user("/api/user/invite", call -> {
            JSONObject json = ok();
            json.put("invite", Long.toString(call.user.id * 7919, 36).toUpperCase());
            return json;
        });
        server.user("/api/user/integral", call -> {
            JSONObject json = ok();
            json.put("integral", 10 * store.finishedOrders(call.user.id).size());
            return json;
        });
        server.user("/v2/token/oss", call -> {
            try {
                return FreerideServer.text(sign(call.param("content")));
            } catch (Exception e) {
                return fail(1, "签名失败");
            }
        });
    }
}
