package com.valvorio.lojaapp.loja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valvorio.lojaapp.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/** What the tests do as the device would: start the store server and LojaMain, lay out the grid. */
public class Device {

    /**
     * Shared by every test in the JVM, so the server starts once per run and is never stopped.
     */
    private static String store;

    /** The base URL of the stand-in store server, started once. */
    public static String store() throws Exception {
        if (store == null) {
            store = StoreServer.start(0);
        }
        return store;
    }

    /** Starts LojaMain, traps the System.exit(1) of its address check and returns it, finishing. */
    public static LojaMain lojaMainBehindCheck(Intent intent) {
        // Picasso takes its context from this provider, which Robolectric doesn't start by itself,
        // so it is set up before the activity.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<LojaMain> controller = Robolectric.buildActivity(LojaMain.class, intent);
        // Turns System.exit into an exception so the test JVM survives. The empty checkPermission
        // lets every other check pass, including the reset in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            controller.setup();
            // Reached only if setup returns without calling exit.
            fail("LojaMain passed its address check");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity must already be finishing when exit is called, since nothing after exit
        // runs.
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    /** Lays out LojaMain's grid on a 480 x 800 screen and returns the cell at that position. */
    public static View cell(LojaMain loja, int position) {
        RecyclerView grid = loja.findViewById(R.id.recyclerView);
        // Nothing lays the grid out here on its own. Without this measure and layout no view
        // holders exist, and the lookup below gives null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s bound. Each round sleeps real time for background
        // threads and advances the looper's clock by the same amount.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
