package com.renvatra.freeride;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvatra.freeride.server.FreerideServer;
import com.renvatra.freeride.service.YouMengPushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.GeoSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the app against the server replacement: each test gets a new server, on this
 * machine, and the app's freeride.server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

    protected FreerideServer server;

    @Before
    public void startServer() throws Exception {
        // Screens of earlier tests are never destroyed; a new bus keeps them from hearing this one.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = FreerideServer.start(0);
        System.setProperty("freeride.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("freeride.server");
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out; last toast: " + toast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives answers that were held back half a second to arrive, then runs what they bring on the main looper. */
    protected static void letAnswersArrive() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the number in on the server and stores its token as the login screen does. */
    protected Store.User login(String mobile) {
        String token = server.store.login(mobile, "device");
        SpUtil.setStringSharedPerference("Authorization", token);
        return server.store.userOfMobile(mobile);
    }

    /** Logs the number in on the server only, as another phone would, and gives its token. */
    protected String tokenOf(String mobile) {
        return server.store.login(mobile, "device-" + mobile);
    }

    /** A call of another phone to the server: a form POST with the token. */
    protected com.alibaba.fastjson.JSONObject call(String token, String path, String... params) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(readAll(in), "UTF-8"));
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Hands the user's newest push message to the app as the push service would, and runs its service. */
    protected void deliverPush(Store.User user) throws Exception {
        Store.Push push = server.store.lastPush(user.id);
        assertNotNull("no push for " + user.mobile, push);
        Intent intent = PushAgent.getInstance(RuntimeEnvironment.getApplication())
                .deliver(new UMessage(new org.json.JSONObject(push.message())));
        assertNotNull(intent);
        assertEquals(intent.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());
        Robolectric.buildIntentService(YouMengPushIntentService.class, intent).create().startCommand(0, 1);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity asked to start next. */
    protected static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(android.app.Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Address place(String name, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "浙江省杭州市" + name);
        a.setLocality("杭州");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    protected static void places(Address... found) {
        List<Address> list = new ArrayList<>();
        for (Address a : found) list.add(a);
        shadowOf(GeoSearch.geocoder()).setFromLocation(list);
    }

    /** The passenger's order for count people from 文三路 at (lat, lng) to end at (30.24, 120.15). */
    protected Store.Order order(Store.User passenger, double lat, double lng, String end, int count) {
        Store.Order o = server.store.newOrder(passenger);
        o.startAddr = "文三路";
        o.endAddr = end;
        o.startLat = lat;
        o.startLng = lng;
        o.endLat = 30.24;
        o.endLng = 120.15;
        o.count = count;
        return o;
    }

    /** The order form's answer, as JSON: from (30.28, 120.13) to (30.24, 120.15). */
    protected static String orderInfo(String from, String to, String count) {
        com.renvatra.freeride.bean.OrderInfoEntity order = new com.renvatra.freeride.bean.OrderInfoEntity();
        order.setStartAddr(from);
        order.setStartLat("30.28");
        order.setStartLng("120.13");
        order.setEndAddr(to);
        order.setEndLat("30.24");
        order.setEndLng("120.15");
        order.setdCount(count);
        return com.alibaba.fastjson.JSON.toJSONString(order);
    }

    /** A new fix of the host's location, 8 seconds (the ride screens' scan span) after the last one. */
    protected static void fix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static AlertDialog shownAlert() {
        AlertDialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) found = (AlertDialog) d;
        }
        return found;
    }

    /** The newest dialog on screen, progress dialogs left out, or null. */
    protected static android.app.Dialog shownDialog() {
        android.app.Dialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) found = d;
        }
        return found;
    }

    /** The texts of the dialog on screen: title, message and buttons. */
    protected static List<String> dialogTexts() {
        android.app.Dialog d = shownDialog();
        assertNotNull("no dialog on screen", d);
        return Screen.texts(d.getWindow().getDecorView());
    }

    /** The message of the progress dialog on screen, or null. */
    protected static String progressText() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return shadowOf((android.app.ProgressDialog) d).getMessage().toString();
        }
        return null;
    }

    /** Presses a button of the dialog on screen: DialogInterface.BUTTON_POSITIVE, _NEGATIVE, ... */
    protected static void press(int which) {
        android.app.Dialog d = shownDialog();
        assertNotNull("no dialog on screen", d);
        View button = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                : ((AlertDialog) d).getButton(which);
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's pull at the end of the list: the list hands it to its refresh listener. */
    @SuppressWarnings("unchecked")
    protected static void pullUp(PullToRefreshListView list) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
