/*
 * Drives the forum screens under Robolectric against an in-process server whose in-memory store
 * the tests seed and inspect. Each test signs in, fills server.store with users, topics, routes or
 * replies, opens an activity, and checks rows, view states and started intents. The posting tests
 * work the other way round: they submit through a screen and then read what landed at the front of
 * server.store.topics. The helpers topic, author and picture only prepare data and touch no
 * screen.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.activity.DriveForumActivity;
import com.renvatra.freeride.activity.ForumDetailActivity;
import com.renvatra.freeride.activity.ForumPublishActivity;
import com.renvatra.freeride.activity.ImageSearchActivity;
import com.renvatra.freeride.activity.PictureChooseActivity;
import com.renvatra.freeride.activity.SendForumActivity;
import com.renvatra.freeride.activity.SendRouteActivity;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum: topics, routes, posting, topic detail and replies. */
public class ForumTest extends AppCase {

    /**
     * Seeds a topic and returns it so tests can compare ids. The id is the list size plus 500, so
     * with an empty list the first seeded topic gets 500 and the next 501. Inserting at index 0
     * puts the newest topic first, which is also where the posting tests read a freshly posted
     * topic from.
     */
    private Store.Topic topic(Store.User author, String content, String img) {
        Store.Topic t = new Store.Topic();
        t.id = server.store.topics.size() + 500;
        t.userId = author.id;
        t.content = content;
        if (img != null) t.imgs.add(img);
        server.store.topics.add(0, t);
        return t;
    }

    /**
     * Resolves the store user behind the given number's token and sets the display name that the
     * forum rows and detail screen show.
     */
    private Store.User author(String mobile, String nickname) {
        Store.User u = server.store.userOfToken(tokenOf(mobile));
        u.nickname = nickname;
        return u;
    }

    /**
     * Writes a real 20×20 JPEG into the app cache dir so the picker result points at a readable
     * file. The path is fixed, so each call overwrites the previous picture. The
     * try-with-resources closes the stream before the path is returned, so the file is complete
     * when the screen reads it.
     */
    private static String picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    @Test
    public void forumListsTopicsAndRoutesAndOpensThem() {
        login("13300000001");
        Store.User other = author("13300000002", "老张");
        // Seeded first, then pushed to index 1 by the next topic, so it is row 1 in the list
        // below.
        Store.Topic t = topic(other, "周末去千岛湖，有人一起吗", null);
        Store.User liu = author("13300000003", "小刘");
        liu.userface = server.url() + "/faces/liu.png";
        topic(liu, "求拼车去机场", null);
        // Route type 2 is the one the route row labels "载人" further down.
        Store.Route r = new Store.Route();
        r.userId = other.id;
        r.startTime = "2026-12-20 08:00";
        r.startAddr = "城站";
        r.endAddr = "萧山机场";
        r.routeType = 2;
        server.store.routes.add(r);

        DriveForumActivity forum = open(DriveForumActivity.class);
        ListView list = (ListView) forum.findViewById(R.id.list);
        // The topic tab is the default, so two topic rows and no route row are expected before any
        // tab is touched.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(((android.widget.RadioButton) forum.findViewById(R.id.forum_type)).isChecked());
        assertEquals("发帖", text(forum.getWindow().getDecorView(), R.id.issue));
        // Row 1 is the earlier-seeded topic, because topic() inserts at the front.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("老张", ((TextView) row.findViewById(R.id.author_name)).getText().toString());
        // Passing row 0's view as convertView recycles a row whose author has a face URL, while
        // row 1's author has none. A null image URI therefore shows that the old picture is
        // cleared rather than carried over.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(null, ((SimpleDraweeView) reused.findViewById(R.id.author_img)).getImageUri());
        shadowOf(list).performItemClick(1);
        Intent detail = next(forum);
        assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the topic id as the long extra "id".
        assertEquals(t.id, detail.getLongExtra("id", -1));
        click(forum, R.id.issue);
        assertEquals(SendForumActivity.class.getName(), next(forum).getComponent().getClassName());

        ((android.widget.RadioButton) forum.findViewById(R.id.ride_type)).setChecked(true);
        // Switching to the ride tab replaces the list with the one seeded route and relabels the
        // issue button.
        until(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof com.renvatra.freeride.bean.TopicRouteEntity);
        assertEquals("发布行程", text(forum.getWindow().getDecorView(), R.id.issue));
        View route = list.getAdapter().getView(0, null, list);
        assertEquals("载人", ((TextView) route.findViewById(R.id.type)).getText().toString());
        route.findViewById(R.id.contact).performClick();
        // The contact button opens a private conversation with the route's owner, not with the
        // signed-in user.
        assertEquals("private/" + other.id, RongIM.getInstance().getOpenConversation());
        click(forum, R.id.issue);
        assertEquals(SendRouteActivity.class.getName(), next(forum).getComponent().getClassName());
    }

