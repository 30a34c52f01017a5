/*
 * Drives the trip screens end to end against the Store of the in-process server. Each test seeds
 * users and orders straight into the store, opens a screen, acts on its views, and then checks
 * what the screen shows or what the store recorded. The helpers trip, row, pick, inMinutes and
 * publishJourney build that setup. Results that arrive later are awaited with until before any
 * assertion. Changes made through the app are read back from the same Store objects that the test
 * holds.
 */
package com.renvatra.freeride;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvatra.freeride.activity.DriveForumActivity;
import com.renvatra.freeride.activity.JourneyDetailActivity;
import com.renvatra.freeride.activity.JourneyPublishActivity;
import com.renvatra.freeride.activity.MileageHelpActivity;
import com.renvatra.freeride.activity.MyRouteActivity;
import com.renvatra.freeride.activity.SendRouteActivity;
import com.renvatra.freeride.activity.SuggestionAndComplaintActivity;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.service.OrderListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trips: my rides, rating, trip detail, publishing a trip or a route. */
public class TripTest extends AppCase {

    /**
     * Creates the order through the store and sets its fields in place, so the object returned is
     * the one kept in the store. A null driver becomes id 0, the end is always 西湖 and the count is
     * always 2. metres goes into km unchanged: 12500 shows as 12.5km on the detail screen.
     */
    private Store.Order trip(Store.User passenger, Store.User driver, int state, String from, double metres) {
        Store.Order o = server.store.newOrder(passenger);
        o.driverId = driver == null ? 0 : driver.id;
        o.startAddr = from;
        o.endAddr = "西湖";
        o.state = state;
        o.km = metres;
        o.count = 2;
        return o;
    }

