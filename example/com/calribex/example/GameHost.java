/*
 * Drives the SDK's login screen inside a Robolectric test the way a host game would. It starts
 * SdkServer and points the shared XmwTimeData settings at that server's two hosts. It gives
 * XmwMatrix a plain Activity as its context, plus two callbacks that print whatever they receive.
 * It then launches XmwLoginActivity from the Intent the game activity started, and pumps the main
 * looper until the customer-service QQ arrives or the wait runs out. Last, it renders the login
 * window to a PNG and stops the server.
 */
package com.calribex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calribex.calribex.XmwLoginActivity;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.stub.SdkServer;
import com.calribex.util.Tools;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the SDK as a game would. It starts the stand-in SDK server, sets the SDK's
 * settings and callbacks, opens the login screen, prints what the callbacks receive and writes
 * target/login-screen.png. Run: mvn -q -B test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GameHost {

    @Test
    public void run() throws Exception {
        // Started first so that its ohost and ahost can be copied into the settings below.
        SdkServer server = SdkServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        XmwTimeData settings = XmwTimeData.getInstance();
        settings.ohost = server.ohost();
        settings.ahost = server.ahost();
        settings.OAppId = "1001";
        settings.agent_id = Tools.ReadAssets(game, 0);
        XmwMatrix sdk = XmwMatrix.getInstance();
        sdk.mcontext = game;
        // Both callbacks must exist before the login screen opens: LoginScreenHandler calls
        // curcallback.onFinished with code 0 after a login and with 99 on message 21, and it does
        // no null check.
        sdk.curcallback = (code, data) -> System.out.println("curcallback: " + code + " " + data);
        sdk.changeUserCallback = (code, data) -> System.out.println("changeUserCallback: " + code + " " + data);

        game.startActivity(new Intent(game, XmwLoginActivity.class)
                .putExtra("isLandScape", false).putExtra("themeStyle", 1));
        // Robolectric does not launch the started activity by itself. The Intent captured by
        // shadowOf(game) is replayed into a controller, so XmwLoginActivity still receives the
        // isLandScape and themeStyle extras.
        Activity login = Robolectric.buildActivity(XmwLoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // Waits for CustomerServiceResponseHandler to fill XmwTimeData.KFQQ. HTTP runs on daemon
        // threads and posts results to the main looper, which only advances when idled here. The
        // wait is at most 100 rounds of 20 ms idle plus 20 ms sleep; a failed request leaves KFQQ
        // empty until the rounds run out.
        for (int i = 0; i < 100 && settings.KFQQ.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        View screen = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp
        // qualifier; real pixels from draw() rely on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target/ in the working directory; the
        // quality value 100 is ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("login screen shown, customer service QQ " + settings.KFQQ
                + "; picture in target/login-screen.png");
        server.stop();
    }
}
