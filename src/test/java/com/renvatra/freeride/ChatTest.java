/*
 * Robolectric tests that drive the chat-setting, group-creation, settings, guide, about,
 * push-message and share screens against the in-process server store that AppCase provides. Each
 * test logs a user in by phone number and seeds server.store directly with rooms or orders. It
 * then opens a screen, clicks views and answers dialogs. Finally it waits for the store, the
 * RongIM client's group map or the next started activity to show the result. Group tests call
 * connect before opening a screen so the IM client holds the user's token, and they copy each room
 * into RongIMClient's groups map by hand.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.activity.AboutUsActivity;
import com.renvatra.freeride.activity.ChatGroupCreateActivity;
import com.renvatra.freeride.activity.ChatSettingActivity;
import com.renvatra.freeride.activity.ChooseActivity;
import com.renvatra.freeride.activity.ConverSettingActivity;
import com.renvatra.freeride.activity.CreateGroupActivity;
import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.GuideActivity;
import com.renvatra.freeride.activity.PushMessageActivity;
import com.renvatra.freeride.activity.SettingActivity;
import com.renvatra.freeride.activity.WXEntryActivity;
import com.renvatra.freeride.fragment.ShunFengGuiFragment;
import com.renvatra.freeride.fragment.ShunFengPassengersFragment;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings and groups; settings, guide, about, messages and the remaining screens. */
public class ChatTest extends AppCase {

    /**
     * Builds a group owned by owner, with the owner as its only member, and registers it in the
     * store under its id. Ids start at 300 and grow with the store's room count, so the first room
     * in an empty store gets 300 and the next gets 301.
     */
    private Store.Room room(Store.User owner, String name) {
        Store.Room r = new Store.Room();
        r.id = 300 + server.store.rooms.size();
        r.name = name;
        r.ownerId = owner.id;
        r.members.add(owner.id);
        server.store.rooms.put(r.id, r);
        return r;
    }

