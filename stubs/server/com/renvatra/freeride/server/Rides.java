// Replacement of the app's own web server: the second version's rides (/api), where passengers
// post orders, drivers on the road take them, and both report where they are.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

/**
 * Handles the ride calls against the store's shared users and orders. A driver turns the serving
 * flag on only after car authentication, users report positions, passengers see the serving
 * drivers within NEARBY metres, and drivers list offered orders within that range nearest first or
 * take one by its id. The cancel, confirm, get-on and get-off calls each load the order through
 * mine, which rejects a caller who is neither its passenger nor its driver, and then move its
 * state. Getting off measures the distance from the boarding point and marks a trip shorter than
 * SHORTEST_TRIP metres INVALID instead of FINISHED.
 */
class Rides {

    /** How far away a driver sees orders and a passenger sees drivers, in metres. */
    static final double NEARBY = 5000;
    /** A trip shorter than this, in metres, does not count. */
    static final double SHORTEST_TRIP = 300;

    /** An order and the user on its other side, as the ride screens read it. */
    static JSONObject routeOf(Store store, Store.Order o, Store.User other) {
        JSONObject json = new JSONObject(true);
        json.put("orderId", o.id);
        json.put("state", o.state);
        json.put("userId", o.passengerId);
        json.put("userDriverId", o.driverId);
        json.put("startAddr", o.startAddr);
        json.put("endAddr", o.endAddr);
        json.put("startLat", String.valueOf(o.startLat));
        json.put("startLng", String.valueOf(o.startLng));
        json.put("driverCount", o.count);
        json.put("driverDate", Api.date(o.created));
        if (other != null) {
            json.put("nickname", other.nickname);
            json.put("fullname", other.fullname);
            json.put("mobile", other.showmobile == 1 ? other.mobile : null);
            json.put("sex", other.sex);
            json.put("job", other.job);
            json.put("userface", other.userface);
            json.put("car", other.car);
            json.put("carType", other.carType);
            json.put("carcolor", other.carcolor);
            json.put("orderCount", store.finishedOrders(other.id).size());
        }
        return json;
    }

    private static Store.Order mine(Store store, FreerideServer.Call call) {
        Store.Order o = store.order(Long.parseLong(call.param("orderId")));
        if (!o.involves(call.user.id)) throw new IllegalArgumentException("not the user's order");
        return o;
    }

    private static boolean near(Double lat, Double lng, double toLat, double toLng) {
        return lat != null && Store.distance(lat, lng, toLat, toLng) <= NEARBY;
    }

