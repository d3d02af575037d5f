package com.renrerio.jsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.allator.security.Encrypt;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import stubs.Backend;

/**
 * Runs the app under Robolectric against the stand-in backend, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** the seeded user of backend-seed.json */
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "jsh123456";

    protected Backend backend;
    /** the screens this test opened, whose countdown timers outlive it */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // the activities of earlier tests are never destroyed and stay subscribed: a fresh EventBus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife takes one click a frame; a click at the end of an earlier test must not block this one's
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        backend = Backend.start();
        System.setProperty("jsh.root.url", backend.rootUrl());
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                opened.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @After
    public void stopBackend() throws ReflectiveOperationException {
        backend.stop();
        // a countdown's Timer thread would go on posting to the next test's main looper
        Field timer = BaseActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (Activity activity : opened) {
            if (activity instanceof BaseActivity && timer.get(activity) != null) {
                ((Timer) timer.get(activity)).cancel();
            }
        }
    }

    /** Lets the main looper run (Volley delivers there) until the condition holds, for at most 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets the replies still on their way arrive (Volley may deliver them in any order): 300 ms. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity while nothing answers (its first requests fail), then brings the backend back. */
    protected <T extends Activity> T openWhileOffline(Class<T> type, Intent intent) {
        System.setProperty("jsh.root.url", "http://127.0.0.1:1");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitUntil("request failed", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("jsh.root.url", backend.rootUrl());
        return activity;
    }

    /** Starts, as Android would, the activity that `from` started last; it must be of class `expected`. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs the seeded user in through the app's LoginManager. */
    protected static void login() {
        LoginManager.login(app(), MOBILE, Encrypt.encrypt3DES(PASSWORD, "YOUR_3DES_KEY"), null, null);
        waitUntil("logged in", () -> BaseApplication.getInstance().isUserLogin());
    }

    protected static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }
}
