/*
 * Robolectric tests against the local HTTPS test store server. LojaPresenter is run on a URL and
 * the test polls until the grid has an adapter, then checks the item count, names and icons, or
 * that a failed reply yields an empty list and one toast. LojaConnection is tested on its own
 * through a listener that records the bitmap it receives.
 */
package com.valvorio.lojaapp.loja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvorio.lojaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import store.StoreServer;

/** The store list from the stand-in store server, and LojaConnection's icons. */
@RunWith(RobolectricTestRunner.class)
public class LojaStoreTest {

    @Test
    public void listFillsTheGridWithEachAppsNameAndIcon() throws Exception {
        LojaMain loja = Device.lojaMainBehindCheck(null);
        // The full API URL of the test server; the assertions below expect its catalogue to hold
        // two apps.
        new LojaPresenter(loja).execute(Device.store() + StoreServer.API);
        RecyclerView grid = loja.findViewById(R.id.recyclerView);
        // The adapter's appearance is used as the sign that the presenter has delivered its
        // result.
        Device.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());

        String[] names = {"Agenda", "Notas"};
        // The icons are 32 and 40 pixels wide, so width alone shows each cell got its own image.
        int[] iconSizes = {32, 40};
        for (int i = 0; i < names.length; i++) {
            View cell = Device.cell(loja, i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_name1)).getText().toString());
            ImageView icon = cell.findViewById(R.id.iv_iconA);
            int size = iconSizes[i];
            // Icons load asynchronously, so each cell is polled until it shows a bitmap of the
            // expected width.
            Device.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == size);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void replyOtherThan200GivesAnEmptyListAndAToast() throws Exception {
        LojaMain loja = Device.lojaMainBehindCheck(null);
        // A path the server has no entry for, so it answers 404 with no body.
        new LojaPresenter(loja).execute(Device.store() + "/newloja/missing.php");
        RecyclerView grid = loja.findViewById(R.id.recyclerView);
        Device.waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void connectionHandsOnTheIconOrNull() throws Exception {
        AtomicReference<Bitmap> icon = new AtomicReference<>();
        AtomicBoolean answered = new AtomicBoolean();
        // The listener also flags that it was called, since a null bitmap alone can't show that a
        // reply came.
        LojaConnection.getResponse listener = bitmap -> {
            icon.set(bitmap);
            answered.set(true);
        };
        LojaConnection connection = new LojaConnection();
        connection.execute(Device.store() + "/Notas/icon.png", listener);
        Device.waitFor(answered::get);
        assertEquals(40, icon.get().getWidth());
        assertEquals(40, icon.get().getHeight());

        // Reset so the second wait ends only on the new reply; icon still holds the first bitmap
        // until then.
        answered.set(false);
        connection.execute(Device.store() + "/Notas/missing.png", listener);
        Device.waitFor(answered::get);
        // A 404 reply must be handed on as a null bitmap.
        assertNull(icon.get());
    }
}