    private static Intent settings(String type, long target, String title) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.renvatra.freeride/conversationsetting/" + type
                + "?targetId=" + target + "&title=" + Uri.encode(title)));
    }

    /** Connects the IM with the user's token and waits for the connection. */
    private static void connect(Store.User u) {
        // The callback bodies are empty; completion of the connection is detected below instead.
        RongIM.connect(u.rcToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The wait ends once RongIMClient reports the same token as the user's rcToken, whichever
        // callback fired.
        until(() -> u.rcToken.equals(RongIMClient.getInstance().getToken()));
    }

    /** Types the text into the edit dialog on screen and presses OK. */
    private static void enter(String text) {
        ((EditText) shownDialog().findViewById(R.id.input)).setText(text);
        // The positive button submits the dialog; callers then check progressText or the store for
        // the outcome.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The owner invites by phone number from the group settings, and an empty number is rejected
     * without a request. Quitting removes the group from the IM client and starts
     * EntranceActivity.
     */
    @Test
    public void groupSettingsInviteAndQuit() {
        Store.User me = login("13200000001");
        Store.User friend = server.store.userOfToken(tokenOf("13200000002"));
        Store.Room r = room(me, "上下班拼车群");
        connect(me);
        // The store and the IM client are separate, so the group is copied into the client's map
        // keyed by the room id as a string; the quit path is later expected to remove that key.
        RongIMClient.getInstance().getGroups().put("" + r.id, r.name);

        Intent uri = settings("group", r.id, "上下班拼车群");
        // Checks that the deep link itself resolves to ChatSettingActivity through the package
        // manager, not only that the class can be opened.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(uri, 0);
        assertEquals(ChatSettingActivity.class.getName(), target.activityInfo.name);
        ChatSettingActivity screen = open(ChatSettingActivity.class, uri);
        assertEquals("上下班拼车群", text(screen.getWindow().getDecorView(), R.id.de_chatroom_name));

        click(screen, R.id.actionBarRight);
        // An empty phone number must not start a request: no progress text appears and the
        // membership stays at the owner alone.
        enter("");
        assertNull(progressText());
        assertEquals(1, r.members.size());
        click(screen, R.id.actionBarRight);
        enter("13200000002");
        // The invite has succeeded once the friend's id is in the room and the progress dialog is
        // gone.
        until(() -> r.members.contains(friend.id) && progressText() == null);

        click(screen, R.id.de_fr_delete);
        // Quitting asks for confirmation first, with this exact message.
        assertTrue(dialogTexts().contains("是否确认退出，操作不可逆。"));
        press(DialogInterface.BUTTON_POSITIVE);
        until(screen::isFinishing);
        assertFalse(RongIMClient.getInstance().getGroups().containsKey("" + r.id));
        assertEquals(EntranceActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * For a private conversation the invite action and the quit button are both hidden. Only their
     * visibility is checked, so target 9 is never created in the store.
     */
    @Test
    public void privateChatHidesInviteAndQuit() {
        login("13200000003");
        ChatSettingActivity screen = open(ChatSettingActivity.class, settings("private", 9, "老王"));
        assertEquals(View.GONE, screen.findViewById(R.id.actionBarRight).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.de_fr_delete).getVisibility());
    }

    /**
     * Same invite-and-quit flow through ConverSettingActivity, opened with an explicit class on
     * the same URI; its invite button is add_friend.
     */
    @Test
    public void olderSettingsScreenDoesTheSameOnV1() {
        Store.User me = login("13200000004");
        Store.User friend = server.store.userOfToken(tokenOf("13200000005"));
        Store.Room r = room(me, "周末自驾");
        connect(me);
        RongIMClient.getInstance().getGroups().put("" + r.id, r.name);
        Intent uri = settings("group", r.id, "周末自驾");
        uri.setClass(RuntimeEnvironment.getApplication(), ConverSettingActivity.class);
        ConverSettingActivity screen = open(ConverSettingActivity.class, uri);
        assertEquals("周末自驾", text(screen.getWindow().getDecorView(), R.id.de_chatroom_name));
        click(screen, R.id.add_friend);
        // This test never registers 13200000099, so the invite ends with the load-failure message
        // and the room keeps its single member.
        enter("13200000099");
        until(() -> "加载失败，请重试".equals(progressText()));
        assertEquals(1, r.members.size());
        // The failure message stays in a dialog, which is cancelled so the next invite opens its
        // own.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        click(screen, R.id.add_friend);
        enter("13200000005");
        until(() -> r.members.contains(friend.id) && progressText() == null);

        click(screen, R.id.de_fr_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        until(screen::isFinishing);
        assertEquals(EntranceActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Creating a group first validates the name. An unknown invited number makes the whole
     * creation fail, so no room is stored. On success the room holds the invitee and its name is
     * registered with the IM client.
     */
    @Test
    public void groupIsCreatedJoinedAndCountedForTheInvited() {
        Store.User me = login("13200000006");
        Store.User friend = server.store.userOfToken(tokenOf("13200000007"));
        connect(me);
        ChatGroupCreateActivity screen = open(ChatGroupCreateActivity.class);
        click(screen, R.id.btn);
        // An empty name is flagged as an error on the field itself, before any request is made.
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.group_name)).getError().toString());
        ((EditText) screen.findViewById(R.id.group_name)).setText("滨江上班");
        ((EditText) screen.findViewById(R.id.group_type)).setText("通勤");
        ((EditText) screen.findViewById(R.id.invite_phone)).setText("13200000099");
        click(screen, R.id.btn);
        until(() -> "加载失败，请重试".equals(progressText()));
        // The failed invite leaves no room behind, so in the store creation and invitation succeed
        // or fail together.
        assertTrue(server.store.rooms.isEmpty());

        ((EditText) screen.findViewById(R.id.invite_phone)).setText("13200000007");
        click(screen, R.id.btn);
        until(screen::isFinishing);
        // The store held no rooms before, so its only room is the one just created.
        Store.Room r = server.store.rooms.values().iterator().next();
        assertEquals("滨江上班", r.name);
        assertTrue(r.members.contains(friend.id));
        assertEquals("滨江上班", RongIMClient.getInstance().getGroups().get("" + r.id));
    }

    /**
     * CreateGroupActivity also requires the type. With no invitee it creates the group and
     * registers the name with the IM client.
     */
    @Test
    public void olderCreateScreenUsesV1() {
        Store.User me = login("13200000008");
        connect(me);
        CreateGroupActivity screen = open(CreateGroupActivity.class);
        ((EditText) screen.findViewById(R.id.group_name)).setText("城西读书会");
        click(screen, R.id.btn);
        assertEquals("此项不能为空", ((TextView) screen.findViewById(R.id.group_type)).getError().toString());
        ((EditText) screen.findViewById(R.id.group_type)).setText("读书");
        click(screen, R.id.btn);
        until(screen::isFinishing);
        Store.Room r = server.store.rooms.values().iterator().next();
        assertEquals("城西读书会", RongIMClient.getInstance().getGroups().get("" + r.id));
    }

    /**
     * Settings links to the guide and the about screen, and the back button on both screens starts
     * SettingActivity. The guide switches between two fragments by hiding one rather than
     * replacing it, also after a recreation.
     */
    @Test
    public void settingsOpenGuideAndAboutWhoseBackReturns() {
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.guide);
        Intent guide = next(settings);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        click(settings, R.id.about);
        assertEquals(AboutUsActivity.class.getName(), next(settings).getComponent().getClassName());

        GuideActivity screen = open(GuideActivity.class, guide);
        ((RadioButton) screen.findViewById(R.id.client_radio_label)).performClick();
        // Idling the main looper lets the pending fragment transaction commit before the fragment
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Fragment driver = screen.getFragmentManager().findFragmentById(R.id.content);
        assertTrue(driver instanceof ShunFengGuiFragment);
        assertTrue(Screen.texts(screen).toString().contains("车主指南"));
        ((RadioButton) screen.findViewById(R.id.firm_radio_label)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Switching tabs hides the first fragment instead of removing it, so the same instance can
        // come back below.
        assertTrue(driver.isHidden());
        assertTrue(Screen.texts(screen).toString().contains("乘客指南"));
        ((RadioButton) screen.findViewById(R.id.client_radio_label)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(driver.isHidden());
        // The restored fragment must be the same instance, found either in the content container
        // or in the manager's fragment list.
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.content) == driver
                || screen.getFragmentManager().getFragments().contains(driver));
        click(screen, R.id.back);
        assertEquals(SettingActivity.class.getName(), next(screen).getComponent().getClassName());

        // A separate controller is built so the activity can be recreated, as on a configuration
        // change, after one tab has been shown.
        ActivityController<GuideActivity> rebuilt = Robolectric.buildActivity(GuideActivity.class, guide).setup();
        ((RadioButton) rebuilt.get().findViewById(R.id.client_radio_label)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rebuilt.recreate();
        android.app.FragmentManager fragments = rebuilt.get().getFragmentManager();
        ((RadioButton) rebuilt.get().findViewById(R.id.firm_radio_label)).performClick();
        ((RadioButton) rebuilt.get().findViewById(R.id.client_radio_label)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreation, toggling the tabs must reuse the restored fragments: exactly two exist
        // and only one of them is visible.
        assertEquals(2, fragments.getFragments().size());
        assertEquals(1, fragments.getFragments().stream().filter(f -> !f.isHidden()).count());

        AboutUsActivity about = open(AboutUsActivity.class);
        click(about, R.id.back);
        assertEquals(SettingActivity.class.getName(), next(about).getComponent().getClassName());
        // Back on the about screen also finishes that screen.
        assertTrue(about.isFinishing());
    }

    /**
     * Eleven route orders by another user become push notices. The list loads ten, with the one
     * starting an hour ahead in row 0, and greys the past ones. Pulling up loads the eleventh,
     * after which the unread count is 0.
     */
    @Test
    public void messagesListRouteNoticesAndGreyExpiredOnes() throws Exception {
        Store.User me = login("13200000009");
        Store.User other = server.store.userOfToken(tokenOf("13200000010"));
        other.nickname = "小周";
        for (int i = 0; i < 11; i++) {
            Store.Order j = server.store.newOrder(other);
            j.routeType = 1;
            j.startAddr = "起点" + i;
            j.endAddr = "终点";
            j.count = 1;
            // Only i == 10 starts an hour in the future; the other ten orders started an hour ago,
            // which row 1's grey badge relies on.
            j.startTime = System.currentTimeMillis() + (i == 10 ? 3600000 : -3600000);
        }
        // Before the list is opened, the profile counts all 11 orders as new notices.
        assertEquals(11, call(SpUtil.getStringSharedPerference("Authorization", ""), "/v1/profile").getIntValue("newpushCount"));
        PushMessageActivity screen = open(PushMessageActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.recyclerView);
        ListView rows = list.getRefreshableView();
        // The pull-to-refresh list wraps the row adapter in a header adapter, so rows are read
        // from the wrapped adapter.
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The first page holds ten rows; the eleventh comes only with the next page.
        until(() -> adapter.getCount() == 10);
        View newest = adapter.getView(0, null, rows);
        assertEquals("起点10", ((TextView) newest.findViewById(R.id.from)).getText().toString());
        assertEquals("小周", ((TextView) newest.findViewById(R.id.carer)).getText().toString());
        assertEquals("搭车", ((TextView) newest.findViewById(R.id.type)).getText().toString());
        // A past order's type badge carries a colour filter, which is how greying is detected.
        assertNotNull(adapter.getView(1, null, rows).findViewById(R.id.type).getBackground().getColorFilter());
        pullUp(list);
        until(() -> adapter.getCount() == 11);
        // Once the screen has loaded the notices, newpushCount reads 0.
        assertEquals(0, call(SpUtil.getStringSharedPerference("Authorization", ""), "/v1/profile").getIntValue("newpushCount"));
    }

    /**
     * Both screens only have to open without finishing at once.
     */
    @Test
    public void chooseAndShareCallbackScreensOpen() {
        ChooseActivity choose = open(ChooseActivity.class);
        assertFalse(choose.isFinishing());
        Activity wx = open(WXEntryActivity.class);
        assertFalse(wx.isFinishing());
    }
}
