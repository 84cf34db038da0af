/*
 * Checks Tools' text, time, click-throttle, install, toast, clipboard and image helpers against
 * inputs whose answers are known. isFastClick keeps state between calls, so its three checks
 * depend on running in the order shown, with the sleep between them. The time check pins the
 * default zone and restores it in finally, so other tests see the original zone.
 */
package com.calribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calribex.SdkTest;
import com.calribex.data.XmwTimeData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** The small helpers in Tools. */
public class ToolsTest extends SdkTest {

    @Test
    public void textHelpers() throws Exception {
        // The well-known MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.getMD5Str("abc"));
        // Both MD5 helpers must agree, including on non-ASCII input.
        assertEquals(Tools.getMD5Str("账号abc123"), Tools.EncodeMD5Hex("账号abc123"));
        assertTrue(Tools.isMobileNO("13800138000"));
        // Ten digits fail the mobile check, while eleven pass.
        assertFalse(Tools.isMobileNO("1380013800"));
        assertTrue(Tools.matchesUrl("https://example.com/a?b=1"));
        assertFalse(Tools.matchesUrl("not a url"));
        assertEquals("game.apk", Tools.getApkName("/sdcard/download/game.apk"));
        // An empty path falls back to xmwupdata.apk, and a null package name falls back to
        // newxmwuser.
        assertEquals("xmwupdata.apk", Tools.getApkName(""));
        assertEquals("mygame", Tools.getPkgName("com.example.mygame"));
        assertEquals("newxmwuser", Tools.getPkgName(null));
        // The literal text "null" counts as empty, just like null and "".
        assertTrue(Tools.isNullString(null) && Tools.isNullString("") && Tools.isNullString("null"));
        assertFalse(Tools.isNullString("x"));
        assertEquals("1001", Tools.ReadAssets(app, 0));
        TimeZone zone = TimeZone.getDefault();
        try {
            // Picks an offset that puts local time at hour 15 whatever the UTC hour is. For
            // example, at 07 UTC the offset is (15 - 7) h = +8 h, and at 20 UTC it is -5 h.
            TimeZone.setDefault(new SimpleTimeZone((15 - Instant.now().atZone(ZoneOffset.UTC).getHour()) * 3600000, "PM"));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH").format(new Date()), Tools.NowTime().substring(0, 13));
        } finally {
            // Restores the zone so later tests are unaffected.
            TimeZone.setDefault(zone);
        }

        // The first call with a 0 ms window is false; a call within the next 60 s is true; after a
        // 30 ms sleep, a 20 ms window is false again.
        assertFalse(Tools.isFastClick(0));
        assertTrue(Tools.isFastClick(60000));
        Thread.sleep(30);
        assertFalse(Tools.isFastClick(20));
    }

    @Test
    public void deviceHelpers() throws Exception {
        File dir = app.getCacheDir();
        // A file that does not exist starts nothing.
        Tools.installApk(app, dir.getPath(), "missing.apk");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(new File(dir, "game.apk").createNewFile());
        Tools.installApk(app, dir.getPath(), "game.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + new File(dir, "game.apk"), install.getDataString());

        // An empty message is still shown as an empty toast.
        Tools.toast(app, "");
        assertEquals("", toast());
        Tools.copyToClipboard("QQ 800012345", app);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QQ 800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制到剪贴板!", toast());

        XmwTimeData.getInstance().loader2 = null;
        ImageView view = new ImageView(app);
        Tools.setUrlImg(server.ahost() + "/avatar.png", view);
        waitFor(() -> view.getDrawable() != null);
        // The image loads asynchronously, hence the wait; the server's avatar is 16 px wide.
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
