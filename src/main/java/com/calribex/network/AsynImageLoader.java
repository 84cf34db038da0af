/*
 * Loads the image at the URL stored as a view's tag on a background thread and hands the decoded
 * bitmap to the given Handler, which sets it on the view.
 */
package com.calribex.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.calribex.control.XmwLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，地址取自 ImageView 的 tag
 */
public class AsynImageLoader {

    private final Handler handler;
    /**
     * A single worker thread, so loads run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AsynImageLoader(Handler handler) {
        this.handler = handler;
    }

    public void loadBitmap(final ImageView view) {
        // The tag is read when the load is requested; it must be a String, and a null tag makes
        // the URL constructor fail, which is caught below and logged.
        final String url = (String) view.getTag();
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream returns null for data it cannot decode, and setting null clears the
                // view's image.
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The view is updated on the Handler's thread, not on the worker.
                handler.post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                XmwLog.e("图片加载失败: " + url);
            }
        });
    }
}
