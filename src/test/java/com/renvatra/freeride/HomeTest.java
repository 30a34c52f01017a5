/*
 * Checks the home screen against the in-process server. Tests seed users, orders, ads or chat
 * rooms in server.store, open EntranceActivity, and assert dashboard figures, auth badges and
 * dialogs, banner pages, tile navigation and the chat client's lookups. Most tests go through
 * home(), which waits for the mileage figure so later assertions see loaded data. Because the
 * screen fires delayed stage events, letTimersFire holds each test open after it ends.
 */
package com.renvatra.freeride;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renvatra.freeride.activity.AuthInfoFillActivity;
import com.renvatra.freeride.activity.DriveForumActivity;
import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.InvitationCodeActivity;
import com.renvatra.freeride.activity.MileageHelpActivity;
import com.renvatra.freeride.activity.MyRouteActivity;
import com.renvatra.freeride.activity.PassengerActivity;
import com.renvatra.freeride.activity.PersonalInfoActivity;
import com.renvatra.freeride.activity.PushMessageActivity;
import com.renvatra.freeride.activity.Ride2DriverActivity;
import com.renvatra.freeride.activity.SettingActivity;
import com.renvatra.freeride.activity.WebViewActivity;
import com.renvatra.freeride.event.AuthStateEvent;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen. */
public class HomeTest extends AppCase {

    /** The home screen posts its stage events from a timer 1 to 1.5 s later; they must not reach the next test. */
    @org.junit.After
    public void letTimersFire() throws InterruptedException {
        // A wall-clock sleep of 1600 ms leaves a 100 ms margin past the latest firing.
        Thread.sleep(1600);
    }

    /**
     * Stores a finished, five-graded order for the passenger. The distance is given in metres, and
     * the dashboard shows it as kilometres. The id is the map size plus 1, so the first order in
     * an empty map gets id 1.
     */
    private Store.Order finished(Store.User passenger, double metres) {
        Store.Order o = new Store.Order();
        o.id = server.store.orders.size() + 1;
        o.passengerId = passenger.id;
        o.state = Store.Order.FINISHED;
        o.grade = 5;
        o.km = metres;
        server.store.orders.put(o.id, o);
        return o;
    }

    /**
     * Opens the home screen and returns once the mileage text is non-empty, which is the sign used
     * here that the dashboard figures are filled.
     */
    private EntranceActivity home() {
        EntranceActivity home = open(EntranceActivity.class);
        until(() -> !((TextView) home.findViewById(R.id.driver_km)).getText().toString().isEmpty());
        return home;
    }