    @Test
    public void postingWithAPictureUploadsItFirst() throws Exception {
        Store.User me = login("13300000003");
        // The uploaded key must end with "_" plus this id, as checked below.
        SpUtil.setLongSharedPerference("User_Id", me.id);
        SendForumActivity screen = open(SendForumActivity.class);
        click(screen, R.id.publish);
        // An empty body is refused on the field itself, before any image is chosen.
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.content)).getError().toString());

        click(screen, R.id.add_img);
        Intent choose = next(screen);
        assertEquals(PictureChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The picker's answer carries the file path in the "result" extra.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("result", picture()));
        ((EditText) screen.findViewById(R.id.content)).setText("西湖边的银杏黄了");
        click(screen, R.id.publish);
        until(screen::isFinishing);
        // A new post lands at index 0, so get(0) is the post just made.
        Store.Topic posted = server.store.topics.get(0);
        assertEquals("西湖边的银杏黄了", posted.content);
        assertEquals(me.id, posted.userId);
        String key = posted.imgs.get(0);
        // The stored image key ends with an underscore, the author id and ".jpg"; for id 42 it
        // would end "_42.jpg".
        assertTrue(key.endsWith("_" + me.id + ".jpg"));
        // A non-empty file at oss/hfimage/<key> under the OSS service's files dir shows the
        // picture bytes were stored under the same key the topic references.
        assertTrue(new File(com.alibaba.sdk.android.oss.OSSServiceProvider.getService().getApplicationContext().getFilesDir(), "oss/hfimage/" + key).length() > 0);
    }

    @Test
    public void newPublishScreenPostsTextOnly() {
        Store.User me = login("13300000004");
        ForumPublishActivity screen = open(ForumPublishActivity.class);
        // Here the action-bar button submits, and empty text is refused with a field error.
        click(screen, R.id.actionBarRight);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.content)).getError().toString());
        ((EditText) screen.findViewById(R.id.content)).setText("今晚加班，有顺路回滨江的吗");
        click(screen, R.id.actionBarRight);
        until(screen::isFinishing);
        assertEquals("今晚加班，有顺路回滨江的吗", server.store.topics.get(0).content);
        // No image was chosen, so the topic carries an empty image list.
        assertTrue(server.store.topics.get(0).imgs.isEmpty());
    }

    @Test
    public void topicDetailPagesRepliesAndTakesANewOne() throws Exception {
        Store.User me = login("13300000005");
        me.nickname = "我自己";
        SpUtil.setLongSharedPerference("User_Id", me.id);
        SpUtil.setStringSharedPerference("User_Name", "我自己");
        Store.User other = author("13300000006", "老李");
        Store.Topic t = topic(other, "求推荐洗车店", "1700000000_7.jpg");
        // Twelve replies, with only reply 0 by the signed-in user, so row 0 should render on the
        // right and row 1 on the left.
        for (int i = 0; i < 12; i++) {
            Store.Reply r = new Store.Reply();
            r.userId = i == 0 ? me.id : other.id;
            r.content = "回复" + i;
            t.replies.add(r);
        }
        ForumDetailActivity screen = open(ForumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class).putExtra("id", t.id));
        View root = screen.getWindow().getDecorView();
        until(() -> text(root, R.id.content).equals("求推荐洗车店"));
        // The count reads "12人", matching the twelve replies.
        assertEquals("12人", text(root, R.id.star_num));
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.recyclerView);
        ListView rows = list.getRefreshableView();
        // PullToRefreshListView wraps its adapter in a HeaderViewListAdapter; the wrapped adapter
        // counts only reply rows.
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The first page holds 10 of the 12 replies, and the pull-up below loads the other 2.
        until(() -> adapter.getCount() == 10);
        View mine = adapter.getView(0, null, rows);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.right_replay).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.left_replay).getVisibility());
        View theirs = adapter.getView(1, null, rows);
        assertEquals("回复1", ((TextView) theirs.findViewById(R.id.left_tv)).getText().toString());
        theirs.findViewById(R.id.left_img).performClick();
        assertEquals("private/" + other.id, RongIM.getInstance().getOpenConversation());

        pullUp(list);
        until(() -> adapter.getCount() == 12);

        click(screen, R.id.content_img);
        Intent image = next(screen);
        assertEquals(ImageSearchActivity.class.getName(), image.getComponent().getClassName());
        // The image extra is the raw key seeded on the topic, and the full-size screen sets it
        // unchanged as the image URI.
        assertEquals("1700000000_7.jpg", image.getStringExtra("img"));
        ImageSearchActivity big = open(ImageSearchActivity.class, image);
        assertEquals("1700000000_7.jpg", ((SimpleDraweeView) big.findViewById(R.id.image)).getImageUri().toString());

        click(screen, R.id.submit_reply);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.input)).getError().toString());
        ((EditText) screen.findViewById(R.id.input)).setText("城西那家不错");
        click(screen, R.id.submit_reply);
        // A new reply goes to the front of t.replies and to row 0, taking the count from 12 to 13.
        until(() -> adapter.getCount() == 13);
        assertEquals("城西那家不错", t.replies.get(0).content);
        assertEquals(me.id, t.replies.get(0).userId);
        assertEquals("城西那家不错", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.right_tv)).getText().toString());

        // Replacing the token with "expired" makes the next reply fail. The toast asks the user to
        // log in, the count stays at 13, and the typed text is kept.
        SpUtil.setStringSharedPerference("Authorization", "expired");
        ((EditText) screen.findViewById(R.id.input)).setText("再问一句");
        click(screen, R.id.submit_reply);
        until(() -> "请先登录".equals(toast()));
        assertEquals(13, adapter.getCount());
        assertEquals("再问一句", text(root, R.id.input));
    }
}
