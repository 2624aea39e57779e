package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import android.app.Activity;
import android.os.Bundle;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;

/**
 * The second splash's target: leads on to the home screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.launch(this, 1);
        finish();
    }
}
