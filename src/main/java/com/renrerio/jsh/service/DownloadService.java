/*
 * Started service that downloads an APK with the system DownloadManager into the public Downloads
 * folder, from the URL given in the "apkPath" extra. When a download completes it changes the
 * file's mode, starts the package installer and stops itself. onStartCommand registers the
 * completion receiver, stores the URL and queues the download. onDestroy unregisters the receiver.
 * apkName links the queued download to the file the receiver later opens.
 */
package com.renrerio.jsh.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.renrerio.jsh.utils.T;

import java.io.File;
import java.io.IOException;

/**
 * 下载的Service
 */

public class DownloadService extends Service {

    private DownloadManager dm;
    private long enqueue;
    private BroadcastReceiver receiver;
    private String apkPath;
    /**
     * Last "/" segment of apkPath; for example, "a/b/app.apk" gives "app.apk".
     */
    private String apkName;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is built before apkPath is assigned. It reads apkPath only when a broadcast
        // arrives, after apkPath has been set.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (!apkPath.isEmpty()) {
                    // Rebuilds the same Downloads/apkName path that startDownload gave to
                    // DownloadManager.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName;
                    setPermission(path);//提升apk权限
                    installApk(intent, path);
                    // Stopping the service leads to onDestroy, which unregisters this receiver.
                    stopSelf();
                } else {
                    Log.e("DownloadFinishReceiver", "apkPath is null");
                }
            }
        };
        // Must run before startDownload, which splits this value to get the file name.
        apkPath = intent.getStringExtra("apkPath");
        //注册下载完成的广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload();
        // If the process is killed, the system restarts the service with the same Intent, so the
        // "apkPath" extra is available again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload() {
        //获得下载文件的系统服务句柄
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // split("/") with the last index picks the final segment as the file name.
        apkName = apkPath.split("/")[apkPath.split("/").length - 1];
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath));

        request.setMimeType("application/vnd.android.package-archive");
        //检测文件夹是否存在
        File destFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads folder when it is missing; the result of mkdirs is ignored.
        if (!destFile.exists() || !destFile.isDirectory()) {
            destFile.mkdirs();
        }
        File file = new File(destFile, apkName);
        // An older file with the same name is removed first, so the path the receiver opens points
        // at the new download.
        if (file.exists())
            file.delete();
        //下载到SDCard的download文件夹
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

        enqueue = dm.enqueue(request);
    }

    /**
     * 触发安装apk
     */
    public void installApk(Intent intent, String path) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(path);
            //适配 Android 7.0 通知安装App修改URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getApplicationContext().getPackageName() + ".updateFileProvider";
                installIntent.setDataAndType(UpdateProvider.getUriForFile(getApplicationContext(), authority, file), "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(installIntent);
        } catch (Exception ex) {
            // Any failure to build or start the install intent is reported as a toast with the
            // exception message.
            T.showShort(getApplicationContext(), "安装失败:" + ex.getMessage());
        }
    }

    // 修改文件权限
    public static void setPermission(String absolutePath) {
        String command = "chmod " + "777" + " " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            // exec starts chmod and does not wait for it to finish. An IOException from starting
            // it is only printed.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