    /**
     * Reads a TextView's text by id, taking the activity itself; it overloads the text(View, int)
     * helper used in the other tests.
     */
    private static String text(EntranceActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheUsersFiguresAndAuthWarning() {
        Store.User user = login("13800000011");
        Store.User other = server.store.userOfToken(tokenOf("13800000020"));
        // Three orders from a different user with routeType 1. The dashboard shows 3 for these,
        // while the user's own figures count only the two finished orders below.
        for (int i = 0; i < 3; i++) server.store.newOrder(other).routeType = 1;
        finished(user, 12345);
        finished(user, 1000);
        EntranceActivity home = home();
        // 12345 + 1000 metres = 13345 m = 13.345 km, which is displayed with two decimals as
        // "13.35". The two finished orders give the mission count of 2.
        assertEquals("13.35", text(home, R.id.driver_km));
        assertEquals("2", text(home, R.id.drivere_mission));
        assertEquals("1", text(home, R.id.drivere_oil));
        assertEquals("2", text(home, R.id.drivere_attract));
        assertEquals(user.id, SpUtil.getLongSharedPerference("User_Id", -1));
        // For an unverified user who is not a relative, the "体" badge appears and the auth warning
        // opens.
        assertTrue(Screen.texts(home).contains("体"));
        assertTrue(Screen.texts(home).contains("3"));

        AlertDialog warning = shownAlert();
        assertNotNull(warning);
        // The negative button leads to the auth form; the next started activity is
        // AuthInfoFillActivity.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> !warning.isShowing());
        assertEquals(AuthInfoFillActivity.class.getName(), next(home).getComponent().getClassName());

        // With the token replaced, the reopened home's request fails and the progress shows the
        // retry message. The stored user id from the first load stays.
        SpUtil.setStringSharedPerference("Authorization", "expired");
        home.findViewById(R.id.to_be_driver).performClick();
        open(EntranceActivity.class);
        until(() -> "加载失败，请重试".equals(progressText()));
        assertEquals(user.id, SpUtil.getLongSharedPerference("User_Id", -1));
    }

    @Test
    public void relativeGetsBadgeWithoutWarningUntilAuthStateChanges() {
        Store.User user = login("13800000012");
        // userType 0 gets the "亲" badge and no warning until an AuthStateEvent(0) arrives. The
        // event is handled during post, so the badge and dialog change at once.
        user.userType = 0;
        EntranceActivity home = home();
        assertTrue(Screen.texts(home).contains("亲"));
        assertNull(shownAlert());

        EventBus.getDefault().post(new AuthStateEvent(0));
        assertTrue(Screen.texts(home).contains("体"));
        assertNotNull(shownAlert());
    }

    @Test
    public void authenticatedUserGetsNoBadge() {
        Store.User user = login("13800000013");
        // isauth 1 removes both badges and the warning.
        user.isauth = 1;
        EntranceActivity home = home();
        assertTrue(!Screen.texts(home).contains("体") && !Screen.texts(home).contains("亲"));
        assertNull(shownAlert());
    }

    @Test
    public void bannerShowsTheServersAdsAndOpensTheirPages() {
        login("13800000014");
        server.store.addAd("春运拼车", server.url() + "/ads/1.png", server.url() + "/ads/1");
        // The second ad has an empty link, yet both ads still become banner pages.
        server.store.addAd("安全出行", server.url() + "/ads/2.png", "");
        EntranceActivity home = home();
        ConvenientBanner banner = (ConvenientBanner) home.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, whose adapter is set once the ads arrive.
        until(() -> ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter() != null);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(banner.isTurning());

        // Page 0 is the first ad; its title and link travel as the "title" and "weburl" extras.
        pager.getChildAt(0).performClick();
        Intent intent = next(home);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("春运拼车", intent.getStringExtra("title"));
        assertEquals(server.url() + "/ads/1", intent.getStringExtra("weburl"));
    }

    @Test
    public void orderInProgressReopensItsRideScreen() throws Exception {
        Store.User user = login("13800000015");
        // Reuses finished() for a quick order, then sets it to on board with a driver, so the same
        // order is seen from both sides.
        Store.Order order = finished(user, 0);
        order.state = Store.Order.ON_BOARD;
        order.driverId = login("13800000016").id;
        // Signing in as the passenger again after creating the driver makes the passenger the
        // current user when home opens.
        login("13800000015");
        EntranceActivity home = open(EntranceActivity.class);
        // No tile is clicked; home itself forwards to the ride screen once it finds the order on
        // board.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = next(home);
        assertEquals(PassengerActivity.class.getName(), intent.getComponent().getClassName());

        // The same order, seen by its driver, sends the driver's home to Ride2DriverActivity.
        login("13800000016");
        EntranceActivity driverHome = open(EntranceActivity.class);
        until(() -> shadowOf(driverHome).peekNextStartedActivity() != null);
        assertEquals(Ride2DriverActivity.class.getName(), next(driverHome).getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // isauth 1 keeps the auth warning from opening over the tiles.
        login("13800000017").isauth = 1;
        EntranceActivity home = home();
        // tiles and screens are parallel arrays: tiles[i] must open screens[i], so both keep the
        // same order and the same length of seven.
        int[] tiles = {R.id.persion_info, R.id.my_ride, R.id.env_contr, R.id.my_score, R.id.forum, R.id.setting, R.id.msg};
        Class<?>[] screens = {PersonalInfoActivity.class, MyRouteActivity.class, MileageHelpActivity.class,
                InvitationCodeActivity.class, DriveForumActivity.class, SettingActivity.class, PushMessageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        click(home, R.id.group_chat);
        // Group chat opens the chat library's conversation list rather than an activity.
        assertEquals("conversationlist", RongIM.getInstance().getOpenConversation());

        click(home, R.id.to_be_passenger);
        // The passenger and driver buttons are checked by waiting for a started activity rather
        // than reading it at once.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PassengerActivity.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.to_be_driver);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Ride2DriverActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void imConnectsAndLooksUpGroupsAndUsers() {
        // other is signed in first only to create that user; user is signed in last and stays
        // current.
        Store.User other = login("13800000019");
        other.nickname = "小王";
        Store.User user = login("13800000018");
        Store.Room room = new Store.Room();
        room.id = 77;
        room.name = "上下班拼车群";
        server.store.rooms.put(room.id, room);
        // Two unread group messages are queued before home opens, and the home screen shows their
        // count of 2.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP);
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP);

        // The first home is finished and a second one opened; the assertions run on the second.
        home().finish();
        EntranceActivity home = home();
        // Connecting uses the user's own rcToken from the server.
        until(() -> user.rcToken.equals(RongIMClient.getInstance().getToken()));
        until(() -> Screen.texts(home).contains("2"));
        assertEquals("上下班拼车群", RongIM.getInstance().getGroupInfo("77").getName());
        // Only room 77 was stored, so 78 has no group info and the lookup yields null.
        assertNull(RongIM.getInstance().getGroupInfo("78"));
        // User info is looked up by the id as a string and carries the server nickname.
        assertEquals("小王", RongIM.getInstance().getUserInfo("" + other.id).getName());
    }
}
