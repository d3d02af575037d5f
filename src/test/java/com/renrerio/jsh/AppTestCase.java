package com.renrerio.jsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allator.security.Encrypt;
import com.renrerio.jsh.manager.LoginManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // the activities of earlier tests are never destroyed and stay subscribed: a fresh EventBus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = Backend.start();
        System.setProperty("jsh.root.url", backend.rootUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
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
