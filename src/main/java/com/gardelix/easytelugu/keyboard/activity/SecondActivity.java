/*
 * Registers the activity itself as the one click listener for the three buttons of
 * activity_second. onClick tells the buttons apart by view id and starts each screen with an
 * explicit intent from this activity. Nothing is kept between taps, so each tap starts a new
 * activity.
 */
package com.gardelix.easytelugu.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardelix.easytelugu.keyboard.R;

/**
 * Home screen once the keyboard is enabled: opens the Themes, Settings and Hot apps screens.
 */
public class SecondActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        findViewById(R.id.themes).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.hot_apps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id not listed below falls through and does nothing.
        switch (v.getId()) {
            case R.id.themes:
                startActivity(new Intent(this, CThemeActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.hot_apps:
                startActivity(new Intent(this, HotApps.class));
                break;
        }
    }
}
