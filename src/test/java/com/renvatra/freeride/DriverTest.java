/*
 * Robolectric tests of the driver ride screen Ride2DriverActivity and of the booking search, run
 * against the in-process server store. Tests post DriverStateEvent and NotifyEvent on the default
 * EventBus and move the fake location with fix. They then wait for the store's order state, the
 * fragment in fragment_container or the next started activity. loginDriver must run first, because
 * takenBy and the assertions read the driver field it sets. The LastSoundPool shadow lets a test
 * finish a ringtone load and check that it played.
 */
package com.renvatra.freeride;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.Ride2DriverActivity;
import com.renvatra.freeride.activity.SearchOrderActivity;
import com.renvatra.freeride.activity.SuggestionAndComplaintActivity;
import com.renvatra.freeride.bean.DriverStage;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.fragment.RideDriverFragment;
import com.renvatra.freeride.fragment.RideStartFragment;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.service.OrderListener;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.widget.TiDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver. */
@Config(shadows = DriverTest.LastSoundPool.class)
public class DriverTest extends AppCase {

    /** Remembers the sound pool that loaded a sound last, so a test can finish the loading. */
    @Implements(SoundPool.class)
    public static class LastSoundPool extends ShadowSoundPool {
        /**
         * Static so a test can reach the pool the screen created; a test sets it to null before
         * the event that should load a sound.
         */
        static LastSoundPool last;

        @Implementation
        @Override
        protected int load(android.content.Context context, int resId, int priority) {
            // Recorded before delegating so that notifyResourceLoaded can later be called on this
            // pool.
            last = this;
            return super.load(context, resId, priority);
        }
    }

    /**
     * Set by loginDriver; takenBy uses its id as the order's driver.
     */
    private Store.User driver;

    /**
     * Marks the user as authorised on the server (isauth and car plate) and separately in the
     * local shared preference. The start button reads the preference, as
     * searchListsBookingsAndTakesAnOpenOne shows by setting it back to 0.
     */
    private Store.User loginDriver(String mobile) {
        driver = login(mobile);
        driver.isauth = 1;
        driver.car = "浙A54321";
        SpUtil.setIntSharedPerference("isauth", 1);
        return driver;
    }

    /**
     * Creates the passenger record through the token lookup. The job appears in the info window
     * and in the name line, for example 小陈(教师).
     */
    private Store.User passenger(String mobile, String nickname) {
        Store.User p = server.store.userOfToken(tokenOf(mobile));
        p.nickname = nickname;
        p.job = "教师";
        return p;
    }

    /**
     * Builds an order at the given start coordinates with a 300000 ms (5 minute) lifetime and
     * posts it. The 2 passed on is what the info window later shows as the head count.
     */
    private Store.Order order(Store.User passenger, double lat, double lng, String end) {
        Store.Order o = order(passenger, lat, lng, end, 2);
        o.lifetime = 300000;
        o.post();
        return o;
    }

