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
        ordersV1(server, store);
        Rides.register(server, store);
        Trips.register(server, store);
        Profiles.register(server, store);
        Forum.register(server, store);
    }

    static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }

    /** A booking as the other party sees it: the order and its passenger. */
    static JSONObject book(Store store, Store.Order o) {
        Store.User p = store.users.get(o.passengerId);
        JSONObject json = new JSONObject(true);
        json.put("bookId", o.id);
        json.put("userId", p.id);
        json.put("userface", p.userface);
        json.put("nickname", p.name());
        json.put("school", p.school);
        json.put("major", "");
        json.put("job", p.job);
        json.put("showmobile", p.showmobile);
        json.put("mobile", p.showmobile == 1 ? p.mobile : null);
        json.put("startAddr", o.startAddr);
        json.put("endAddr", o.endAddr);
        json.put("driverCount", o.count);
        json.put("driverDate", date(o.created));
        json.put("driverState", o.state);
        return json;
    }

    /** The driver of an order as its passenger sees them. */
    static JSONObject driver(Store store, Store.User d) {
        JSONObject json = new JSONObject(true);
        json.put("userId", d.id);
        json.put("userface", d.userface);
        json.put("name", d.name());
        json.put("orderCount", store.finishedOrders(d.id).size());
        json.put("carType", d.carType);
        json.put("showmobile", d.showmobile);
        json.put("mobile", d.showmobile == 1 ? d.mobile : null);
        return json;
    }

    /** The ends and the seat count of an order, from the form's fields. */
    static Store.Order fill(Store.Order o, FreerideServer.Call call) {
        o.startAddr = call.param("startAddr");
        o.endAddr = call.param("endAddr");
        o.startLat = Double.parseDouble(call.param("startLat"));
        o.startLng = Double.parseDouble(call.param("startLng"));
        o.endLat = Double.parseDouble(call.param("endLat"));
        o.endLng = Double.parseDouble(call.param("endLng"));
        o.count = Integer.parseInt(call.param("dCount"));
        return o;
    }

    /** A passenger's new order from the form's fields, offered to drivers for lifetime milliseconds. */
    static JSONObject posted(Store store, FreerideServer.Call call, long lifetime) {
        Store.Order o = fill(store.newOrder(call.user), call);
        o.lifetime = lifetime;
        o.post();
        JSONObject json = ok();
        json.put("orderId", o.id);
        return json;
    }

    /** A driver takes an order that is still offered; its passenger is told. */
    static JSONObject take(Store store, Store.User driver, Store.Order o) {
        if (!o.offered() || o.passengerId == driver.id) return fail(1, "订单已被接、已取消或已过期");
        o.state = Store.Order.ACCEPTED;
        o.driverId = driver.id;
        store.push(o.passengerId, "ORDEROKS", o.id, "车主已在路上");
        return ok();
    }

    /** The first version's bookings: a passenger posts, cancels or re-posts an order, gets on and off. */
    private static void ordersV1(FreerideServer server, final Store store) {
        server.user("/v1/book/order", call -> posted(store, call, 60 * 1000L));
        server.user("/v1/book/order/cancel/(\\d+)", call -> {
            Store.Order o = store.order(call.id(1));
            if (o.passengerId != call.user.id || o.state > Store.Order.ACCEPTED) return fail(1, "订单无法取消");
            o.state = Store.Order.CANCELLED;
            if (o.driverId != 0) store.push(o.driverId, "ORDERGCANCEL", o.id, "乘客取消了订单");
            return ok();
        });
        server.user("/(?:v1|api)/book/order/rebook/(\\d+)", call -> {
            Store.Order o = store.order(call.id(1));
            if (o.passengerId != call.user.id || o.state != Store.Order.OPEN) return fail(1, "订单无法重新发布");
            o.post();
            return ok();
        });
        server.user("/v1/book/(\\d+)", call -> {
            Store.Order o = store.order(call.id(1));
            if (!o.involves(call.user.id)) return fail(1, "订单不存在");
            if (o.driverId == 0) return fail(1, "还没有车主接单");
            JSONObject json = ok();
            json.put("book", book(store, o));
            json.put("driver", driver(store, store.users.get(o.driverId)));
            return json;
        });
        server.user("/v1/book/order/geton/(\\d+)", call -> {
            Store.Order o = store.order(call.id(1));
            if (o.passengerId != call.user.id || o.state != Store.Order.ACCEPTED) return fail(1, "订单状态不对");
            o.state = Store.Order.ON_BOARD;
            o.boardedAt = System.currentTimeMillis();
            store.push(o.driverId, "ORDERGETON", o.id, "乘客确认上车了");
            return ok();
        });
        server.user("/v1/book/order/getoff/(\\d+)", call -> {
            Store.Order o = store.order(call.id(1));
            if (o.passengerId != call.user.id || o.state != Store.Order.ON_BOARD) return fail(1, "订单状态不对");
            o.state = Store.Order.FINISHED;
            o.finishedAt = System.currentTimeMillis();
            o.km = Store.distance(o.startLat, o.startLng, o.endLat, o.endLng);
            store.push(o.driverId, "ORDERCOMPLETE", o.id, "乘客已到达");
            return ok();
        });
        server.user("/v1/driver/books/(\\d+)", call -> take(store, call.user, store.order(call.id(1))));
        server.user("/v1/driver/books", call -> {
            double lat = Double.parseDouble(call.param("lat")), lng = Double.parseDouble(call.param("lng"));
            long recent = System.currentTimeMillis() - 2 * 3600 * 1000L;
            JSONArray list = new JSONArray();
            for (Store.Order o : store.orders.values()) {
                boolean shown = o.offered() || (o.state != Store.Order.OPEN && o.created > recent);
                double metres = Store.distance(o.startLat, o.startLng, lat, lng);
                if (!shown || o.passengerId == call.user.id || metres > Rides.NEARBY) continue;
                JSONObject book = book(store, o);
                book.put("loc", Math.round(metres));
                book.put("ifriend", store.related(call.user, store.users.get(o.passengerId)) ? 1 : 0);
                book.put("driverState", o.state == Store.Order.CONFIRMED ? Store.Order.ACCEPTED
                        : o.state == Store.Order.INVALID ? Store.Order.FINISHED : o.state);
                list.add(book);
            }
            JSONObject json = ok();
            json.put("list", list);
            return json;
        });
    }

    static JSONObject userInfo(Store.User u) {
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
        java.util.List<Store.Order> trips = store.finishedOrders(u.id);
        for (Store.Order o : trips) km += o.km / 1000;
        into.put("driverKm", km);
        into.put("drivereMission", km * 0.18);
        into.put("drivereOil", km * 0.08);
        into.put("drivereAttract", trips.size());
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
            json.put("uinfo", userInfo(user).fluentPut("rcToken", user.rcToken));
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
            json.put("newpushCount", Forum.unreadNotices(store, u));
            figures(store, u, json);
            Store.Order active = store.activeOrder(u.id);
            json.put("isdriver", active != null && active.driverId == u.id ? 1 : 0);
            json.put("orderId", active == null ? 0 : active.id);
            json.put("orderState", active == null ? 0 : active.state);
            return json;
        });
        server.open("/(?:v1/focusad|api/ad)", call -> {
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
