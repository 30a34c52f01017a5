// Replacement of the app's own web server: its calls, each answered from the store.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

class Api {

    static void register(FreerideServer server) {
        final Store store = server.store;
        account(server, store);
    }

    private static JSONObject userInfo(Store.User u) {
        JSONObject json = new JSONObject(true);
        json.put("userId", u.id);
        json.put("mobile", u.mobile);
        json.put("nickname", u.nickname);
        json.put("fullname", u.fullname);
        json.put("sex", u.sex);
        json.put("userface", u.userface);
        json.put("school", u.school);
        json.put("job", u.job);
        json.put("hobbys", u.hobbys);
        json.put("leavel", u.leavel);
        json.put("userType", u.userType);
        json.put("isauth", u.isauth);
        json.put("identity", u.identity);
        json.put("car", u.car);
        json.put("carType", u.carType);
        json.put("carcolor", u.carcolor);
        return json;
    }

    /**
     * The environmental figures of the user's finished trips: kilometres, CO2 saved (0.18 kg a
     * kilometre), fuel saved (0.08 litres a kilometre) and the number of trips.
     */
    static void figures(Store store, Store.User u, JSONObject into) {
        double km = 0;
        for (Store.Order o : store.finishedOrders(u.id)) km += o.km / 1000;
        into.put("driverKm", km);
        into.put("drivereMission", km * 0.18);
        into.put("drivereOil", km * 0.08);
        into.put("drivereAttract", store.finishedOrders(u.id).size());
    }

    /** Sign-in, the home screen's profile and ads, and the IM's look-ups. */
    private static void account(FreerideServer server, final Store store) {
        server.open("/api/login/vcode", call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1\\d{10}")) return fail(1, "手机号码格式不正确");
            store.newCode(mobile);
            return ok();
        });
        server.open("/api/login", call -> {
            String mobile = call.param("mobile");
            String code = store.codes.get(mobile);
            if (code == null || !code.equals(call.param("vcode"))) return fail(1, "验证码错误");
            store.codes.remove(mobile);
            String token = store.login(mobile, call.param("deviceToken"));
            Store.User user = store.userOfMobile(mobile);
            JSONObject json = ok();
            json.put("token", token);
            json.put("driver", user.isauth == 1 && user.car != null ? 1 : 0);
            json.put("uinfo", userInfo(user));
            return json;
        });
        server.user("/v1/profile", call -> {
            Store.User u = call.user;
            JSONObject json = ok();
            json.put("userId", u.id);
            json.put("userface", u.userface);
            json.put("rcToken", u.rcToken);
            json.put("userType", u.userType);
            json.put("isauth", u.isauth);
            json.put("newpushCount", u.newpushCount);
            figures(store, u, json);
            Store.Order active = store.activeOrder(u.id);
            json.put("isdriver", active != null && active.driverId == u.id ? 1 : 0);
            json.put("orderId", active == null ? 0 : active.id);
            json.put("orderState", active == null ? 0 : active.state);
            return json;
        });
        server.open("/v1/focusad", call -> {
            JSONObject json = ok();
            json.put("list", JSONArray.toJSON(store.ads));
            return json;
        });
        server.user("/v1/room/(\\d+)", call -> {
            Store.Room room = store.rooms.get(call.id(1));
            if (room == null) return fail(1, "群组不存在");
            JSONObject json = ok();
            json.put("roomId", room.id);
            json.put("name", room.name);
            return json;
        });
        server.user("/v1/user/(\\d+)", call -> {
            Store.User u = store.users.get(call.id(1));
            if (u == null) return fail(1, "用户不存在");
            JSONObject json = ok();
            json.put("userId", u.id);
            json.put("nickname", u.nickname != null ? u.nickname : u.mobile);
            json.put("url", u.userface == null || u.userface.isEmpty() ? null : u.userface);
            return json;
        });
    }
}
