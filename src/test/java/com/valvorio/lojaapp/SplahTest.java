/*
 * Robolectric test of app start: Splah shows its image and starts nothing during setup, later
 * launches LojaMain and finishes itself, and the intent it sent is then given to LojaMain, whose
 * startup must end in exit(1).
 */
package com.valvorio.lojaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.valvorio.lojaapp.loja.Device;
import com.valvorio.lojaapp.loja.LojaMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the splash, then LojaMain, which closes at its address check. */
@RunWith(RobolectricTestRunner.class)
public class SplahTest {

    @Test
    public void splashOpensLojaMainAfterTwoSecondsAndLojaMainClosesAtItsCheck() throws Exception {
        Splah splah = Robolectric.buildActivity(Splah.class).setup().get();
        ImageView splash = splah.findViewById(R.id.imgaview);
        assertNotNull(splash.getDrawable());
        // Checked right after setup, so the launch must not happen during setup itself.
        assertNull(shadowOf(splah).peekNextStartedActivity());

        // Polls in 50 ms steps, advancing the main looper each time so a posted, delayed launch
        // can run, and fails after 200 rounds.
        Device.waitFor(() -> shadowOf(splah).peekNextStartedActivity() != null);
        Intent started = shadowOf(splah).getNextStartedActivity();
        assertEquals(LojaMain.class.getName(), started.getComponent().getClassName());
        assertTrue(splah.isFinishing());

        Device.lojaMainBehindCheck(started);
    }
}
