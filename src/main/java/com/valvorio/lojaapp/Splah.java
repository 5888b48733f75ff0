/*
 * Shows the splash layout, then after a two-second one-shot timer opens LojaMain and finishes
 * itself, so Back does not return to the splash.
 */
package com.valvorio.lojaapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvorio.lojaapp.loja.LojaMain;

import java.util.Timer;
import java.util.TimerTask;

public class Splah extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah);

        // Atraso de 2 segundos

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops the timer's background thread once its single task has fired.
                timer.cancel();
                // The activity switch is posted to the UI thread because a TimerTask runs on the
                // timer's own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(Splah.this, LojaMain.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });
            }
        }, 2000);
    }
}
