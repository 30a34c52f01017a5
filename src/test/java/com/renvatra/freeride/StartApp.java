/*
 * Boots the app under Robolectric with native graphics and a local FreerideServer, then resolves
 * the launcher activity as a home screen would, starts it and checks its visible texts. Before
 * each test the server is started and its URL is put into the system property freeride.server. The
 * @After step stops the server and clears the property, so later tests in the same JVM do not keep
 * pointing at a stopped server.
 */
package com.renvatra.freeride;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import com.renvatra.freeride.activity.MyApplication;
import com.renvatra.freeride.common.BaseApplication;

import com.renvatra.freeride.server.FreerideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a launcher would, against the server replacement on this machine: the
 * manifest's application, then its launcher screen, whose texts it prints and whose window it
 * saves as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private FreerideServer server;

    @Before
    public void startServer() throws Exception {
        server = FreerideServer.start(0);
        System.setProperty("freeride.server", server.url());
        System.out.println("Server replacement: " + server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("freeride.server");
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This is the Application that Robolectric built from the manifest, so the test fails
        // unless the manifest names MyApplication and its startup filled
        // BaseApplication.application.
        assertTrue(context instanceof MyApplication);
        assertNotNull(BaseApplication.application);

        // This is the launcher's query: a MAIN/LAUNCHER intent limited to this package, resolved
        // from the manifest. If nothing matches, resolveActivity gives null and the next line
        // throws a NullPointerException.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.renvatra.freeride.activity.RegisterActivity", info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its window is attached before its texts are read and drawn.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        List<String> texts = Screen.texts(activity);
        System.out.println("On screen: " + texts);
        System.out.println("Picture: " + Screen.png(activity, "start").getAbsolutePath());
        // contains compares whole strings, so each label must be the entire text or hint of one
        // view.
        for (String expected : new String[]{"手机号码", "短信验证码", "邀请码（选填）", "获取验证码", "登录", "软件许可"}) {
            assertTrue(expected + " in " + texts, texts.contains(expected));
        }
    }
}
