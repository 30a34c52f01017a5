/*
 * Robolectric tests for the passenger ride screen, the ride-publishing screen and the
 * OrderListener service, run against the test server's Store. Tests create drivers and orders in
 * the Store and feed positions through fix. They move the screen between its panels with
 * PassengerStateEvent and NotifyEvent posts on the default EventBus, then check the fragment
 * shown, the dialogs, the toasts and the order states the server records. Some tests hold the
 * Store's monitor in synchronized blocks so that server answers arrive only after the screen has
 * moved on. later advances the main looper's clock inside until conditions.
 */
package com.renvatra.freeride;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renvatra.freeride.activity.AddressSearchActivity;
import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.Ride2PassengerActivity;
import com.renvatra.freeride.activity.RidePublishActivity;
import com.renvatra.freeride.activity.SuggestionAndComplaintActivity;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.fragment.RidePassengerFragment;
import com.renvatra.freeride.fragment.RidePublishFragment;
import com.renvatra.freeride.fragment.RideStartFragment;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.service.OrderListener;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passenger rides, second version, and the order listener. */
public class RideTest extends AppCase {

    /**
     * The ride screen swaps its panels in fragment_container, so the current fragment there tells
     * which stage is shown.
     */
    private static Fragment panel(Ride2PassengerActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static NotifyEvent news(String asktype, String orderId) {
        NotifyEvent e = new NotifyEvent();
        e.setAsktype(asktype);
        e.setOrderId(orderId);
        return e;
    }

    /**
     * Makes the mobile's user an authenticated driver on duty at the given position. Positions
     * decide which drivers are nearby and whether boarding is allowed.
     */
    private Store.User driverAt(String mobile, double lat, double lng) {
        Store.User d = server.store.userOfToken(tokenOf(mobile));
        d.isauth = 1;
        d.car = "浙A12345";
        d.nickname = "王师傅";
        d.serving = true;
        d.lat = lat;
        d.lng = lng;
        return d;
    }

    /** An order of the passenger from 文三路 to 西湖 taken by the driver. */
    private Store.Order taken(Store.User passenger, Store.User driver) {
        Store.Order o = order(passenger, 30.28, 120.13, "西湖", 1);
        o.state = Store.Order.ACCEPTED;
        o.driverId = driver.id;
        return o;
    }

    /**
     * The ride screen takes the order id as a string; type selects the stage it opens in.
     */
    private static Intent ride(Store.Order o, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), Ride2PassengerActivity.class)
                .putExtra("orderId", "" + o.id).putExtra("type", type);
    }

    @Test
    public void bareScreenShowsHomeNearbyDriversAndReportsPosition() {
        Store.User me = login("13700000001");
        // One driver is about 0.001 degrees away and the other more than a degree away. Exactly
        // one marker must appear, and the fix must be reported to the server as the passenger's
        // own position.
        driverAt("13700000002", 30.281, 120.131);
        driverAt("13700000003", 31.5, 121.5);
        Ride2PassengerActivity screen = open(Ride2PassengerActivity.class);
        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_HOME, ""));
        until(() -> panel(screen) instanceof RideStartFragment);
        assertTrue(Screen.texts(screen).contains("叫车"));

        fix(30.28, 120.13);
        MapView map = (MapView) screen.findViewById(R.id.mapView);
        until(() -> map.getMap().getMarkersInBounds(null).size() == 1 && me.lat != null);
        assertEquals(30.28, me.lat, 1e-9);
    }

    @Test
    public void publishFormChecksDistanceAndHandsTheOrderOn() {
        login("13700000004");
        Ride2PassengerActivity screen = open(Ride2PassengerActivity.class);
        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_HOME, ""));
        until(() -> panel(screen) instanceof RideStartFragment);
        // Without the local isauth flag, the start button refuses with a toast.
        click(screen, R.id.start);
        assertEquals("您还未认证完请先认证完成", toast());

        SpUtil.setIntSharedPerference("isauth", 1);
        // The reverse-geocoded address becomes the start text, built from the place's city,
        // sub-locality, street and number.
        android.location.Address here = place("文三路", 30.28, 120.13);
        here.setSubLocality("西湖区");
        here.setThoroughfare("文三路");
        here.setSubThoroughfare("90号");
        places(here);
        fix(30.28, 120.13);
        click(screen, R.id.start);
        until(() -> panel(screen) instanceof RidePublishFragment && !text(screen.getWindow().getDecorView(), R.id.from).isEmpty());
        assertEquals("杭州西湖区文三路90号", text(screen.getWindow().getDecorView(), R.id.from));

        click(screen, R.id.submit);
        // Submitting without a destination sets an error on the to field instead of posting.
        assertEquals("此项不能为空", ((android.widget.TextView) screen.findViewById(R.id.to)).getError().toString());
        click(screen, R.id.to);
        assertEquals(AddressSearchActivity.class.getName(), next(screen).getComponent().getClassName());
        // GetLocaltionEvent carries name, longitude, latitude in that order. This destination lies
        // about 0.0005 degrees from the start, which the form rejects as too close.
        EventBus.getDefault().post(new GetLocaltionEvent("杭州文三路口", "120.1305", "30.2805"));
        ((EditText) screen.findViewById(R.id.num)).setText("1");
        click(screen, R.id.submit);
        assertEquals("起点和终点太近，请重新选择!", toast());

        click(screen, R.id.to);
        EventBus.getDefault().post(new GetLocaltionEvent("杭州西湖", "120.15", "30.24"));
        // The switch swaps start and destination. The handed-on order therefore starts at West
        // Lake (30.24) and ends at the geocoded start (30.28).
        click(screen, R.id.switch_text);
        assertEquals("杭州西湖", text(screen.getWindow().getDecorView(), R.id.from));
        click(screen, R.id.submit);
        Intent publish = next(screen);
        assertEquals(RidePublishActivity.class.getName(), publish.getComponent().getClassName());
        OrderInfoEntity order = JSON.parseObject(publish.getStringExtra("info"), OrderInfoEntity.class);
        assertEquals("杭州西湖", order.getStartAddr());
        assertEquals("30.24", order.getStartLat());
        assertEquals("30.28", order.getEndLat());
    }

    private static Intent publish(String from, String to) {
        return new Intent(RuntimeEnvironment.getApplication(), RidePublishActivity.class).putExtra("info", orderInfo(from, to, "2"));
    }

    @Test
    public void publishingPostsWaitsAndCancels() {
        login("13700000005");
        server.store.addAd("早高峰拼车", server.url() + "/ads/1.png", server.url() + "/ads/1");
        RidePublishActivity none = open(RidePublishActivity.class);
        // Opened without an "info" extra, the screen toasts a load failure and finishes.
        assertEquals("加载失败", toast());
        assertTrue(none.isFinishing());

        RidePublishActivity screen = open(RidePublishActivity.class, publish("文三路", "西湖"));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Publishing posts the order with its passenger count and starts OrderListener with the
        // new order id and type "2".
        Store.Order first = server.store.orders.values().iterator().next();
        assertEquals("文三路", first.startAddr);
        assertEquals(2, first.count);
        Intent listener = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OrderListener.class.getName(), listener.getComponent().getClassName());
        assertEquals("" + first.id, listener.getStringExtra("orderid"));
        assertEquals("2", listener.getStringExtra("type"));
        ConvenientBanner banner = (ConvenientBanner) screen.findViewById(R.id.banner);
        until(banner::isTurning);

        // After 30 seconds the waiting counter reads about 30. At 301 seconds in total, the screen
        // offers to rebook.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int elapsed = Integer.parseInt(text(screen.getWindow().getDecorView(), R.id.anti_minutes));
        assertTrue(elapsed >= 30 && elapsed <= 33);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(271));
        assertTrue(dialogTexts().contains("暂时没有司机接单，是否重新下单？"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Rebooking calls the rebook endpoint for the same order, so the Store still holds only
        // one order.
        until(() -> server.served.contains("/api/book/order/rebook/" + first.id) && progressText() == null);
        assertEquals(1, server.store.orders.size());

        click(screen, R.id.actionBarRight);
        press(DialogInterface.BUTTON_POSITIVE);
        until(screen::isFinishing);
        assertEquals(Store.Order.CANCELLED, first.state);
    }

    @Test
    public void publishingScreenClosesWhenTheDriverAccepts() {
        login("13700000006");
        RidePublishActivity screen = open(RidePublishActivity.class, publish("文三路", "西湖"));
        until(() -> !server.store.orders.isEmpty() && progressText() == null);
        // A "finish" notification closes the publishing screen at once.
        EventBus.getDefault().post(news("finish", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ridingWithTheDriverGetsOnChecksDistanceAndGetsOff() {
        Store.User me = login("13700000007");
        Store.User driver = driverAt("13700000008", 30.30, 120.13);
        Store.Order order = taken(me, driver);
        // Type "6" opens straight on the riding panel with the driver's name, plate (two trailing
        // spaces included) and start.
        Ride2PassengerActivity screen = open(Ride2PassengerActivity.class, ride(order, "6"));
        until(() -> panel(screen) instanceof RidePassengerFragment && text(screen.getWindow().getDecorView(), R.id.driver_name).equals("王师傅"));
        assertEquals("浙A12345  ", text(screen.getWindow().getDecorView(), R.id.car_no));
        assertEquals("从文三路", text(screen.getWindow().getDecorView(), R.id.from));

        click(screen, R.id.arrive);
        // Boarding needs a live position first. Two fixes are fed before the screen's model and
        // the reported position are both present.
        assertEquals("暂未获取到实时位置信息，请稍后!", toast());
        fix(30.28, 120.13);
        fix(30.28, 120.13);
        until(() -> me.lat != null && screen.model != null);
        click(screen, R.id.arrive);
        // With the driver about 0.02 degrees away, boarding is refused with a warning and the
        // order stays accepted.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogTexts().contains("司机还未到达您的附近，请确保司机在您的附近再上车"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Store.Order.ACCEPTED, order.state);

        // Once the driver's reported position is next to the passenger, boarding moves the order
        // to ON_BOARD and the button switches to the arrival action.
        driver.lat = 30.2801;
        fix(30.28, 120.13);
        until(() -> screen.model.driverUserLat.equals("30.2801"));
        click(screen, R.id.arrive);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> order.state == Store.Order.ON_BOARD);
        until(() -> text(screen.getWindow().getDecorView(), R.id.arrive).equals("我已到达"));
        // Arrival is checked against the server: with the order put back to accepted, the server
        // answers that the passenger has not boarded.
        order.state = Store.Order.ACCEPTED;
        click(screen, R.id.arrive);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> "乘客还未上车".equals(toast()));
        order.state = Store.Order.ON_BOARD;

        // With both parties near the destination, a fix alone finishes the order. The rating
        // screen then opens with the order id under "userId".
        driver.lat = 30.24;
        driver.lng = 120.15;
        fix(30.25, 120.15);
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Store.Order.FINISHED, order.state);
        Intent rating = next(screen);
        assertEquals(SuggestionAndComplaintActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("" + order.id, rating.getStringExtra("userId"));
    }

    @Test
    public void cancellingAndConfirmingTheRide() throws Exception {
        Store.User me = login("13700000009");
        Store.User driver = driverAt("13700000010", 30.28, 120.13);
        Store.Order order = taken(me, driver);
        Ride2PassengerActivity screen = open(Ride2PassengerActivity.class, ride(order, "1"));
        // Type "1" first asks the passenger to confirm the driver. Yes sets the order to
        // CONFIRMED, with an empty toast.
        until(() -> shownDialog() instanceof com.renvatra.freeride.widget.TiDialog);
        click(shownDialog(), R.id.yes);
        until(() -> order.state == Store.Order.CONFIRMED && "".equals(toast()));

        until(() -> panel(screen) instanceof RidePassengerFragment);
        // Cancelling from the action bar sets the order to CANCELLED and returns to the start
        // panel.
        click(screen, R.id.actionBarRight);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> order.state == Store.Order.CANCELLED);
        until(() -> panel(screen) instanceof RideStartFragment);
        assertEquals("取消行程成功！", toast());

        Store.User other = driverAt("13700000016", 30.28, 120.13);
        other.nickname = "李师傅";
        Store.Order next = taken(me, other);
        // A wait-for-driver stage for a new order makes the screen load that order's driver into
        // its model.
        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STATE_WAIT_DRIVER, "" + next.id));
        fix(30.28, 120.13);
        until(() -> screen.model != null && "李师傅".equals(screen.model.driverUserNick));

        // A second screen opens and goes home while the server is held, so its answers come only
        // afterwards. No assertion follows; the test passes if those late answers are handled
        // without an exception.
        synchronized (server.store) {
            open(Ride2PassengerActivity.class, ride(next, "6"));
            EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_HOME, "" + next.id));
        }
        letAnswersArrive();
    }

    @Test
    public void orderNewsLeadsToRatingHomeOrAMessage() {
        login("13700000011");
        Ride2PassengerActivity screen = open(Ride2PassengerActivity.class);
        // Each asktype has its own outcome: ORDEROKS shows a message, ORDERGCANCEL returns home,
        // ORDERNO leads to the entrance screen, and ORDERCOMPLETE opens rating with the given id
        // and finishes the screen.
        EventBus.getDefault().post(news("ORDEROKS", "5"));
        assertTrue(dialogTexts().contains("车主已在路上"));
        press(DialogInterface.BUTTON_POSITIVE);

        EventBus.getDefault().post(news("ORDERGCANCEL", "5"));
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> panel(screen) instanceof RideStartFragment);

        EventBus.getDefault().post(news("ORDERNO", "5"));
        assertTrue(dialogTexts().contains("行程距离太短，该行程无效"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(EntranceActivity.class.getName(), next(screen).getComponent().getClassName());

        Ride2PassengerActivity again = open(Ride2PassengerActivity.class);
        EventBus.getDefault().post(news("ORDERCOMPLETE", "7"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent rating = next(again);
        assertEquals(SuggestionAndComplaintActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("7", rating.getStringExtra("userId"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void listenerOpensTheRideAndPostsNewsUntilStopped() throws Exception {
        Store.User me = login("13700000012");
        // The listener reads the user id from this static field on EntranceActivity.
        EntranceActivity.userid = me.id;
        Store.User driver = driverAt("13700000013", 30.28, 120.13);
        Store.Order order = taken(me, driver);
        order.state = Store.Order.OPEN;
        ServiceController<OrderListener> service = Robolectric.buildService(OrderListener.class,
                new Intent().putExtra("orderid", "" + order.id).putExtra("type", "2").putExtra("types", "1")).create().startCommand(0, 1);
        // The service itself registers no NotifyEvent subscriber; it only posts.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(NotifyEvent.class));

        order.state = Store.Order.ACCEPTED;
        // When the order becomes accepted, the listener opens the ride screen with the order id
        // and type it was started with.
        until(() -> later(1) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Ride2PassengerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + order.id, opened.getStringExtra("orderId"));
        assertEquals("2", opened.getStringExtra("type"));

        RideTestNews got = new RideTestNews();
        EventBus.getDefault().register(got);
        // A finished order makes the listener post an ORDERCOMPLETE event.
        order.state = Store.Order.FINISHED;
        until(() -> later(1) && got.event != null);
        EventBus.getDefault().unregister(got);
        assertEquals("ORDERCOMPLETE", got.event.getAsktype());

        synchronized (server.store) {
            // Destroys the service while one poll is pending. Afterwards, 20 seconds of app time
            // must bring no new requests.
            int polls = server.served.size();
            until(() -> later(1) && server.served.size() > polls);
            service.destroy();
        }
        Thread.sleep(200);
        int calls = server.served.size();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Thread.sleep(200);
        assertEquals(calls, server.served.size());
    }

    @Test
    public void listenerStartedWithoutTypesStillFollowsTheOrder() throws Exception {
        Store.User me = login("13700000014");
        Store.User driver = driverAt("13700000015", 30.28, 120.13);
        Store.Order order = taken(me, driver);
        // The first polls go to a server path under /down. Switching the property back shows the
        // listener recovers and still opens the ride screen with type "3".
        System.setProperty("freeride.server", server.url() + "/down");
        ServiceController<OrderListener> service = Robolectric.buildService(OrderListener.class,
                new Intent().putExtra("orderid", "" + order.id).putExtra("type", "3")).create().startCommand(0, 1);
        until(() -> later(1) && server.served.contains("/down/api/book/order/listener"));
        System.setProperty("freeride.server", server.url());
        until(() -> later(1) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
        service.destroy();

        Robolectric.buildService(OrderListener.class,
                new Intent().putExtra("orderid", "999").putExtra("type", "1")).create().startCommand(0, 1);
        until(() -> later(1) && shownDialog() != null);
        int polls = server.served.size();
        until(() -> later(1) && server.served.size() > polls + 1);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count());
        assertTrue(dialogTexts().contains("订单不存在或已取消"));
    }

    /** Lets the given seconds pass on the app's clock; always true. */
    private static boolean later(int seconds) {
        // Returning true lets this sit first in an until condition, advancing the clock once per
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    public static class RideTestNews {
        NotifyEvent event;

        /**
         * Called on the main thread by EventBus's method-name convention. Only events whose
         * asktype starts with ORDER are kept, so other notifications are ignored.
         */
        public void onEventMainThread(NotifyEvent e) {
            if (e.getAsktype().startsWith("ORDER")) event = e;
        }
    }
}
