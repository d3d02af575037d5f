/*
 * Shows a network image in an ImageView through Volley, either directly or with an on-disk copy as
 * a fallback. The two public entry points share the private load, which queues one ImageRequest on
 * the app request queue. When a file path is given, the first method shows the cached file or a
 * default resource right away. The downloaded bitmap then replaces it and is written back to that
 * path.
 */
package com.renrerio.jsh.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.renrerio.jsh.utils.L;
import com.renrerio.jsh.utils.NetWorkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从网络加载图片到 ImageView
 */
public class LogoManager {

    public static void setImageViewBitmap(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    /** 先显示本地缓存（没有时显示默认图），加载到新图后显示并存入 localPath */
    public static void setImageViewBitmap(Context context, String url, ImageView imageView, String localPath, int defaultRes) {
        // The cached file is read before the request is queued, so the view is never blank while
        // waiting. A stale file is shown until the download succeeds.
        Bitmap cached = FileManager.readerBitmap(new File(localPath));
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            imageView.setImageResource(defaultRes);
        }
        load(context, url, imageView, localPath);
    }

    /**
     * A null localPath means display only and nothing is written to disk. On failure the view
     * keeps whatever it already shows, and the error is only logged.
     */
    private static void load(Context context, final String url, final ImageView imageView, final String localPath) {
        // Passing 0, 0 as the maximum width and height asks Volley to decode the bitmap at full
        // size. No downscaling is done before it is shown.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                if (localPath != null) {
                    save(bitmap, localPath);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("LogoManager", url + ": " + error);
            }
        });
        NetWorkUtil.getRequestQueue(context).add(request);
    }

    /**
     * Every save overwrites the file as lossless PNG. The quality value 100 is ignored by the PNG
     * format.
     */
    private static void save(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates any missing parent directories, since FileOutputStream fails on a path whose
        // directory does not exist. The result of mkdirs is not checked, and a failure surfaces as
        // the IOException below.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is closed only on the success path; when compress or the write throws,
            // control jumps to the catch block.
            out.close();
        } catch (IOException e) {
            L.e("LogoManager", path + ": " + e);
        }
    }
}
