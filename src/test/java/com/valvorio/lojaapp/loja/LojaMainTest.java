/*
 * Robolectric tests of LojaMain's startup grid and its all-files storage permission path. Both
 * start LojaMain through Device, which expects the startup to end in exit(1). The second then
 * calls the permission methods directly, switches the MANAGE_EXTERNAL_STORAGE app-op from ignored
 * to allowed, and hands the settings result back to the activity.
 */
package com.valvorio.lojaapp.loja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.lojaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** LojaMain's start check and its storage permission flow. */
@RunWith(RobolectricTestRunner.class)
public class LojaMainTest {

    @Test
    public void startSetsUpATwoColumnGridThenClosesAtTheAddressCheck() {
        LojaMain loja = Device.lojaMainBehindCheck(null);
        RecyclerView grid = loja.findViewById(R.id.recyclerView);
        // The cast holds only if LojaMain installs a GridLayoutManager; any other layout manager
        // fails here with a ClassCastException.
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        assertEquals(RecyclerView.VERTICAL, layout.getOrientation());
    }

    @Test
    public void allFilesAccessIsAskedForAndItsGrantLoadsTheListAgain() throws Exception {
        // Registers an external storage directory so the storage checks have one to inspect.
        ShadowEnvironment.addExternalDir("sdcard");
        LojaMain loja = Device.lojaMainBehindCheck(null);
        ShadowAppOpsManager appOps = shadowOf(loja.getSystemService(AppOpsManager.class));
        int uid = loja.getApplicationInfo().uid;
        // With the op ignored for this uid and package, the check must report false.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, loja.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(loja.verificarPermissoesDeArmazenamento());

        loja.solicitarPermissoesDeArmazenamento();
        ShadowActivity.IntentForResult asked = shadowOf(loja).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        assertEquals(Uri.fromParts("package", "com.valvorio.lojaapp", null), asked.intent.getData());

        // Allowed before the result arrives, so the result handling sees the access as granted.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, loja.getPackageName(), AppOpsManager.MODE_ALLOWED);
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work is queued on a paused executor, so the test decides when the background
        // load runs and can count the tasks.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(loja).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The presenter asks the hidden address again, which this machine can't reach: an empty list and a toast.
        assertEquals(1, background.runAll());
        // Idling the main looper runs the task's main-thread completion, which logs under the tag
        // "erro", leaves the adapter empty and shows one toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("erro").isEmpty());
        assertEquals(0, ((RecyclerView) loja.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