    /**
     * Each call builds a new row from the adapter's current data and passes no convertView. A row
     * fetched before a change must therefore be fetched again.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myTripsAreListedLikedAndDeleted() {
        Store.User me = login("13500000001");
        trip(me, null, Store.Order.CANCELLED, "湖滨", 0);
        Store.Order open = trip(me, null, Store.Order.OPEN, "城站", 0);
        Store.Order done = trip(me, null, Store.Order.FINISHED, "文三路", 5000);
        // This order belongs to another passenger and must not be listed.
        trip(server.store.userOfToken(tokenOf("13500000002")), null, Store.Order.FINISHED, "别人的", 1000);
        MyRouteActivity screen = open(MyRouteActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        // The three rows are this user's cancelled, open and finished trips.
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is built into row 0's view as convertView. Its star must be gone, which checks
        // that a recycled finished-row view does not keep its like button.
        assertEquals(View.GONE, list.getAdapter().getView(2, row(list, 0), list).findViewById(R.id.star).getVisibility());

        // Row 0 is the finished trip, although it was added third, so the list is not in insertion
        // order.
        View finished = row(list, 0);
        assertEquals("文三路", ((TextView) finished.findViewById(R.id.from)).getText().toString());
        assertEquals("赞", ((TextView) finished.findViewById(R.id.star)).getText().toString());
        // The like button toggles. The first click adds this user to the order's zan set, and a
        // click on a freshly built row removes the user again.
        finished.findViewById(R.id.star).performClick();
        until(() -> done.zan.contains(me.id));
        row(list, 0).findViewById(R.id.star).performClick();
        until(() -> !done.zan.contains(me.id));

        // Row 1 is the open trip. Tapping its status shows the 新的预约 toast, and open trips have no
        // like button.
        row(list, 1).findViewById(R.id.status).performClick();
        assertEquals("新的预约", toast());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.star).getVisibility());

        click(screen, R.id.edit);
        assertEquals("正在编辑", ((TextView) screen.findViewById(R.id.edit)).getText().toString());
        View editing = row(list, 0);
        assertEquals("删除", ((TextView) editing.findViewById(R.id.star)).getText().toString());
        // In edit mode the star is a delete button. The row disappears from the adapter at once (3
        // to 2), and the order is marked deleted for this user only after the request completes.
        // The open trip stays untouched.
        editing.findViewById(R.id.star).performClick();
        assertEquals(2, list.getAdapter().getCount());
        until(() -> done.deletedBy.contains(me.id));
        assertFalse(open.deletedBy.contains(me.id));
    }

    @Test
    public void ratingShowsTheTripAndStoresTheGrade() {
        Store.User me = login("13500000003");
        Store.Order o = trip(me, server.store.userOfToken(tokenOf("13500000004")), Store.Order.FINISHED, "文三路", 3456);
        // The trip was boarded 20 minutes before it finished, which appears as 助人时长：20分钟.
        o.boardedAt = System.currentTimeMillis() - 20 * 60000;
        o.finishedAt = System.currentTimeMillis();
        // The extra is named userId but carries the order id as a string. The detail screen's
        // suggest button sends it the same way.
        SuggestionAndComplaintActivity screen = open(SuggestionAndComplaintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionAndComplaintActivity.class).putExtra("userId", "" + o.id));
        // 3456 metres shows as 3.4KM, so the value is cut to one decimal rather than rounded to
        // 3.5.
        until(() -> text(screen.getWindow().getDecorView(), R.id.this_month_km).equals("3.4KM"));
        assertEquals("助人时长：20分钟", text(screen.getWindow().getDecorView(), R.id.help_time));

        click(screen, R.id.actionBarRight);
        // This first submit has no stars given. The test waits for a dialog or the load-failure
        // text and then checks that grade is still 0.
        until(() -> shownDialog() != null || "加载失败，请重试".equals(progressText()));
        assertEquals(0, o.grade);

        RatingBar stars = (RatingBar) screen.findViewById(R.id.grade);
        String[] words = {"差", "一般", "好", "很好", "非常好"};
        // Star counts 1 to 5 map to the labels in order, for example 1 to 差 and 5 to 非常好.
        for (int i = 1; i <= 5; i++) {
            stars.setRating(i);
            assertEquals(words[i - 1], text(screen.getWindow().getDecorView(), R.id.grademsg));
        }
        stars.setRating(4);
        ((EditText) screen.findViewById(R.id.content)).setText("准时，车很干净");
        click(screen, R.id.actionBarRight);
        until(() -> shownDialog() != null);
        assertEquals(4, o.grade);
        assertEquals("准时，车很干净", o.comment);
        assertTrue(dialogTexts().contains("反馈成功！"));
        // Confirming the success dialog finishes the rating screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // The ranking button still starts MileageHelpActivity after the screen has begun
        // finishing.
        click(screen, R.id.id_btn_rank);
        assertEquals(MileageHelpActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void tripDetailShowsTheTripAndLeadsToItsRating() {
        Store.User me = login("13500000005");
        Store.User driver = server.store.userOfToken(tokenOf("13500000006"));
        driver.car = "浙A11111";
        driver.carType = "白色大众";
        Store.Order o = trip(me, driver, Store.Order.FINISHED, "文三路", 12500);
        // bookid must be an int extra, so the order id is cast. nickname_job holds the name and
        // the job, separated by a tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyDetailActivity.class)
                .putExtra("bookid", (int) o.id).putExtra("title", "搭车详情").putExtra("nickname_job", "王师傅\t司机");
        JourneyDetailActivity screen = open(JourneyDetailActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        // 12500 metres shows as 12.5km, in lower case here, unlike the KM on the rating screen.
        until(() -> text(root, R.id.month_km).equals("12.5km"));
        assertEquals("浙A11111 白色大众", text(root, R.id.car_type));
        // The order's count of 2 shows as 2人.
        assertEquals("2人", text(root, R.id.driverCount));
        assertEquals("2kg", text(root, R.id.other));
        assertEquals("车主", text(root, R.id.pre_nickname));
        assertEquals("搭车详情", text(root, R.id.actionBarTitle));

        click(screen, R.id.suggest);
        Intent rating = next(screen);
        assertEquals(SuggestionAndComplaintActivity.class.getName(), rating.getComponent().getClassName());
        // The rating screen receives the order id in its userId extra, which is the form the
        // rating test passes directly.
        assertEquals("" + o.id, rating.getStringExtra("userId"));
    }

    /** Picks a date, then a time, in the pickers that the screen opened. */
    private static void pick(Calendar when) {
        // The date dialog must be the one showing. Confirming it opens the time dialog, so the
        // casts fail unless the screen opens the date first and the time second.
        DatePickerDialog date = (DatePickerDialog) shownDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        press(DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) shownDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Gives a time the given number of minutes from now. The tests use 5 (refused as earlier than
     * 15 minutes from now), 60 (accepted), 24 hours and 3 days (refused as later than the one-day
     * limit).
     */
    private static Calendar inMinutes(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    /**
     * Fills the publish form up to the point of submitting: role, time, both ends and the seat
     * count. Each end is chosen by clicking its field and then posting a GetLocaltionEvent on the
     * default EventBus. The screen must therefore be registered for that event before the post.
     */
    private JourneyPublishActivity publishJourney(boolean driving, Calendar when) {
        JourneyPublishActivity screen = open(JourneyPublishActivity.class);
        // Riding selects the second button of msg_type by index, while driving checks the ride
        // button by id.
        if (!driving) ((android.widget.RadioButton) ((android.widget.RadioGroup) screen.findViewById(R.id.msg_type)).getChildAt(1)).setChecked(true);
        else ((android.widget.RadioButton) screen.findViewById(R.id.ride)).setChecked(true);
        click(screen, R.id.time);
        pick(when);
        click(screen, R.id.form);
        // The start is posted as 120.13, 30.28 and the end as 120.15, 30.24, about 0.04 apart.
        // journeyEndsTooCloseAreRefused moves the end to within 0.0001 of the start.
        EventBus.getDefault().post(new GetLocaltionEvent("杭州文三路", "120.13", "30.28"));
        click(screen, R.id.to);
        EventBus.getDefault().post(new GetLocaltionEvent("杭州西湖", "120.15", "30.24"));
        ((EditText) screen.findViewById(R.id.id_tv_people_numbers)).setText("2");
        return screen;
    }

    @Test
    public void publishingAJourneyChecksTimeAuthAndFindsItsMatch() {
        Store.User me = login("13500000007");
        JourneyPublishActivity screen = open(JourneyPublishActivity.class);
        // When the form is empty, the time field is the one that gets the error.
        click(screen, R.id.submit);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.time)).getError().toString());
        click(screen, R.id.time);
        pick(inMinutes(5));
        assertEquals("请选择晚于当前15分钟的时间", toast());
        click(screen, R.id.time);
        pick(inMinutes(3 * 24 * 60));
        assertEquals("请选择早于当前后一天的时间", toast());

