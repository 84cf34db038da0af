/*
 * Base class for Robolectric tests. Before each test it starts an SdkServer, clears the three SDK
 * singletons through reflection, points the hosts in XmwTimeData at the server and registers game
 * callbacks that record every result as "code:data". After each test the server is stopped.
 * Subclasses use waitFor for replies that arrive from other threads, idleFor to move the main
 * looper's clock on, and toast to read the latest toast.
 */
package com.calribex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.stub.SdkServer;
import com.calribex.util.Tools;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game's part in tests: a fresh stand-in server, the settings pointed at it, callbacks recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected SdkServer server;
    protected Application app;
    protected final List<String> results = new ArrayList<>();
    protected final List<String> changes = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        // Setting each private static instance field to null makes the next getInstance build a
        // new object with default values, so state cannot leak between tests; this must happen
        // before the settings below are written.
        for (Class<?> singleton : new Class<?>[]{XmwTimeData.class, XmwConfigData.class, XmwMatrix.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        XmwTimeData time = XmwTimeData.getInstance();
        time.ohost = server.ohost();
        time.ahost = server.ahost();
        time.OAppId = "1001";
        time.agent_id = Tools.ReadAssets(app, 0);
        // Tools' static fields are reset so that earlier tests leave nothing behind in them.
        Tools.toast = null;
        Tools.msg = "";
        XmwMatrix matrix = XmwMatrix.getInstance();
        // setup drives the activity through its lifecycle to resumed, giving XmwMatrix a live
        // activity context for windows and dialogs.
        matrix.mcontext = Robolectric.buildActivity(Activity.class).setup().get();
        // Results are kept in arrival order, so a logout appears as "0:" followed by its message.
        matrix.curcallback = (code, data) -> results.add(code + ":" + data);
        matrix.changeUserCallback = (code, data) -> changes.add(code + ":" + data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests answer from other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of running queued main-looper work and sleeping 10 ms, about five
        // seconds, before the final assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Moves the main looper's clock on, for delayed messages and count-downs. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected String toast() {
        // Returns the text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
