/*
 * Robolectric tests for the profile, driver-authentication, mileage, ranking and invitation
 * screens, checked against the user records in the test server's Store. Each test logs in a fresh
 * mobile number and sets up its case by writing Store.User fields directly. It then opens an
 * activity and answers the activities that screen starts with hand-made results. The assertions
 * cover what the screen shows, which screen it opens next and what ends up back in the user
 * record. Album plays the host's picture store for the picture chooser; its static path is shared
 * across tests.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.activity.AuthInfoFillActivity;
import com.renvatra.freeride.activity.AuthInfoShowActivity;
import com.renvatra.freeride.activity.AuthInforActivity;
import com.renvatra.freeride.activity.InvitationCodeActivity;
import com.renvatra.freeride.activity.MileageHelpActivity;
import com.renvatra.freeride.activity.MileageRankActivity;
import com.renvatra.freeride.activity.PassengerActivity;
import com.renvatra.freeride.activity.PersonalInfoActivity;
import com.renvatra.freeride.activity.PersonalInformationActivity;
import com.renvatra.freeride.activity.PictureChooseActivity;
import com.renvatra.freeride.activity.TextChangeActivity;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, authentication, mileage, invitation; picture upload and sharing. */
public class ProfileTest extends AppCase {

    /**
     * An 18-character identity number that the auth tests expect the server to accept;
     * wrongIdentityNumberIsRefused uses one differing only in the last character.
     */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * Reads a view's text through the window's decor view, so it works for any id on the
     * activity's current layout.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Delivers a RESULT_OK reply to the screen for the given request, with the text under the
     * "result" extra, which is the key the edit screens return.
     */
    private static void answer(Activity screen, Intent request, String result) {
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", result));
    }

    /**
     * Writes a small real JPEG so that code which opens or crops the file finds readable image
     * data. Any missing parent folders are created first.
     */
    private static void picture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Logs in and fills the profile fields the screens display. The returned object is the
     * server's live record, so later assertions on it see the screens' updates.
     */
    private Store.User me(String mobile) {
        Store.User u = login(mobile);
        u.nickname = "小明";
        u.fullname = "王小明";
        u.sex = "男";
        u.school = "浙江大学";
        u.job = "工程师";
        u.hobbys = "跑步";
        return u;
    }

