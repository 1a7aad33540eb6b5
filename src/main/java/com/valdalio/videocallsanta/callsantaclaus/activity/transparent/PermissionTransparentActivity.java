/*
 * Shows a translucent full-screen window that can appear over the lock screen and closes on any
 * tap on its root layout. Pausing it plays a downward slide transition.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.transparent;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valdalio.videocallsanta.callsantaclaus.R;

public class PermissionTransparentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_permisson);
        // This constructor leaves width and height at MATCH_PARENT; the flags let the window show
        // over the keyguard and fill the whole screen, and the translucent format keeps what is
        // behind it visible.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        getWindow().setAttributes(localLayoutParams);
        RelativeLayout parent = findViewById(R.id.parent);
        // A tap anywhere on the root layout ends the activity.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so the leave animation slides the screen downward.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        super.onPause();
    }
}
