/*
 * A single activity that places the voice counter fragment in its content view when it is first
 * created.
 */
package com.cyvidor.xycvoicecounter.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyvidor.xycvoicecounter.Counter.VoiceCountFragment;

/**
 * The launcher: shows the voice calculator screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment's views exist only after the main looper has
            // run the transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VoiceCountFragment(this))
                    .commit();
        }
    }
}
