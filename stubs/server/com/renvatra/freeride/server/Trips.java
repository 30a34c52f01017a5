// Replacement of the app's own web server: the user's trips (listed, liked, deleted, rated, shown in
// detail), published journeys that find their match, and the forum's route messages.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

/**
 * Lists the caller's orders newest first, showing CONFIRMED as taken and INVALID as called off,
 * and lets a party like a finished trip, hide it, rate it or read its details; each of these loads
 * the order through mine, which rejects a caller who is not part of it. A published journey is
 * first matched against an open journey of the other role whose start and end both lie within
 * MATCH_DISTANCE and whose start time is within MATCH_TIME. If one matches, the caller joins it
 * and it becomes ACCEPTED; otherwise the new journey is stored and offered until its start time.
 * Route messages are kept newest first.
 */
class Trips {

    /** Journeys match when both ends lie this close, in metres, and they start this close in time. */
    static final double MATCH_DISTANCE = 1000;
    static final long MATCH_TIME = 30 * 60 * 1000L;

    private static Store.Order mine(Store store, long id, Store.User user) {
        Store.Order o = store.order(id);
        if (!o.involves(user.id)) throw new IllegalArgumentException("not the user's order");
        return o;
    }

    /** The state as the trip list shows it: 0 open, 1 taken, 2 under way, 3 finished, 4 called off. */
    private static int listed(Store.Order o) {
        return o.state == Store.Order.CONFIRMED ? Store.Order.ACCEPTED : o.state == Store.Order.INVALID ? Store.Order.CANCELLED : o.state;
    }

    /** A published journey that the new one completes: the other role, open, with close ends and times. */
    private static Store.Order match(Store store, Store.Order o) {
        for (Store.Order j : store.orders.values()) {
            boolean other = j.routeType != null && !j.routeType.equals(o.routeType) && j.state == Store.Order.OPEN
                    && !j.involves(o.passengerId + o.driverId);
            if (other && Store.distance(j.startLat, j.startLng, o.startLat, o.startLng) <= MATCH_DISTANCE
                    && Store.distance(j.endLat, j.endLng, o.endLat, o.endLng) <= MATCH_DISTANCE
                    && Math.abs(j.startTime - o.startTime) <= MATCH_TIME) return j;
        }
        return null;
    }

