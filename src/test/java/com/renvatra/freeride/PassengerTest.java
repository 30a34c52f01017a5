/*
 * Exercises the passenger flow. PassengerActivity swaps the panel in R.id.container on
 * PassengerStateEvent stages, and the order form collects places and submits to
 * WaitOrderRecieveActivity. AddressSearchActivity pages results and returns a place through
 * GetLocaltionEvent, while the waiting screen posts, times out, re-posts and cancels. The
 * driver-waiting panel follows the order to the end. Tests drive the screens with EventBus posts,
 * location fixes and seeded address results, then check server.store orders, started intents and
 * toasts; recreating an activity through its controller checks that state survives a rebuild.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.GeoSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.activity.AddressSearchActivity;
import com.renvatra.freeride.activity.PassengerActivity;
import com.renvatra.freeride.activity.WaitOrderRecieveActivity;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.fragment.CallCarFragment;
import com.renvatra.freeride.fragment.OrderFragment;
import com.renvatra.freeride.fragment.WaitDriverFragment;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passenger rides, first version. */
public class PassengerTest extends AppCase {

    /**
     * Returns the fragment currently in the container, which each stage event replaces.
     */
    private static Fragment panel(PassengerActivity screen) {
        return screen.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void mapFollowsLocationAndStagesSwitchThePanel() {
        Store.User user = login("13900000001");
        PassengerActivity screen = open(PassengerActivity.class);
        // After this fix, the map's location layer and camera both sit on the fixed point.
        fix(30.25, 120.16);
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        assertEquals(30.25, map.getMap().getLocationData().latitude, 1e-9);
        assertEquals(120.16, map.getMap().getMapStatus().target.longitude, 1e-9);

        // Stage 1 shows the call-car panel; the second argument is empty here.
        EventBus.getDefault().post(new PassengerStateEvent(1, ""));
        until(() -> panel(screen) instanceof CallCarFragment);
        // With no isauth stored, calling a car is refused with a toast and the panel stays.
        click(screen, R.id.callcar);
        assertEquals("您还未认证完请先认证完成", toast());
        assertTrue(panel(screen) instanceof CallCarFragment);

        // Marking the user verified in preferences lets the same click move on to the order form.
        SpUtil.setIntSharedPerference("isauth", 1);
        click(screen, R.id.callcar);
        until(() -> panel(screen) instanceof OrderFragment);

        // Stage 6 returns to the call-car panel and opens the rating screen, with the event's
        // string, here "42", as its userId extra.
        EventBus.getDefault().post(new PassengerStateEvent(6, "42"));
        until(() -> panel(screen) instanceof CallCarFragment);
        Intent rating = next(screen);
        assertEquals("com.renvatra.freeride.activity.SuggestionAndComplaintActivity", rating.getComponent().getClassName());
        assertEquals("42", rating.getStringExtra("userId"));
    }

    @Test
    public void orderFormTakesPlacesSwapsChecksAndSubmits() {
        login("13900000002");
        // One seeded place matching the fix, so the from field fills with its address.
        places(place("文三路", 30.28, 120.13));
        PassengerActivity screen = open(PassengerActivity.class);
        fix(30.28, 120.13);
        EventBus.getDefault().post(new PassengerStateEvent(2, null));
        until(() -> panel(screen) instanceof OrderFragment && !text(screen.findViewById(R.id.container), R.id.from).isEmpty());
        // The from text includes the province and city before the street.
        assertEquals("浙江省杭州市文三路", text(screen.findViewById(R.id.container), R.id.from));

        // With no destination, submitting flags the to field and starts nothing.
        click(screen, R.id.submit);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.to)).getError().toString());
        assertFalse(shadowOf(screen).peekNextStartedActivity() != null);

        click(screen, R.id.to);
        assertEquals(AddressSearchActivity.class.getName(), next(screen).getComponent().getClassName());
        // GetLocaltionEvent takes address, longitude and latitude in that order, so "120.15" is
        // the longitude and "30.24" the latitude, as the order asserted below confirms.
        EventBus.getDefault().post(new GetLocaltionEvent("杭州西湖", "120.15", "30.24"));
        assertEquals("杭州西湖", text(screen.findViewById(R.id.container), R.id.to));

        // Swapping moves the picked place to from and the located address to to, each with its
        // coordinates.
        click(screen, R.id.switch_text);
        assertEquals("杭州西湖", text(screen.findViewById(R.id.container), R.id.from));
        ((EditText) screen.findViewById(R.id.num)).setText("2");
        click(screen, R.id.submit);
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent wait = next(screen);
        assertEquals(WaitOrderRecieveActivity.class.getName(), wait.getComponent().getClassName());
        // The form passes its data as JSON in "info". After the swap, the start is the picked
        // place (30.24, 120.15) and the end is the located one (30.28).
        OrderInfoEntity order = JSON.parseObject(wait.getStringExtra("info"), OrderInfoEntity.class);
        assertEquals("杭州西湖", order.getStartAddr());
        assertEquals("30.24", order.getStartLat());
        assertEquals("120.15", order.getStartLng());
        assertEquals("浙江省杭州市文三路", order.getEndAddr());
        assertEquals("30.28", order.getEndLat());
        assertEquals("2", order.getdCount());

        // A second screen, built with a controller so it can be recreated mid-form.
        ActivityController<PassengerActivity> controller = Robolectric.buildActivity(PassengerActivity.class).setup();
        fix(30.28, 120.13);
        EventBus.getDefault().post(new PassengerStateEvent(2, null));
        until(() -> panel(controller.get()) instanceof OrderFragment);
        // Recreating replaces the activity; the rebuilt one must refill from and keep using the
        // located coordinates.
        controller.recreate();
        PassengerActivity rebuilt = controller.get();
        until(() -> panel(rebuilt) instanceof OrderFragment && !text(rebuilt.findViewById(R.id.container), R.id.from).isEmpty());
        click(rebuilt, R.id.to);
        EventBus.getDefault().post(new GetLocaltionEvent("杭州西湖", "120.15", "30.24"));
        ((EditText) rebuilt.findViewById(R.id.num)).setText("2");
        click(rebuilt, R.id.submit);
        // There is no swap this time, so after the rebuild the start stays at the located latitude
        // of 30.28.
        assertEquals("30.28", JSON.parseObject(next(rebuilt).getStringExtra("info"), OrderInfoEntity.class).getStartLat());
    }

    @Test
    public void addressSearchFindsPagesClearsAndPicks() throws Exception {
        login("13900000003");
        // Fifteen results with latitudes from 30.20 to 30.34 in steps of 0.01: one full page of
        // ten and a second page of five.
        Address[] found = new Address[15];
        for (int i = 0; i < found.length; i++) found[i] = place("西湖" + i, 30.2 + i / 100.0, 120.1);
        places(found);
        AddressSearchActivity search = open(AddressSearchActivity.class);
        fix(30.25, 120.16);
        PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.recyclerView);
        ListView rows = list.getRefreshableView();

        ((EditText) search.findViewById(R.id.etMLCityPoi)).setText("西湖");
        // getAdapter also counts header rows, hence the >= here and the exact check on the wrapped
        // adapter.
        until(() -> rows.getAdapter().getCount() >= 10);
        assertEquals(10, ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getCount());

        // The first pull-up brings the other five, making 15 in all.
        pullUp(list);
        until(() -> count(rows) == 15);
        // A second pull-up finds nothing more. After a second of looper time the list is unchanged
        // and no not-found toast appears, so running out of pages is not reported as an empty
        // result.
        pullUp(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(15, count(rows));
        assertTrue(!"抱歉，未能找到结果".equals(toast()));

        ((EditText) search.findViewById(R.id.etMLCityPoi)).setText("");
        assertEquals(0, count(rows));

        // With no seeded places, a new query shows the not-found toast.
        places();
        ((EditText) search.findViewById(R.id.etMLCityPoi)).setText("无此地");
        until(() -> "抱歉，未能找到结果".equals(toast()));

        places(place("灵隐寺", 30.24, 120.10));
        ((EditText) search.findViewById(R.id.etMLCityPoi)).setText("灵隐");
        until(() -> count(rows) == 1);
        // Subscribed only for the click, so it catches just the pick event.
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // Position 1 of the header-wrapped adapter is the single result, since position 0 is the
        // list's header view.
        rows.getAdapter().getView(1, null, rows).performClick();
        EventBus.getDefault().unregister(picked);
        // The picked event carries the address with its city prefix and the coordinates as
        // strings, so 120.10 becomes "120.1".
        assertEquals("杭州灵隐寺", picked.event.getAddr());
        assertEquals("120.1", picked.event.getLon());
        assertEquals("30.24", picked.event.getLat());
        assertTrue(search.isFinishing());
    }

    /**
     * EventBus 2 finds the public method named onEvent by its name and calls it on the posting
     * thread, so the event is stored before performClick returns.
     */
    public static class Picked {
        GetLocaltionEvent event;

        public void onEvent(GetLocaltionEvent e) {
            event = e;
        }
    }

    /**
     * onEventMainThread runs on the main thread, and the test reads the field only after the
     * screen finishes.
     */
    public static class News {
        NotifyEvent event;

        public void onEventMainThread(NotifyEvent e) {
            event = e;
        }
    }

    /**
     * Counts data rows only, leaving out the list's header and footer views.
     */
    private static int count(ListView rows) {
        return ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    private static Intent waitIntent(String from, String to) {
        // Builds the waiting-screen intent with order JSON in "info"; the passenger count "3" is
        // later checked as order.count.
        return new Intent(RuntimeEnvironment.getApplication(), WaitOrderRecieveActivity.class).putExtra("info", orderInfo(from, to, "3"));
    }

    private Store.Order postedOrder(WaitOrderRecieveActivity screen) {
        // The remaining-minutes text fills in once the order is posted. The first order the store
        // map yields is then taken as that order, which holds as long as the test has posted just
        // one.
        until(() -> !text(screen.getWindow().getDecorView(), R.id.anti_minutes).isEmpty());
        return server.store.orders.values().iterator().next();
    }

    @Test
    public void waitingPostsCancelsAndRebooks() {
        login("13900000004");
        WaitOrderRecieveActivity screen = open(WaitOrderRecieveActivity.class, waitIntent("文三路", "西湖"));
        Store.Order order = postedOrder(screen);
        assertEquals("文三路", order.startAddr);
        assertEquals(3, order.count);
        assertEquals(30.24, order.endLat, 1e-9);
        assertTrue(Screen.texts(screen).contains("起点：文三路"));

        // 61 seconds of looper time with no driver brings up the timeout dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AlertDialog timeout = shownAlert();
        assertEquals("暂时没有司机接单，是否重新下单？", shadowOf(timeout).getMessage().toString());
        long before = order.created;
        timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Re-posting updates the same order's created time and leaves it open, and the progress
        // dialog must also be gone.
        until(() -> order.created != before && progressText() == null);
        assertEquals(Store.Order.OPEN, order.state);

        // Cancelling asks for confirmation; confirming marks the order cancelled and closes the
        // screen.
        click(screen, R.id.cancel);
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(screen::isFinishing);
        assertEquals(Store.Order.CANCELLED, order.state);
    }

    @Test
    public void driverTakingTheOrderReachesTheWaitingScreenByPush() throws Exception {
        Store.User passenger = login("13900000005");
        WaitOrderRecieveActivity screen = open(WaitOrderRecieveActivity.class, waitIntent("文三路", "西湖"));
        Store.Order order = postedOrder(screen);
        String driver = tokenOf("13900000006");
        assertEquals(0, call(driver, "/v1/driver/books/" + order.id).getIntValue("code"));
        // The first booking succeeds with code 0, and a second on the same order gets code 1, so
        // an order cannot be taken twice.
        assertEquals(1, call(driver, "/v1/driver/books/" + order.id).getIntValue("code"));

        News news = new News();
        EventBus.getDefault().register(news);
        // The push to the passenger raises a NotifyEvent with asktype ORDEROKS, and the screen
        // then finishes with RESULT_OK and the order id.
        deliverPush(passenger);
        until(screen::isFinishing);
        EventBus.getDefault().unregister(news);
        assertEquals("ORDEROKS", news.event.getAsktype());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("" + order.id, shadowOf(screen).getResultIntent().getStringExtra("orderId"));
    }

    @Test
    public void waitingForTheDriverShowsThemAndRidesToTheEnd() throws Exception {
        Store.User passenger = login("13900000007");
        Store.Order order = order(passenger, 30.28, 120.13, "西湖", 2);
        String driverToken = tokenOf("13900000008");
        Store.User driver = server.store.userOfToken(driverToken);
        driver.nickname = "李师傅";
        driver.carType = "白色大众";
        // The driver books the order so the panel has a driver to show.
        call(driverToken, "/v1/driver/books/" + order.id);

        ActivityController<PassengerActivity> controller = Robolectric.buildActivity(PassengerActivity.class).setup();
        PassengerActivity screen = controller.get();
        // Stage 4 carries the order id as a string, and the panel loads the driver for that order.
        EventBus.getDefault().post(new PassengerStateEvent(4, "" + order.id));
        View panel = screen.findViewById(R.id.container);
        until(() -> panel(screen) instanceof WaitDriverFragment && text(panel, R.id.driver_name).equals("李师傅"));
        assertEquals("出行0次", text(panel, R.id.user_extres));
        assertEquals("白色大众", text(panel, R.id.car_no));
        assertEquals("从文三路", text(panel, R.id.from));
        assertEquals("2人", text(panel, R.id.num));

        click(screen, R.id.rong_im);
        assertEquals("private/" + driver.id, RongIM.getInstance().getOpenConversation());
        click(screen, R.id.phone);
        Intent dial = next(screen);
        // The phone button dials at once with ACTION_CALL to the driver's number.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000008", dial.getDataString());

        // Forcing the order back to OPEN makes the boarding request fail with the wrong-state
        // toast, and the button keeps its first label.
        order.state = Store.Order.OPEN;
        click(screen, R.id.arriver);
        until(() -> "订单状态不对".equals(toast()));
        assertEquals("我已上车", text(panel, R.id.arriver));
        // From ACCEPTED, each click moves the order one step, first to on board and then to
        // finished, and the button is relabelled in between.
        order.state = Store.Order.ACCEPTED;
        click(screen, R.id.arriver);
        until(() -> order.state == Store.Order.ON_BOARD);
        assertEquals("我已到达", text(panel, R.id.arriver));
        click(screen, R.id.arriver);
        until(() -> order.state == Store.Order.FINISHED);
        // The finished trip records more than 4000 metres.
        assertTrue(order.km > 4000);

        // After a rebuild, the panel must come back showing the driver, and the server must never
        // have served /v1/book/-1.
        controller.recreate();
        PassengerActivity again = controller.get();
        until(() -> panel(again) instanceof WaitDriverFragment && text(again.findViewById(R.id.container), R.id.driver_name).equals("李师傅"));
        assertFalse(server.served.contains("/v1/book/-1"));
    }

    @Test
    public void hiddenNumberLeavesNoCallButton() throws Exception {
        Store.User passenger = login("13900000009");
        Store.Order order = server.store.newOrder(passenger);
        order.startAddr = "A";
        order.endAddr = "B";
        String driverToken = tokenOf("13900000010");
        // showmobile 0 hides the driver's number, so the phone button is gone.
        server.store.userOfToken(driverToken).showmobile = 0;
        call(driverToken, "/v1/driver/books/" + order.id);
        PassengerActivity screen = open(PassengerActivity.class);
        EventBus.getDefault().post(new PassengerStateEvent(4, "" + order.id));
        until(() -> panel(screen) instanceof WaitDriverFragment && !text(screen.findViewById(R.id.container), R.id.driver_name).isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.phone).getVisibility());
    }
}