    /**
     * The active ride panel: RideStartFragment while looking for passengers, RideDriverFragment
     * during a ride.
     */
    private static Fragment panel(Ride2DriverActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds a push notice in the form the screen receives it. asktype selects the handling;
     * custom carries the text shown for NEWORDER or the passenger's name.
     */
    private static NotifyEvent news(String asktype, String orderId, String custom) {
        NotifyEvent e = new NotifyEvent();
        e.setAsktype(asktype);
        e.setOrderId(orderId);
        e.setCustom(custom);
        return e;
    }

    /**
     * Only the order near the driver's fix appears as a marker, and the marker leads through two
     * info windows to an accept dialog. Accepting starts OrderListener and swaps in the ride
     * panel. Finally a books search is started around the screen's destruction.
     */
    @Test
    public void nearbyPassengersAreMarkedAndOneIsAccepted() throws Exception {
        loginDriver("13600000001");
        Store.User li = passenger("13600000002", "小李");
        Store.Order near = order(li, 30.281, 120.131, "西湖");
        order(passenger("13600000003", "小张"), 31.5, 121.5, "上海");
        org.robolectric.android.controller.ActivityController<Ride2DriverActivity> controller =
                org.robolectric.Robolectric.buildActivity(Ride2DriverActivity.class).setup();
        Ride2DriverActivity screen = controller.get();
        // State 1 shows the start panel; waiting on driver.serving confirms that the server
        // recorded the driver as available.
        EventBus.getDefault().post(new DriverStateEvent(1));
        until(() -> panel(screen) instanceof RideStartFragment);
        assertTrue(Screen.texts(screen).contains("找乘客"));
        until(() -> driver.serving);

        // The fix 30.28,120.13 is close to the order at 30.281,120.131 and far from the one at
        // 31.5,121.5, so exactly one marker is expected.
        fix(30.28, 120.13);
        BaiduMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        until(() -> map.getMarkersInBounds(null).size() == 1);
        Marker marker = map.getMarkersInBounds(null).get(0);
        assertTrue(map.performMarkerClick(marker));
        InfoWindow end = map.getInfoWindow();
        assertEquals("西湖", ((TextView) end.getBitmapDescriptor().getView()).getText().toString());
        // The first window shows the destination. Clicking it expands it to start, head count and
        // job, and clicking again asks to accept.
        end.performClick();
        List<String> details = Screen.texts(map.getInfoWindow().getBitmapDescriptor().getView());
        assertTrue(details.contains("起点:文三路") && details.contains("人数:2人") && details.contains("行业:教师"));
        map.getInfoWindow().performClick();
        assertTrue(dialogTexts().contains("接受搭车请求"));
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> near.state == Store.Order.ACCEPTED);
        assertEquals(driver.id, near.driverId);
        Intent listener = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started earlier, so started services are skipped until
        // OrderListener is found.
        while (listener != null && !listener.getComponent().getClassName().equals(OrderListener.class.getName())) {
            listener = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("" + near.id, listener.getStringExtra("orderid"));
        // The listener gets type 3 for the accepted order, the same type the ride tests pass to
        // the screen.
        assertEquals("3", listener.getStringExtra("type"));
        until(() -> panel(screen) instanceof RideDriverFragment);
        assertEquals("抢单成功！", toast());

        // Once the order is accepted, the marker follows the passenger's own position, and
        // clicking it is not handled (performMarkerClick returns false).
        li.lat = 30.281;
        li.lng = 120.131;
        fix(30.2801, 120.1301);
        until(() -> screen.model != null && map.getMarkersInBounds(null).size() == 1);
        assertFalse(map.performMarkerClick(map.getMarkersInBounds(null).get(0)));

        // The screen goes back to state 1, and the test counts the books requests so far. The fix
        // is moved and the controller destroyed inside a block synchronized on the store. The test
        // then waits for one more /api/driver/books request and calls letAnswersArrive, so that
        // search completes after the screen is gone.
        EventBus.getDefault().post(new DriverStateEvent(1));
        int searches = java.util.Collections.frequency(server.served, "/api/driver/books");
        synchronized (server.store) {
            fix(30.2802, 120.1302);
            controller.pause().stop().destroy();
        }
        until(() -> java.util.Collections.frequency(server.served, "/api/driver/books") > searches);
        letAnswersArrive();
    }

    @Test
    public void searchListsBookingsAndTakesAnOpenOne() {
        loginDriver("13600000004");
        SpUtil.setIntSharedPerference("isauth", 0);
        Ride2DriverActivity screen = open(Ride2DriverActivity.class);
        EventBus.getDefault().post(new DriverStateEvent(1));
        until(() -> panel(screen) instanceof RideStartFragment);
        click(screen, R.id.start);
        assertEquals("您还未认证完请先认证完成", toast());

        SpUtil.setIntSharedPerference("isauth", 1);
        fix(30.28, 120.13);
        click(screen, R.id.start);
        Intent search = next(screen);
        assertEquals(SearchOrderActivity.class.getName(), search.getComponent().getClassName());
        // The search intent carries the latitude of the current fix.
        assertEquals(30.28, search.getDoubleExtra("lat", 0), 1e-9);

        Store.User wang = passenger("13600000005", "小王");
        wang.userface = server.url() + "/faces/wang.png";
        Store.Order open = order(wang, 30.281, 120.131, "西湖");
        // A cancelled order is still listed (two rows) but cannot be received.
        Store.Order cancelled = order(passenger("13600000006", "小赵"), 30.282, 120.132, "灵隐");
        cancelled.state = Store.Order.CANCELLED;
        SearchOrderActivity list = open(SearchOrderActivity.class, search);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View openRow = rows.getAdapter().getView(0, null, rows);
        View cancelledRow = rows.getAdapter().getView(1, null, rows);
        assertEquals("小王", ((TextView) openRow.findViewById(R.id.nickname)).getText().toString());
        // Rendering row 1 into row 0's recycled view must leave no face image, since the second
        // passenger has no userface.
        View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        assertNull(((com.facebook.drawee.view.SimpleDraweeView) reused.findViewById(R.id.userface)).getImageUri());

        openRow.findViewById(R.id.sms).performClick();
        // The sms button opens a private conversation with the passenger's id; the phone button
        // dials the passenger's mobile.
        assertEquals("private/" + open.passengerId, RongIM.getInstance().getOpenConversation());
        openRow.findViewById(R.id.phone).performClick();
        assertEquals("tel:13600000005", next(list).getDataString());

        cancelledRow.findViewById(R.id.receive).performClick();
        // Receiving a cancelled order only shows a toast and keeps the list open.
        assertEquals("乘客取消订单", toast());
        openRow.findViewById(R.id.receive).performClick();
        until(list::isFinishing);
        assertEquals(Store.Order.ACCEPTED, open.state);
        // Taking an open order finishes the search with a result that carries the order id.
        assertEquals("" + open.id, shadowOf(list).getResultIntent().getStringExtra("orderId"));
    }

    /**
     * Opens the ride screen for an existing order. Type "3" goes straight to the ride panel, while
     * "0" shows the match dialog, as in matchedRideIsConfirmedOrRefused.
     */
    private Intent ride(Store.Order o, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), Ride2DriverActivity.class)
                .putExtra("orderId", "" + o.id).putExtra("type", type);
    }

    /**
     * Makes an order already accepted by the logged-in driver, so a test can skip the search and
     * accept steps.
     */
    private Store.Order takenBy(Store.User p) {
        Store.Order o = order(p, 30.281, 120.131, "西湖");
        o.state = Store.Order.ACCEPTED;
        o.driverId = driver.id;
        return o;
    }

    /**
     * Calling needs the CALL_PHONE permission. With driver and passenger close, pick-up moves the
     * order to ON_BOARD. The second press finishes the order and opens the rating screen.
     */
    @Test
    public void rideWithThePassengerFromPickUpToRating() {
        loginDriver("13600000007");
        Store.User p = passenger("13600000008", "小陈");
        Store.Order o = takenBy(p);
        p.lat = 30.281;
        p.lng = 120.131;
        Ride2DriverActivity screen = open(Ride2DriverActivity.class, ride(o, "3"));
        until(() -> panel(screen) instanceof RideDriverFragment && text(screen.getWindow().getDecorView(), R.id.name).startsWith("小陈"));
        assertEquals("小陈(教师)", text(screen.getWindow().getDecorView(), R.id.name));
        assertEquals("西湖", text(screen.getWindow().getDecorView(), R.id.endAddr));

        click(screen, R.id.phone);
        // Without the permission the call button starts nothing.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(screen, R.id.phone);
        assertEquals("tel:13600000008", next(screen).getDataString());

        fix(30.2811, 120.1311);
        // Waiting for screen.model makes sure the location update has produced the ride model
        // before the pick-up button is used.
        until(() -> screen.model != null);
        click(screen, R.id.gocar);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> o.state == Store.Order.ON_BOARD);
        // After pick-up, the same button switches to the arrival text.
        until(() -> text(screen.getWindow().getDecorView(), R.id.gocar).equals("乘客已到达"));

        p.lat = 30.24;
        p.lng = 120.15;
        fix(30.2401, 120.1501);
        // The model keeps the passenger latitude as a string; waiting for "30.24" makes sure the
        // new position was fetched before arriving.
        until(() -> screen.model.orderUserLat.equals("30.24"));
        click(screen, R.id.gocar);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Store.Order.FINISHED, o.state);
        Intent rating = next(screen);
        assertEquals(SuggestionAndComplaintActivity.class.getName(), rating.getComponent().getClassName());
        // The rating screen receives the order id under the userId extra.
        assertEquals("" + o.id, rating.getStringExtra("userId"));
    }

    /**
     * After pick-up, the passenger moves to latitude 30.25 while the driver stays at 30.2811,
     * roughly 3.5 km apart. A new fix then finishes the order and the screen without any button
     * press.
     */
    @Test
    public void passengerWalkingAwayEndsTheRide() {
        loginDriver("13600000009");
        Store.User p = passenger("13600000010", "小周");
        Store.Order o = takenBy(p);
        p.lat = 30.281;
        p.lng = 120.131;
        Ride2DriverActivity screen = open(Ride2DriverActivity.class, ride(o, "3"));
        until(() -> panel(screen) instanceof RideDriverFragment);
        fix(30.2811, 120.1311);
        until(() -> screen.model != null);
        click(screen, R.id.gocar);
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> text(screen.getWindow().getDecorView(), R.id.gocar).equals("乘客已到达"));
        p.lat = 30.25;
        fix(30.2811, 120.1311);
        until(screen::isFinishing);
        assertEquals(Store.Order.FINISHED, o.state);
    }

    /**
     * With type 0 the screen shows a TiDialog for the match: yes confirms the order, and no
     * cancels it with a toast.
     */
    @Test
    public void matchedRideIsConfirmedOrRefused() {
        loginDriver("13600000011");
        Store.Order yes = takenBy(passenger("13600000012", "甲"));
        org.robolectric.android.controller.ActivityController<Ride2DriverActivity> first =
                org.robolectric.Robolectric.buildActivity(Ride2DriverActivity.class, ride(yes, "0")).setup();
        until(() -> shownDialog() instanceof TiDialog && text(first.get().getWindow().getDecorView(), R.id.name).startsWith("甲"));
        click(shownDialog(), R.id.yes);
        // After confirming, toast() reads as empty; the wait checks this together with the
        // CONFIRMED state.
        until(() -> yes.state == Store.Order.CONFIRMED && "".equals(toast()));
        first.pause().stop().destroy();

        Store.Order no = takenBy(passenger("13600000013", "乙"));
        Ride2DriverActivity other = open(Ride2DriverActivity.class, ride(no, "0"));
        until(() -> shownDialog() instanceof TiDialog);
        click(shownDialog(), R.id.no);
        until(() -> no.state == Store.Order.CANCELLED && "取消行程成功！".equals(toast()));
    }

    /**
     * Back during a ride asks first, and answering no keeps the screen. The cancel action cancels
     * the order and returns to the start panel, after which back simply finishes. Last, a ride
     * screen is sent home right after opening.
     */
    @Test
    public void cancelAndBackAskFirst() throws Exception {
        loginDriver("13600000014");
        Store.Order o = takenBy(passenger("13600000015", "丙"));
        Ride2DriverActivity screen = open(Ride2DriverActivity.class, ride(o, "3"));
        until(() -> panel(screen) instanceof RideDriverFragment);
        screen.onBackPressed();
        assertTrue(dialogTexts().contains("确定要取消行程吗？"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());

        click(screen, R.id.actionBarRight);
        assertTrue(dialogTexts().contains("是否取消行程"));
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> o.state == Store.Order.CANCELLED);
        until(() -> panel(screen) instanceof RideStartFragment);
        assertEquals("取消行程成功！", toast());

        // With no ride in progress, back needs no confirmation.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        Store.Order quick = takenBy(passenger("13600000018", "戊"));
        // The screen is opened and sent to STATE_HOME for the same order inside a block
        // synchronized on the store. letAnswersArrive then lets the pending answers be delivered.
        synchronized (server.store) {
            open(Ride2DriverActivity.class, ride(quick, "3"));
            EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_HOME, "" + quick.id));
        }
        letAnswersArrive();
    }

    /**
     * Each asktype is posted as a NotifyEvent to a screen in a ride. ORDERGETON and ORDEROK show
     * dialogs, and ORDERGCANCEL returns to the start panel. A later NEWORDER rings and shows its
     * text, and ORDERGGRADE opens the rating screen. ORDERNO on a fresh screen starts
     * EntranceActivity.
     */
    @Test
    public void orderNewsForTheDriver() {
        loginDriver("13600000016");
        Store.Order o = takenBy(passenger("13600000017", "丁"));
        Ride2DriverActivity screen = open(Ride2DriverActivity.class, ride(o, "3"));
        until(() -> panel(screen) instanceof RideDriverFragment);
        EventBus.getDefault().post(news("NEWORDER", "99999", "附近有新的搭车请求"));
        server.store.users.get(o.passengerId).lat = 30.281;
        server.store.users.get(o.passengerId).lng = 120.131;
        fix(30.2811, 120.1311);
        until(() -> screen.model != null);

        EventBus.getDefault().post(news("ORDERGETON", "" + o.id, "丁"));
        assertTrue(dialogTexts().contains("乘客确认上车了"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the on-board notice switches the button to the arrival text, as pressing
        // pick-up does.
        assertEquals("乘客已到达", text(screen.getWindow().getDecorView(), R.id.gocar));

        EventBus.getDefault().post(news("ORDEROK", "" + o.id, "丁"));
        assertTrue(dialogTexts().contains("乘客需要您的帮助，请及时联系"));
        press(DialogInterface.BUTTON_POSITIVE);

        EventBus.getDefault().post(news("ORDERGCANCEL", "" + o.id, "丁"));
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> panel(screen) instanceof RideStartFragment);

        // Cleared so the pool read below is the one that loaded the ring for this notice. The load
        // is completed by hand, after which the ring must have played.
        LastSoundPool.last = null;
        EventBus.getDefault().post(news("NEWORDER", "9", "附近有新的搭车请求"));
        LastSoundPool.last.notifyResourceLoaded(R.raw.ring_2, true);
        assertTrue(LastSoundPool.last.wasResourcePlayed(R.raw.ring_2));
        assertTrue(dialogTexts().contains("附近有新的搭车请求"));
        press(DialogInterface.BUTTON_POSITIVE);

        EventBus.getDefault().post(news("ORDERGGRADE", "" + o.id, "丁"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent rating = next(screen);
        assertEquals(SuggestionAndComplaintActivity.class.getName(), rating.getComponent().getClassName());
        // Opening the rating screen also finishes the ride screen.
        assertTrue(screen.isFinishing());

        // ORDERNO is handled on a screen opened without an order.
        Ride2DriverActivity again = open(Ride2DriverActivity.class);
        EventBus.getDefault().post(news("ORDERNO", "" + o.id, "丁"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(EntranceActivity.class.getName(), next(again).getComponent().getClassName());
    }
}