    static void register(FreerideServer server, final Store store) {
        server.user("/api/book/cdriver", call -> {
            if (call.user.isauth != 1 || call.user.car == null) return fail(1, "请先完成车主认证");
            return ok();
        });
        server.user("/api/driver/ser/open", call -> {
            if (call.user.isauth != 1 || call.user.car == null) return fail(1, "请先完成车主认证");
            call.user.serving = true;
            return ok();
        });
        server.user("/api/driver/ser/closed", call -> {
            call.user.serving = false;
            return ok();
        });
        server.user("/api/driver/cuser", call -> {
            call.user.serving = false;
            return ok();
        });
        server.user("/api/gps", call -> {
            call.user.lat = Double.parseDouble(call.param("lat"));
            call.user.lng = Double.parseDouble(call.param("lng"));
            return ok();
        });
        server.user("/api/book", call -> {
            double lat = Double.parseDouble(call.param("lat")), lng = Double.parseDouble(call.param("lng"));
            JSONArray list = new JSONArray();
            for (Store.User d : store.users.values()) {
                if (d.serving && d.id != call.user.id && near(d.lat, d.lng, lat, lng)) {
                    JSONObject gps = new JSONObject(true);
                    gps.put("lat", String.valueOf(d.lat));
                    gps.put("lng", String.valueOf(d.lng));
                    list.add(gps);
                }
            }
            JSONObject json = ok();
            json.put("list", list);
            return json;
        });
        server.user("/api/driver/books", call -> {
            if (!call.param("orderId").isEmpty()) return Api.take(store, call.user, store.order(Long.parseLong(call.param("orderId"))));
            final double lat = Double.parseDouble(call.param("lat")), lng = Double.parseDouble(call.param("lng"));
            List<Store.Order> found = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.offered() && o.passengerId != call.user.id && near(o.startLat, o.startLng, lat, lng)) found.add(o);
            }
            found.sort(Comparator.comparingDouble(o -> Store.distance(o.startLat, o.startLng, lat, lng)));
            JSONArray list = new JSONArray();
            for (Store.Order o : found) list.add(routeOf(store, o, store.users.get(o.passengerId)));
            JSONObject json = ok();
            json.put("list", list);
            return json;
        });
        server.user("/api/book/order", call -> Api.posted(store, call, 5 * 60 * 1000L));
        server.user("/api/driver/order/cancel", call -> {
            Store.Order o = mine(store, call);
            boolean passenger = o.passengerId == call.user.id;
            if (o.state == Store.Order.FINISHED || o.state == Store.Order.INVALID) {
                return fail(1, passenger ? "您已到达,不能取消行程单" : "乘客已到达,不能取消行程单");
            }
            if (o.state == Store.Order.CANCELLED) return fail(1, "行程已取消");
            o.state = Store.Order.CANCELLED;
            long other = passenger ? o.driverId : o.passengerId;
            if (other != 0) store.push(other, "ORDERGCANCEL", o.id, "很抱歉通知你：本次行程已取消。");
            return ok();
        });
        server.user("/api/OK", call -> {
            Store.Order o = mine(store, call);
            if (o.state != Store.Order.ACCEPTED && o.state != Store.Order.CONFIRMED) return fail(1, "订单无法确认");
            o.state = Store.Order.CONFIRMED;
            return ok();
        });
        server.user("/api/book/order/listener", call -> {
            Store.Order o = store.orders.get(Long.parseLong(call.param("orderId")));
            if (o == null || !o.involves(call.user.id)) return fail(1, "订单不存在或已取消");
            long other = o.passengerId == call.user.id ? o.driverId : o.passengerId;
            JSONObject json = ok();
            json.put("user", routeOf(store, o, store.users.get(other)));
            return json;
        });
        server.user("/api/book/order/gps", call -> {
            Store.Order o = mine(store, call);
            call.user.lat = Double.parseDouble(call.param("lat"));
            call.user.lng = Double.parseDouble(call.param("lng"));
            Store.User p = store.users.get(o.passengerId), d = store.users.get(o.driverId);
            if (d == null || d.lat == null || p.lat == null) return fail(1, "对方位置未知");
            JSONObject json = ok();
            json.put("state", o.state);
            json.put("orderUserId", p.id);
            json.put("orderUserNick", p.name());
            json.put("orderUserFace", p.userface);
            json.put("orderUserLat", String.valueOf(p.lat));
            json.put("orderUserLng", String.valueOf(p.lng));
            json.put("orderUserStartLat", String.valueOf(o.startLat));
            json.put("orderUserStartLng", String.valueOf(o.startLng));
            json.put("driverUserId", d.id);
            json.put("driverUserNick", d.name());
            json.put("driverUserFace", d.userface);
            json.put("driverUserLat", String.valueOf(d.lat));
            json.put("driverUserLng", String.valueOf(d.lng));
            json.put("startLat", String.valueOf(o.boardLat != null ? o.boardLat : o.startLat));
            json.put("startLng", String.valueOf(o.boardLng != null ? o.boardLng : o.startLng));
            return json;
        });
        server.user("/api/book/order/geton", call -> {
            Store.Order o = mine(store, call);
            if (o.state != Store.Order.ACCEPTED && o.state != Store.Order.CONFIRMED) return fail(1, "当前不能上车");
            o.state = Store.Order.ON_BOARD;
            o.boardedAt = System.currentTimeMillis();
            o.boardLat = Double.parseDouble(call.param("lat"));
            o.boardLng = Double.parseDouble(call.param("lng"));
            return ok();
        });
        server.user("/api/book/order/getoff", call -> {
            Store.Order o = mine(store, call);
            if (o.state == Store.Order.FINISHED || o.state == Store.Order.INVALID) return fail(1, "行程已结束!");
            if (o.state != Store.Order.ON_BOARD) return fail(1, "乘客还未上车");
            double lat = Double.parseDouble(call.param("lat")), lng = Double.parseDouble(call.param("lng"));
            o.km = Store.distance(o.boardLat, o.boardLng, lat, lng);
            o.state = o.km < SHORTEST_TRIP ? Store.Order.INVALID : Store.Order.FINISHED;
            o.finishedAt = System.currentTimeMillis();
            return ok();
        });
    }
}
