/*
 * Robolectric tests of tapping the download button of LojaMain's first grid cell. Each test starts
 * LojaMain through Device, gives it one item pointing at the local test server's APK, then taps
 * with the package manager's install permission set on or off. The shadow DownloadManager records
 * each enqueued request, and deviceEnds acts as the device finishing one: it sets the status,
 * broadcasts ACTION_DOWNLOAD_COMPLETE with that request's id and idles the main looper so
 * LojaMain's handling runs.
 */
package com.valvorio.lojaapp.loja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.valvorio.lojaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.Collections;

/** A tap on a cell: download of its APK, then the install screen; or the install permission screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private LojaMain loja;
    private String apk;
    private ShadowDownloadManager downloads;

    @Before
    public void showACell() throws Exception {
        // Created before LojaMain starts, so a public Downloads folder exists on the Robolectric
        // file system.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        loja = Device.lojaMainBehindCheck(null);
        apk = Device.store() + "/Agenda/app.apk";
        loja.setList(Collections.singletonList(
                new LojaMainItem("Agenda", Device.store() + "/Agenda/icon.png", apk)));
        // The shadow keeps the requests enqueued through this service, so the tests can count them
        // and read their URI and destination.
        downloads = shadowOf(loja.getSystemService(DownloadManager.class));
    }

    private void tap(boolean installsAllowed) {
        shadowOf(loja.getPackageManager()).setCanRequestPackageInstalls(installsAllowed);
        Device.cell(loja, 0).findViewById(R.id.btn_dowload).performClick();
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Requests are kept in enqueue order, so count - 1 is the newest; call this only after at
        // least one enqueue.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
    }

    private void deviceEnds(ShadowDownloadManager.ShadowRequest request, int status) {
        request.setStatus(status);
        // The id extra ties the broadcast to this request; the idle that follows delivers it and
        // runs whatever the receivers post.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadShowsTheDialogThenOpensTheInstaller() {
        tap(true);

        // The latest dialog is taken to be the download's dialog, which the progressBar check then
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.progressBar));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals(Uri.parse(apk), request.getUri());
        // The APK is expected under the app-specific external Downloads folder with a fixed name,
        // whatever the item is called.
        assertEquals(new File(loja.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MeuApp.apk"),
                new File(request.getDestination().getPath()));

        deviceEnds(request, DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(dialog.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed to the installer through a content URI of the app's provider
        // authority, with the package-archive MIME type.
        assertEquals("com.valvorio.lojaapp.provider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadIsTriedFourTimesInAll() {
        tap(true);
        // Each failed completion must make LojaMain enqueue a fresh request for the same URL; the
        // count after the loop shows no fifth try follows the fourth failure.
        for (int tries = 1; tries <= 4; tries++) {
            assertEquals(tries, downloads.getRequestCount());
            assertEquals(Uri.parse(apk), lastRequest().getUri());
            deviceEnds(lastRequest(), DownloadManager.STATUS_FAILED);
        }
        assertEquals(4, downloads.getRequestCount());
    }

    @Test
    public void withoutInstallPermissionTheTapOpensItsSettings() {
        tap(false);

        ShadowActivity.IntentForResult asked = shadowOf(loja).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        assertEquals(Uri.parse("package:com.valvorio.lojaapp"), asked.intent.getData());
        // Zero requests: the permission check comes before any download is enqueued.
        assertEquals(0, downloads.getRequestCount());
    }
}
