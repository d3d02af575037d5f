/*
 * Fragment that lets the user pick a photo from the gallery, uploads it and passes the server file
 * name to updateUI. selectHeadImg starts the picker, onActivityResult receives the chosen Uri, and
 * uploadPhoto reads the image and POSTs it on a background thread. The JSON reply is then handled
 * on the main thread, where a failure shows a toast and a success calls updateUI. The base
 * updateUI deletes the locally cached head image; subclasses override it.
 */
package com.renrerio.jsh.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.common.Constant;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.utils.T;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 选取头像照片、上传到服务器，再把服务器上的文件名交给 updateUI
 */
public class BaseTakePhotoFragment extends BaseFragment {

    /** 相册选取照片的请求码 */
    public static final int REQUEST_PICK_PHOTO = 301;

    protected BaseApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application singleton supplies the login user id that goes into the upload URL.
        app = BaseApplication.getInstance();
    }

    public void setText(int id, String text, View parent) {
        ((TextView) find(id, parent)).setText(text);
    }

    /** 从相册选取头像 */
    public void selectHeadImg() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upload starts only for this request code, with RESULT_OK and a non-null Uri; a cancelled
        // pick does nothing.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadPhoto(data.getData());
        }
    }

    /** 上传照片（POST 根地址/app/upload），成功后回调 updateUI(服务器文件名) */
    private void uploadPhoto(final Uri uri) {
        // The activity is copied into a final local before the thread starts, so the worker and
        // the posted callback use that same activity.
        final Activity activity = ac;
        // The handler is bound to the main looper, so the toast and updateUI run on the UI thread,
        // while the network work stays off it.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = null;
                try {
                    ByteArrayOutputStream photo = new ByteArrayOutputStream();
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream, which stops the loop; the whole image is
                    // held in memory before it is sent.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        photo.write(buf, 0, n);
                    }
                    in.close();
                    HttpURLConnection conn = (HttpURLConnection) new URL(ServiceConfig.getRootUrl() + "/app/upload?userId="
                            + app.getLoginUserId()).openConnection();
                    // setDoOutput lets the connection carry a request body, and the image bytes
                    // are written as that POST body.
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "image/jpeg");
                    OutputStream out = conn.getOutputStream();
                    out.write(photo.toByteArray());
                    out.close();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    InputStream replyIn = conn.getInputStream();
                    for (int n; (n = replyIn.read(buf)) > 0; ) {
                        reply.write(buf, 0, n);
                    }
                    replyIn.close();
                    // The reply is decoded as UTF-8 and parsed as JSON, which may throw for text
                    // that is not JSON; that case goes to the catch below.
                    JSONObject json = new JSONObject(reply.toString("UTF-8"));
                    // Only code 1 counts as success. Any other code, or a missing one (optInt
                    // gives 0), leaves fileName null, which leads to the failure toast.
                    if (json.optInt("code") == 1) {
                        fileName = json.optString("fileName");
                    }
                } catch (Exception e) {
                    fileName = null;
                }
                // A final copy is needed so the anonymous Runnable can capture the result.
                final String uploaded = fileName;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploaded == null) {
                            T.showToast(activity, activity.getString(R.string.upload_photo_fail));
                        } else {
                            updateUI(uploaded);
                        }
                    }
                });
            }
        }).start();
    }

    /** 新头像已上传：本地缓存的旧头像作废 */
    public void updateUI(String photo) {
        // The file path comes from Constant.HEAD_URL; delete() returns false without throwing if
        // no cached file exists.
        new File(Constant.HEAD_URL).delete();
    }
}
