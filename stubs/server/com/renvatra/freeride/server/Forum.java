// Replacement of the app's own web server: forum topics and replies, chat rooms, and the route
// notices of published journeys.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

class Forum {

    static final int PAGE = 10;

    /** The rows of one page (counting from 1) and its page model. */
    static <T> List<T> page(List<T> all, int page, JSONObject into, String pageKey) {
        JSONObject model = new JSONObject(true);
        model.put("pageIndex", page);
        model.put("pageCount", (all.size() + PAGE - 1) / PAGE);
        into.put(pageKey, model);
        return all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE));
    }

    private static int pageOf(FreerideServer.Call call) {
        return call.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(call.param("page")));
    }

    static JSONObject topic(Store store, Store.Topic t) {
        Store.User u = store.users.get(t.userId);
        JSONObject json = new JSONObject(true);
        json.put("topicId", t.id);
        json.put("userface", u.userface);
        json.put("usernick", u.name());
        json.put("createDate", Api.date(t.created));
        json.put("replycount", t.replies.size());
        json.put("content", t.content);
        json.put("imglist", t.imgs);
        return json;
    }

    /** The journeys that others published after the user last read the notices. */
    static int unreadNotices(Store store, Store.User u) {
        int n = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.routeType != null && !o.involves(u.id) && o.created > u.noticesRead) n++;
        }
        return n;
    }

    private static JSONObject posted(Store store, FreerideServer.Call call) {
        if (call.param("content").isEmpty()) return fail(1, "此项不能为空");
        Store.Topic t = new Store.Topic();
        t.id = store.newId();
        t.userId = call.user.id;
        t.content = call.param("content");
        if (!call.param("imgs").isEmpty()) t.imgs.add(call.param("imgs"));
        store.topics.add(0, t);
        JSONObject json = ok();
        json.put("topicId", t.id);
        return json;
    }

    private static JSONObject room(Store store, FreerideServer.Call call) {
        if (call.param("name").isEmpty() || call.param("business").isEmpty()) return fail(1, "此项不能为空");
        Store.User invited = call.param("mobile").isEmpty() ? null : store.userOfMobile(call.param("mobile"));
        if (!call.param("mobile").isEmpty() && invited == null) return fail(1, "被邀请的手机号还未注册");
        Store.Room r = new Store.Room();
        r.id = store.newId();
        r.name = call.param("name");
        r.type = call.param("business");
        r.ownerId = call.user.id;
        r.members.add(call.user.id);
        if (invited != null) r.members.add(invited.id);
        store.rooms.put(r.id, r);
        JSONObject json = ok();
        json.put("roomId", r.id);
        return json;
    }

    private static JSONObject invite(Store store, FreerideServer.Call call) {
        Store.Room r = store.rooms.get(call.id(1));
        if (r == null || !r.members.contains(call.user.id)) return fail(1, "群组不存在");
        Store.User invited = store.userOfMobile(call.param("mobile"));
        if (invited == null) return fail(1, "该手机号还未注册");
        if (!r.members.contains(invited.id)) r.members.add(invited.id);
        return ok();
    }

    static void register(FreerideServer server, final Store store) {
        server.user("/(?:v1|v2)/bbs", call -> {
            JSONObject json = ok();
            JSONArray list = new JSONArray();
            for (Store.Topic t : page(store.topics, pageOf(call), json, "page")) list.add(topic(store, t));
            json.put("list", list);
            return json;
        });
        server.user("/(?:v1|v2)/bbs/push", call -> posted(store, call));
        server.user("/v2/bbs/(\\d+)", call -> {
            Store.Topic t = null;
            for (Store.Topic each : store.topics) if (each.id == call.id(1)) t = each;
            if (t == null) return fail(1, "话题不存在");
            JSONObject json = ok();
            json.put("topic", topic(store, t));
            JSONArray replies = new JSONArray();
            for (Store.Reply r : page(t.replies, pageOf(call), json, "replypage")) {
                Store.User u = store.users.get(r.userId);
                JSONObject row = new JSONObject(true);
                row.put("userId", u.id);
                row.put("userface", u.userface);
                row.put("usernick", u.name());
                row.put("reply", r.content);
                row.put("replytime", Api.date(r.time));
                replies.add(row);
            }
            json.put("replyList", replies);
            return json;
        });
        server.user("/v2/bbs/reply/(\\d+)", call -> {
            if (call.param("content").isEmpty()) return fail(1, "此项不能为空");
            for (Store.Topic t : store.topics) {
                if (t.id == call.id(1)) {
                    Store.Reply r = new Store.Reply();
                    r.userId = call.user.id;
                    r.content = call.param("content");
                    t.replies.add(0, r);
                    return ok();
                }
            }
            return fail(1, "话题不存在");
        });
        server.user("/(?:v1|v2)/room/create", call -> room(store, call));
        server.user("/(?:v1|v2)/room/invite/(\\d+)", call -> invite(store, call));
        server.user("/api/route", call -> {
            List<Store.Order> journeys = new ArrayList<>();
            for (Store.Order o : store.orders.values()) if (o.routeType != null) journeys.add(0, o);
            call.user.noticesRead = System.currentTimeMillis();
            JSONObject json = ok();
            JSONArray list = new JSONArray();
            for (Store.Order o : page(journeys, pageOf(call), json, "page")) {
                Store.User u = store.users.get(o.routeType == 0 ? o.driverId : o.passengerId);
                JSONObject row = Rides.routeOf(store, o, u);
                row.put("routeType", o.routeType);
                row.put("startTime", Api.date(o.startTime));
                row.put("nickname", u.name());
                row.put("iexpire", o.startTime < System.currentTimeMillis() ? -1 : 0);
                list.add(row);
            }
            json.put("list", list);
            return json;
        });
    }
}