    static void register(FreerideServer server, final Store store) {
        server.user("/v1/user/books", call -> {
            List<Store.Order> mine = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.involves(call.user.id) && !o.deletedBy.contains(call.user.id)) mine.add(o);
            }
            Collections.reverse(mine);
            JSONArray list = new JSONArray();
            for (Store.Order o : mine) {
                JSONObject row = new JSONObject(true);
                row.put("bookid", o.id);
                row.put("driverDate", Api.date(o.created));
                row.put("startAddr", o.startAddr);
                row.put("endAddr", o.endAddr);
                row.put("state", listed(o));
                row.put("izan", o.zan.contains(call.user.id) ? 1 : 0);
                list.add(row);
            }
            JSONObject json = ok();
            json.put("list", list);
            return json;
        });
        server.user("/v1/user/books/zan/(\\d+)(/cancel)?", call -> {
            Store.Order o = mine(store, call.id(1), call.user);
            if (o.state != Store.Order.FINISHED) return fail(1, "行程还未完成");
            if (call.path.group(2) == null) o.zan.add(call.user.id);
            else o.zan.remove(call.user.id);
            return ok();
        });
        server.user("/v1/user/books/delete/(\\d+)", call -> {
            mine(store, call.id(1), call.user).deletedBy.add(call.user.id);
            return ok();
        });
        server.user("/api/oriderInfo", call -> {
            Store.Order o = mine(store, Long.parseLong(call.param("orderId")), call.user);
            JSONObject json = ok();
            json.put("time", o.finishedAt > o.boardedAt && o.boardedAt > 0 ? (o.finishedAt - o.boardedAt) / 60000 : 0);
            json.put("loc", Math.round(o.km));
            return json;
        });
        server.user("/api/book/order/grade", call -> {
            Store.Order o = mine(store, Long.parseLong(call.param("orderId")), call.user);
            int grade = Integer.parseInt(call.param("grade"));
            if (grade < 1 || grade > 5) return fail(1, "请先评分");
            if (o.passengerId == call.user.id) {
                o.grade = grade;
                o.comment = call.param("msg");
            } else {
                o.driverGrade = grade;
                o.driverComment = call.param("msg");
            }
            return ok();
        });
        server.user("/api/user/books/(\\d+)", call -> {
            Store.Order o = mine(store, call.id(1), call.user);
            Store.User d = store.users.get(o.driverId), p = store.users.get(o.passengerId);
            JSONObject json = ok();
            json.put("code", "0");
            json.put("driverDate", Api.date(o.created));
            json.put("driverCart", d == null ? null : (d.car == null ? "" : d.car) + " " + (d.carType == null ? "" : d.carType));
            json.put("driverName", d == null ? null : d.name());
            json.put("bookUserName", p == null ? null : p.name());
            json.put("driverCount", o.count);
            json.put("startAddr", o.startAddr);
            json.put("endAddr", o.endAddr);
            json.put("state", listed(o));
            json.put("driverkm", Math.round(o.km / 100) / 10.0);
            json.put("drivereMission", (int) Math.round(o.km / 1000 * 0.18));
            return json;
        });
        server.user("/api/auth", call -> {
            if (!call.param("fullname").isEmpty()) return Profiles.submitAuth(store, call);
            Store.User u = call.user;
            JSONObject json = ok();
            json.put("driverState", Profiles.driverState(u));
            return json;
        });
        server.user("/api/routeOrder", call -> {
            Store.Order o = Api.fill(new Store.Order(), call);
            o.routeType = Integer.parseInt(call.param("routeType"));
            if (o.routeType == 0) o.driverId = call.user.id;
            else o.passengerId = call.user.id;
            o.other = call.param("other");
            try {
                o.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(call.param("startTime")).getTime();
            } catch (ParseException e) {
                return fail(1, "时间格式不对");
            }
            JSONObject json = ok();
            Store.Order found = match(store, o);
            if (found != null) {
                if (o.routeType == 0) found.driverId = call.user.id;
                else found.passengerId = call.user.id;
                found.state = Store.Order.ACCEPTED;
                json.put("orderId", String.valueOf(found.id));
                return json;
            }
            o.id = store.newId();
            o.lifetime = Math.max(0, o.startTime - System.currentTimeMillis());
            o.post();
            store.orders.put(o.id, o);
            json.put("orderId", String.valueOf(o.id));
            return json;
        });
        server.user("/v1/route/push", call -> {
            Store.Route r = new Store.Route();
            r.id = store.newId();
            r.userId = call.user.id;
            r.startTime = call.param("startTime");
            r.startAddr = call.param("startAddr");
            r.endAddr = call.param("endAddr");
            r.routeType = Integer.parseInt(call.param("routeType"));
            if (r.startTime.isEmpty() || r.startAddr.isEmpty() || r.endAddr.isEmpty()) return fail(1, "此项不能为空");
            store.routes.add(0, r);
            return ok();
        });
        server.user("/v1/route", call -> {
            JSONArray list = new JSONArray();
            for (Store.Route r : store.routes) {
                JSONObject row = new JSONObject(true);
                row.put("startTime", r.startTime);
                row.put("startAddr", r.startAddr);
                row.put("endAddr", r.endAddr);
                row.put("routeType", r.routeType);
                row.put("userId", r.userId);
                row.put("nickname", store.users.get(r.userId).name());
                list.add(row);
            }
            JSONObject json = ok();
            json.put("list", list);
            return json;
        });
    }
}
