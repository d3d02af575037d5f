/*
 * Checks that DownloadService finishes an update download across a process restart and hands the
 * APK to the installer. The test starts the service once, destroys it, restarts it the way its
 * start mode asks, then acts as the download manager itself through downloadLastRequest. It then
 * checks the install intent and reads the file back through its content URI. The backend and
 * application come from AppTestCase.
 */
package com.renrerio.jsh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.renrerio.jsh.AppTestCase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadServiceTest extends AppTestCase {

    /** Plays the host's DownloadManager: fetches the last request to its destination, then announces it done. */
    private static void downloadLastRequest() throws IOException {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        // Ids are scanned up to and including getRequestCount(), keeping the highest one that has
        // a request: with requests 1 and 2 id ends as 2, with 0 and 1 it ends as 1.
        long id = -1;
        for (long i = 0; i <= dm.getRequestCount(); i++) {
            id = dm.getRequest(i) != null ? i : id;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(id));
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Copies the bytes served at the request's URI to its destination file, overwriting
            // any earlier copy.
            Files.copy(in, new File(request.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The completion broadcast carries the id, and the main looper is idled so receivers
        // handle it before this method returns.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheUpdateAndOpensItsInstallationEvenAfterARestart() throws IOException {
        // the host's storage as Android lays it out (Robolectric keeps the public folders elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Served by the backend that AppTestCase starts for each test.
        String apkPath = backend.rootUrl() + "/download/jsh_v1.1.apk";
        Intent update = new Intent(app(), DownloadService.class).putExtra("apkPath", apkPath);

        ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class, update).create();
        // onStartCommand is called directly so its return value, the restart mode, can be checked.
        int mode = first.get().onStartCommand(update, 0, 1);
        first.destroy();   // the process dies with the download under way
        // Android starts the service anew as it asked: a sticky one with a null intent, a redelivering one with its own
        assertTrue("not restarted", mode == Service.START_STICKY || mode == Service.START_REDELIVER_INTENT);
        DownloadService again = Robolectric.buildService(DownloadService.class, update).create().get();
        // A redelivery passes the original intent with START_FLAG_REDELIVERY; start id 2 marks it
        // as a second start.
        again.onStartCommand(mode == Service.START_STICKY ? null : update,
                mode == Service.START_STICKY ? 0 : Service.START_FLAG_REDELIVERY, 2);
        downloadLastRequest();

        // The next activity the app started must be the installer.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no install screen: " + ShadowToast.getTextOfLatestToast(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets read access to the content URI through this flag.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri apk = install.getData();
        assertEquals("content://com.renrerio.jsh.updateFileProvider/download/jsh_v1.1.apk", apk.toString());
        // the installer reads the package through UpdateProvider: the whole file that the backend served
        try (Cursor c = app().getContentResolver().query(apk, null, null, null, null);
             InputStream served = new URL(apkPath).openStream()) {
            // One row describes the file; its size must equal the whole body the backend serves.
            assertTrue(c.moveToFirst());
            assertEquals("jsh_v1.1.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.readAllBytes().length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        // After opening the install screen the service stops itself.
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}