        JourneyPublishActivity driving = publishJourney(true, inMinutes(60));
        assertEquals("开车", text(driving.getWindow().getDecorView(), R.id.ride));
        click(driving, R.id.submit);
        // isauth has not been set yet, so a driver's journey is refused with the
        // car-authentication toast.
        until(() -> "未通过车辆信息的认证，不能发布预约".equals(toast()));
        // Pointing the property at /down makes the next submit fail with 发布失败!. The property is
        // reset before the next request.
        System.setProperty("freeride.server", server.url() + "/down");
        click(driving, R.id.submit);
        until(() -> "发布失败!".equals(toast()));
        System.setProperty("freeride.server", server.url());

        me.isauth = 1;
        JourneyPublishActivity riding = publishJourney(false, inMinutes(60));
        ((EditText) riding.findViewById(R.id.id_tv_people_other)).setText("带一个箱子");
        click(riding, R.id.submit);
        until(riding::isFinishing);
        assertEquals("发布成功!", toast());
        // At this point the store holds one order, because the earlier submits were refused, so
        // the first value is the new one.
        Store.Order mine = server.store.orders.values().iterator().next();
        assertEquals(me.id, mine.passengerId);
        assertEquals("带一个箱子", mine.other);
        // Publishing also starts OrderListener with the new order id and type "1".
        Intent listener = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OrderListener.class.getName(), listener.getComponent().getClassName());
        assertEquals("" + mine.id, listener.getStringExtra("orderid"));
        assertEquals("1", listener.getStringExtra("type"));

        // A driver posts a route whose ends are within about 0.001 of the order's ends, with 3
        // seats, 10 minutes after the order's time. The server answers with this order's id, marks
        // it accepted and assigns this driver.
        String driverToken = tokenOf("13500000008");
        com.alibaba.fastjson.JSONObject offer = null;
        try {
            offer = call(driverToken, "/api/routeOrder", "routeType", "0", "startAddr", "文三路口", "endAddr", "西湖边",
                    "startLat", "30.281", "startLng", "120.131", "endLat", "30.241", "endLng", "120.151", "dCount", "3",
                    "startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(inMinutes(70).getTime()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals("" + mine.id, offer.getString("orderId"));
        assertEquals(Store.Order.ACCEPTED, mine.state);
        assertEquals(server.store.userOfToken(driverToken).id, mine.driverId);
    }

    @Test
    public void journeyEndsTooCloseAreRefused() {
        login("13500000009").isauth = 1;
        JourneyPublishActivity screen = publishJourney(false, inMinutes(60));
        click(screen, R.id.to);
        // The end is moved to within 0.0001 of the start, so the publish is refused and the store
        // stays empty.
        EventBus.getDefault().post(new GetLocaltionEvent("杭州文三路口", "120.1301", "30.2801"));
        click(screen, R.id.submit);
        until(() -> "起点和终点太近，请重新选择!".equals(toast()));
        assertTrue(server.store.orders.isEmpty());
    }

    @Test
    public void routeMessageIsPublishedAndListedInTheForum() {
        Store.User me = login("13500000010");
        me.nickname = "小刘";
        SendRouteActivity screen = open(SendRouteActivity.class);
        click(screen, R.id.submit);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.time)).getError().toString());
        click(screen, R.id.time);
        Calendar tomorrow = inMinutes(24 * 60);
        pick(tomorrow);
        // The time field shows the picked moment as yyyy-MM-dd HH:mm. The forum row is later
        // compared with this same string.
        String shown = text(screen.getWindow().getDecorView(), R.id.time);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrow.getTime()), shown);
        ((EditText) screen.findViewById(R.id.form)).setText("城站");
        // Fields are checked in order. With the time and start filled, the error moves to the
        // destination.
        click(screen, R.id.submit);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.to)).getError().toString());
        ((EditText) screen.findViewById(R.id.to)).setText("萧山机场");
        ((android.widget.RadioButton) screen.findViewById(R.id.ride)).setChecked(true);
        click(screen, R.id.submit);
        until(screen::isFinishing);
        // Checking ride stores the route with routeType 1.
        assertEquals(1, server.store.routes.get(0).routeType);

        DriveForumActivity forum = open(DriveForumActivity.class);
        ListView list = (ListView) forum.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        ((android.widget.RadioButton) forum.findViewById(R.id.ride_type)).setChecked(true);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof com.renvatra.freeride.bean.TopicRouteEntity);
        View r = row(list, 0);
        assertEquals("萧山机场", ((TextView) r.findViewById(R.id.to)).getText().toString());
        assertEquals(shown, ((TextView) r.findViewById(R.id.time)).getText().toString());
    }
}