    @Test
    public void profileShowsAndSavesEachEdit() {
        Store.User u = me("13400000001");
        PersonalInfoActivity screen = open(PersonalInfoActivity.class);
        // The screen loads the profile asynchronously, so the test waits for the nickname before
        // reading the other rows.
        until(() -> shown(screen, R.id.name).equals("小明"));
        assertEquals("浙江大学", shown(screen, R.id.university));
        assertEquals("13400000001", shown(screen, R.id.phone));
        // With isauth still at its default, the auth row shows the not-authenticated label.
        assertEquals("未认证", shown(screen, R.id.auth_info));

        click(screen, R.id.name_layout);
        // Tapping the name row opens the text editor prefilled with the current nickname.
        // Answering it must update both the server record and the locally stored user name.
        Intent edit = next(screen);
        assertEquals(TextChangeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("小明", edit.getStringExtra("defaultContent"));
        answer(screen, edit, "明明");
        until(() -> "明明".equals(u.nickname));
        until(() -> "明明".equals(SpUtil.getStringSharedPerference("User_Name", "")));

        click(screen, R.id.hobbys_layout);
        answer(screen, next(screen), "游泳");
        // The hobby edit has its own success toast, which is checked together with the stored
        // value.
        until(() -> "游泳".equals(u.hobbys) && "更新爱好成功".equals(toast()));

        click(screen, R.id.sex_layout);
        android.app.AlertDialog sex = (android.app.AlertDialog) shownDialog();
        // Item 1 of the sex chooser is the female option, as the expected stored value shows.
        shadowOf(sex).clickOnItem(1);
        until(() -> "女".equals(u.sex) && "更新性别成功".equals(toast()));

        click(screen, R.id.auth_layout);
        // While unauthenticated, the auth row leads to the fill-in form. A fresh screen with
        // isauth set to 1 shows the authenticated label and routes to the details screen instead.
        assertEquals(AuthInfoFillActivity.class.getName(), next(screen).getComponent().getClassName());
        u.isauth = 1;
        PersonalInfoActivity again = open(PersonalInfoActivity.class);
        until(() -> shown(again, R.id.auth_info).equals("已认证"));
        click(again, R.id.auth_layout);
        assertEquals(AuthInforActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void newAvatarIsTakenCroppedUploadedAndSaved() throws Exception {
        Store.User u = me("13400000002");
        // The avatar upload names the file after this stored user id, so it is set to match the
        // logged-in record.
        SpUtil.setLongSharedPerference("User_Id", u.id);
        PersonalInfoActivity profile = open(PersonalInfoActivity.class);
        click(profile, R.id.icon_layout);
        Intent choose = next(profile);
        assertEquals(PictureChooseActivity.class.getName(), choose.getComponent().getClassName());

        // Registers Album under the "media" authority before the chooser starts, so the chooser's
        // calls and queries reach it.
        org.robolectric.Robolectric.setupContentProvider(Album.class, "media");
        PictureChooseActivity chooser = open(PictureChooseActivity.class, choose);
        // The chooser's sheet is the first child of the content view. Its child 0 is the camera
        // option and child 1 the album option.
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(0).performClick();
        Intent camera = next(chooser);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // By now the chooser has passed its capture file path to Album.call, so Album.path names
        // the file the camera would have written.
        picture(Album.path);
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = next(chooser);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must read the captured file and name a separate output file. The test
        // writes that output itself, since no crop app runs.
        assertEquals(Album.path, crop.getData().getPath());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(cropped.getPath());
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(chooser.isFinishing());
        // After the crop, the chooser finishes and returns the cropped file path under "result".
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals(cropped.getPath(), chosen.getStringExtra("result"));

        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, chosen);
        // The upload stores the avatar under a name ending in "_<id>.jpg". The stored copy sits
        // under oss/hfimage in the OSS service's files folder and must be non-empty.
        until(() -> u.userface.endsWith("_" + u.id + ".jpg"));
        until(() -> "更新头像成功".equals(toast()));
        File stored = new File(com.alibaba.sdk.android.oss.OSSServiceProvider.getService().getApplicationContext().getFilesDir(), "oss/hfimage/" + u.userface);
        assertTrue(stored.length() > 0);
    }

    @Test
    public void albumPictureIsCroppedAndOutsideTapCloses() throws Exception {
        login("13400000003");
        PictureChooseActivity chooser = open(PictureChooseActivity.class);
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the sheet is the album option, which starts a pick intent.
        sheet.getChildAt(1).performClick();
        Intent album = next(chooser);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/album/1.jpg";
        picture(path);
        // Album's query answers the picked content Uri with this path, which the crop intent must
        // then carry as its data.
        Album.path = path;
        org.robolectric.Robolectric.setupContentProvider(Album.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(chooser).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(path, next(chooser).getData().getPath());

        PictureChooseActivity missing = open(PictureChooseActivity.class);
        ((android.view.ViewGroup) ((android.view.ViewGroup) missing.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // With path null, Album's query returns an empty cursor. The chooser must then start no
        // crop at all.
        Album.path = null;
        shadowOf(missing).receiveResult(next(missing), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertNull(shadowOf(missing).peekNextStartedActivity());

        PictureChooseActivity other = open(PictureChooseActivity.class);
        ((android.view.ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(other.isFinishing());
    }

    /** The host's picture store: it answers with one picture's file, and takes in files to scan. */
    public static class Album extends android.content.ContentProvider {
        /**
         * Shared by all instances and tests. call overwrites it and query reports it, so a test
         * sets it before the chooser queries.
         */
        static String path;

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Records the file handed in for scanning and answers with a fixed content Uri under
            // EXTRA_STREAM.
            path = arg;
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Yields one DATA row when a path is set and none otherwise, whatever Uri or selection
            // is asked for.
            if (path != null) row.addRow(new Object[]{path});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newProfileScreenEditsAndRoutesTheAuthRow() {
        Store.User u = me("13400000004");
        // With isauth 1 and a plate set, the newer profile screen shows the owner-authenticated
        // label and the full name, not the nickname.
        u.isauth = 1;
        u.car = "浙A22222";
        PersonalInformationActivity screen = open(PersonalInformationActivity.class);
        until(() -> shown(screen, R.id.auth_info).equals("通过车主认证") && shown(screen, R.id.name).equals("王小明"));
        assertEquals("小明", shown(screen, R.id.nickname));

        click(screen, R.id.university_layout);
        Intent edit = next(screen);
        // The education row opens the same text editor with its own title; the answer updates the
        // school field.
        assertEquals("修改学历", edit.getStringExtra("title"));
        answer(screen, edit, "浙江工业大学");
        until(() -> "浙江工业大学".equals(u.school));
        until(() -> "更新学历成功".equals(toast()));

        click(screen, R.id.id_layout_my_ride);
        assertEquals(MileageHelpActivity.class.getName(), next(screen).getComponent().getClassName());
        click(screen, R.id.auth_layout);
        // Authenticated users reach the auth summary screen from the auth row.
        assertEquals(AuthInfoShowActivity.class.getName(), next(screen).getComponent().getClassName());

        // isauth 2 is treated like unauthenticated here: the label reads not authenticated and the
        // row opens the fill-in form again.
        u.isauth = 2;
        PersonalInformationActivity refused = open(PersonalInformationActivity.class);
        until(() -> shown(refused, R.id.auth_info).equals("未认证") && shown(refused, R.id.name).equals("王小明"));
        click(refused, R.id.auth_layout);
        assertEquals(AuthInfoFillActivity.class.getName(), next(refused).getComponent().getClassName());
    }

    @Test
    public void textChangeReturnsTheTextOnlyOnOk() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextChangeActivity.class)
                .putExtra("title", "修改爱好").putExtra("defaultContent", "跑步");
        TextChangeActivity screen = open(TextChangeActivity.class, start);
        assertEquals("修改爱好", shown(screen, R.id.title));
        assertEquals("跑步", shown(screen, R.id.content));
        ((EditText) screen.findViewById(R.id.content)).setText("游泳");
        click(screen, R.id.actionBarRight);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("游泳", shadowOf(screen).getResultIntent().getStringExtra("result"));

        TextChangeActivity back = open(TextChangeActivity.class, start);
        click(back, R.id.actionBarBack);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void authFormChecksEachFieldAndSubmits() {
        Store.User u = me("13400000005");
        AuthInfoFillActivity screen = open(AuthInfoFillActivity.class);
        until(() -> shown(screen, R.id.auth_nickname).equals("小明"));
        assertTrue(((CheckBox) screen.findViewById(R.id.auth_sex_male)).isChecked());

        ((EditText) screen.findViewById(R.id.auth_nickname)).setText("");
        click(screen, R.id.submit_btn);
        assertEquals("请填写姓名", toast());
        ((EditText) screen.findViewById(R.id.auth_nickname)).setText("王小明");
        ((CheckBox) screen.findViewById(R.id.auth_sex_male)).setChecked(false);
        click(screen, R.id.submit_btn);
        assertEquals("请选择性别", toast());
        ((CheckBox) screen.findViewById(R.id.auth_sex_female)).setChecked(true);
        // The two sex boxes act as a pair, so checking female clears male.
        assertFalse(((CheckBox) screen.findViewById(R.id.auth_sex_male)).isChecked());
        click(screen, R.id.submit_btn);
        assertEquals("请填写身份证号", toast());

        click(screen, R.id.auth_dcstart);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) shownDialog();
        // The picker takes a zero-based month, so month index 2 is displayed as 3 in the date
        // field.
        date.updateDate(2015, 2, 9);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2015-3-9", shown(screen, R.id.auth_dcstart));
        click(screen, R.id.auth_car_type);
        // Choosing any car type fills the field. The colour box offers a suggestion list whose
        // first entry is the one the test then types.
        shadowOf((android.app.AlertDialog) shownDialog()).clickOnItem(0);
        assertFalse(shown(screen, R.id.auth_car_type).isEmpty());
        android.widget.AutoCompleteTextView colour = (android.widget.AutoCompleteTextView) screen.findViewById(R.id.auth_car_driverc);
        assertEquals("白色", colour.getAdapter().getItem(0));
        colour.setText("白色");

        ((EditText) screen.findViewById(R.id.auth_identity)).setText(VALID_ID);
        ((EditText) screen.findViewById(R.id.auth_car_code)).setText("浙A33333");
        click(screen, R.id.submit_btn);
        // A successful submit finishes the form, stores the sex, plate and colour on the user,
        // sets isauth to 1 and opens the auth summary screen.
        until(screen::isFinishing);
        assertEquals(1, u.isauth);
        assertEquals("女", u.sex);
        assertEquals("浙A33333", u.car);
        assertEquals("白色", u.carcolor);
        assertEquals(AuthInfoShowActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void wrongIdentityNumberIsRefused() {
        Store.User u = me("13400000006");
        AuthInfoFillActivity screen = open(AuthInfoFillActivity.class);
        until(() -> shown(screen, R.id.auth_nickname).equals("小明"));
        ((EditText) screen.findViewById(R.id.auth_identity)).setText("110105194912310021");
        click(screen, R.id.submit_btn);
        // The form still finishes, but the server marks the user refused with isauth 2.
        until(screen::isFinishing);
        assertEquals(2, u.isauth);
    }

    @Test
    public void authInfoShowsTheSubmissionAndItsState() {
        Store.User u = me("13400000007");
        u.identity = VALID_ID;
        u.car = "浙A44444";
        u.isauth = 1;
        AuthInfoShowActivity passed = open(AuthInfoShowActivity.class);
        until(() -> shown(passed, R.id.auth_identity).equals(VALID_ID));
        // For an authenticated user the summary shows the submitted identity number, a ready
        // message and the authenticated title. isauth 0 switches to the pending title and a
        // message about review.
        assertEquals("您的信息已完善，开始助人为乐吧！", shown(passed, R.id.info));
        assertEquals("已认证", shown(passed, R.id.actionBarTitle));

        u.isauth = 0;
        AuthInfoShowActivity pending = open(AuthInfoShowActivity.class);
        until(() -> shown(pending, R.id.actionBarTitle).equals("等待审核"));
        assertTrue(shown(pending, R.id.info).startsWith("信息审核中"));
    }

    @Test
    public void authenticationDetailsShowTheStateNameAndCar() {
        Store.User u = me("13400000008");
        u.car = "浙A55555";
        u.carType = "黑色丰田";
        u.isauth = 1;
        AuthInforActivity screen = open(AuthInforActivity.class);
        // The details screen shows state, full name and plate. Its back button opens the passenger
        // screen rather than only finishing.
        until(() -> shown(screen, R.id.auth_state).equals("已认证"));
        assertEquals("王小明", shown(screen, R.id.name));
        assertEquals("浙A55555", shown(screen, R.id.car_no));
        click(screen, R.id.back);
        assertEquals(PassengerActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Creates one finished order per given distance, each 90 minutes long, for the given user.
     */
    private void trips(Store.User u, double... metres) {
        for (double m : metres) {
            Store.Order o = server.store.newOrder(u);
            o.state = Store.Order.FINISHED;
            o.km = m;
            o.boardedAt = System.currentTimeMillis() - 90 * 60000;
            o.finishedAt = System.currentTimeMillis();
        }
    }

    @Test
    public void mileageShowsFiguresSharesAndOpensTheRanking() throws Exception {
        Store.User u = me("13400000009");
        // This user's trips total 12345 + 5000 = 17345 metres, shown as 17.3KM over 2 orders. Two
        // 90-minute trips make 3h. The other user's 50000 metres must not be counted.
        trips(u, 12345, 5000);
        trips(server.store.userOfToken(tokenOf("13400000010")), 50000);
        MileageHelpActivity screen;
        synchronized (server.store) { // the server answers after the first frame, as it does on a phone
            screen = open(MileageHelpActivity.class);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        until(() -> shown(screen, R.id.orderv).equals("2"));
        assertEquals("17.3KM", shown(screen, R.id.this_month_km));
        assertEquals("总里程数 -17.3KM", shown(screen, R.id.all_month_km));
        assertEquals("3h", shown(screen, R.id.help_time));

        click(screen, R.id.share);
        // The share chooser lists the social targets. Item 3 leads to a plain ACTION_SEND whose
        // text carries the nickname and distance.
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("WEIXIN", "QZONE", "SINA")));
        shadowOf((android.app.AlertDialog) shownDialog()).clickOnItem(3);
        Intent send = next(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("小明 共助人 17.3KM"));
        // The screen's private share contents are read by reflection to check that the second
        // entry carries a non-empty picture.
        java.lang.reflect.Field contents = MileageHelpActivity.class.getDeclaredField("contents");
        contents.setAccessible(true);
        Bitmap picture = ((com.umeng.socialize.ShareContent[]) contents.get(screen))[1].mMedia.getBitmap();
        assertTrue(picture != null && picture.getHeight() > 0);
        assertEquals(" 分享成功", toast());

        click(screen, R.id.id_btn_rank);
        Intent rank = next(screen);
        assertEquals(MileageRankActivity.class.getName(), rank.getComponent().getClassName());
        // The ranking screen receives the order count shown here under "orderv".
        assertEquals(2, rank.getIntExtra("orderv", 0));
    }

    @Test
    public void rankingPagesAndMarksTheUsersOwnRank() throws Exception {
        Store.User u = me("13400000011");
        trips(u, 1000);
        // Eleven other users with 2000 to 3000 metres all rank above this user's 1000 metres. The
        // top row is therefore the 3000-metre user, shown as 3.0km, and this user comes 12th.
        for (int i = 0; i < 11; i++) trips(server.store.userOfToken(tokenOf("1341000000" + (i < 10 ? "0" : "") + i)), 2000 + i * 100);
        MileageRankActivity screen = open(MileageRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MileageRankActivity.class).putExtra("orderv", 12));
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.recyclerView);
        ListView rows = list.getRefreshableView();
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The first load shows 10 rows. Pulling up loads the remaining 2, and the user's own row
        // has its rank text drawn in white.
        until(() -> adapter.getCount() == 10);
        View first = adapter.getView(0, null, rows);
        assertEquals("1", ((TextView) first.findViewById(R.id.id_tv_listview_rank)).getText().toString());
        assertEquals("3.0km", ((TextView) first.findViewById(R.id.id_tv_listview_rank_distance)).getText().toString());

        pullUp(list);
        until(() -> adapter.getCount() == 12);
        TextView own = (TextView) adapter.getView(11, null, rows).findViewById(R.id.id_tv_listview_rank);
        assertEquals("12", own.getText().toString());
        assertEquals(0xFFFFFFFF, own.getCurrentTextColor());
    }

    @Test
    public void invitationShowsCodeAndPointsAndShares() {
        Store.User u = me("13400000012");
        // Two finished trips are expected to give 20 points. Sharing through item 0 puts the
        // invitation code into the sent text.
        trips(u, 1000, 2000);
        InvitationCodeActivity screen = open(InvitationCodeActivity.class);
        until(() -> shown(screen, R.id.invitaiton_point).equals("积分：20"));
        String code = shown(screen, R.id.invitaiton_code);
        assertFalse(code.isEmpty());
        click(screen, R.id.invitaiton_share);
        shadowOf((android.app.AlertDialog) shownDialog()).clickOnItem(0);
        Intent send = next(screen);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }
}
