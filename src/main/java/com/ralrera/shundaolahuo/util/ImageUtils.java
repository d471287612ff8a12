/*
 * Loads a picture from a URL into an ImageView. Each call starts its own thread, which downloads
 * and decodes the bitmap and then posts the result to the main looper through one shared Handler,
 * since views may only be touched there.
 */
package com.ralrera.shundaolahuo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 加载网络图片的工具类
 */
public class ImageUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 在子线程下载图片,在主线程显示
     */
    public static void loadImage(final ImageView imageView, final String url) {
        // An empty or null url starts no thread and leaves the view as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Connection or decode errors are only logged, and the view keeps its current
                    // image.
                    LogUtils.e("ImageUtils", e.getMessage());
                }
            }
        }.start();
    }
}
