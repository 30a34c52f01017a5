/*
 * Drives the registration screen with Robolectric against the local server that AppCase starts:
 * code requests, login checks, the licence page, the reason toggle and logout. Each test opens its
 * own RegisterActivity into screen, which type and askCode then use. askCode waits until the
 * server has stored a new code for the number.
 */
package com.renvatra.freeride;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.PersonalInfoActivity;
import com.renvatra.freeride.activity.RegisterActivity;
import com.renvatra.freeride.activity.WebViewActivity;
import com.renvatra.freeride.server.Store;
import com.renvatra.freeride.utils.SpUtil;

import org.junit.Test;

import java.time.Duration;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in. */
public class AccountTest extends AppCase {

    /**
     * Set by each test before type or askCode runs.
     */
    private RegisterActivity screen;

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The earlier code is captured so that a repeat request waits for a new one. The != is an
     * identity check, so a new String object counts as new even with the same digits.
     */
    private String askCode(String mobile) {
        String before = server.store.codes.get(mobile);
        type(R.id.phone_num_input, mobile);
        click(screen, R.id.get_vcode_tv);
        until(() -> server.store.codes.get(mobile) != null && server.store.codes.get(mobile) != before);
        return server.store.codes.get(mobile);
    }

    @Test
    public void smsCodeIsSentAndCounted() {
        screen = open(RegisterActivity.class);
        // With no number entered, the click is expected to give only the empty-number toast.
        click(screen, R.id.get_vcode_tv);
        assertEquals("手机号码不能为空", toast());

        askCode("13800000001");
        TextView label = (TextView) screen.findViewById(R.id.get_vcode_tv);
        until(() -> label.getText().toString().startsWith("已发送"));
        // The label is expected to read 已发送5秒 after the main looper's clock moves five seconds
        // past the first 已发送 text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("已发送5秒", label.getText().toString());
    }

    @Test
    public void loginChecksAgreementCodeAndServer() {
        screen = open(RegisterActivity.class);
        // The checks run in order: first the agreement, then whether a code was requested, then
        // the server's verdict.
        click(screen, R.id.submit_btn);
        assertEquals("请先同意软件许可", toast());

        ((CheckBox) screen.findViewById(R.id.agreen_pro)).setChecked(true);
        type(R.id.phone_num_input, "13800000002");
        click(screen, R.id.submit_btn);
        assertEquals("请先获取短信验证码", toast());

        String code = askCode("13800000002");
        // The wrong code always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(R.id.v_code_input, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.submit_btn);
        until(() -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        // A rejected login stores no token, so the default "" comes back.
        assertEquals("", SpUtil.getStringSharedPerference("Authorization", ""));

        code = askCode("13800000002");
        type(R.id.v_code_input, code);
        click(screen, R.id.submit_btn);
        until(() -> screen.isFinishing());
        String token = SpUtil.getStringSharedPerference("Authorization", "");
        Store.User user = server.store.userOfMobile("13800000002");
        // The token the screen stored must map on the server to the user of that number.
        assertEquals(user, server.store.userOfToken(token));
        Intent home = next(screen);
        assertEquals(EntranceActivity.class.getName(), home.getComponent().getClassName());

        // The first home screen connects the IM with the token that the log-in stored.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP);
        EntranceActivity entrance = open(EntranceActivity.class, home);
        // The IM connection uses the rcToken that the login stored for this user.
        until(() -> user.rcToken.equals(RongIMClient.getInstance().getToken()));
        // The group message received before opening is expected to show up as a 1 among the
        // screen's texts.
        assertTrue(Screen.texts(entrance).contains("1"));
    }

    @Test
    public void licenceOpensItsPage() {
        screen = open(RegisterActivity.class);
        // The licence link must start WebViewActivity with the title extra. The page must load
        // exactly the weburl extra.
        click(screen, R.id.law);
        Intent intent = next(screen);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("软件许可", intent.getStringExtra("title"));

        WebViewActivity page = open(WebViewActivity.class, intent);
        assertTrue(Screen.texts(page).contains("软件许可"));
        assertEquals(intent.getStringExtra("weburl"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void reasonTogglesOnAndOff() {
        screen = open(RegisterActivity.class);
        View reason = screen.findViewById(R.id.id_tv_reason);
        assertEquals(View.GONE, reason.getVisibility());
        // Each click flips the reason text between gone and visible.
        click(screen, R.id.id_tv_not_receive_message);
        assertEquals(View.VISIBLE, reason.getVisibility());
        click(screen, R.id.id_tv_not_receive_message);
        assertEquals(View.GONE, reason.getVisibility());
    }

    @Test
    public void logoutClearsSettingsAndStartsOver() {
        // Logs in through the AppCase helper, which stores the token without going through the
        // screen.
        login("13800000003");
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info, R.id.exit);
        assertEquals("", SpUtil.getStringSharedPerference("Authorization", ""));
        Intent intent = next(info);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag makes RegisterActivity the only screen left, so back cannot return
        // to a signed-in screen.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Requests after log-out no longer go as the user who left.
        open(PersonalInfoActivity.class);
        // HttpUtil reads the token on each request, so the screen sends the now-empty value and is
        // expected to show the failure text in its progress dialog.
        until(() -> "获取失败请重试".equals(progressText()));
    }
}
