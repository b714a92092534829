/*
 * onCreate reads the four stored flags from SessionManager. bind sets each Switch from its flag
 * before attaching this activity as its listener. Each later toggle reaches onCheckedChanged,
 * which picks the setter by the switch's id and saves the value at once; the screen has no save
 * step. The keyboard does not see a change while its view is running.
 */
package com.gardelix.easytelugu.keyboard.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

/**
 * Switches for key sound, vibration, key preview popup and auto-capitalize. The keyboard reads
 * them when its view next starts.
 */
public class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onCreate before any listener is attached, so onCheckedChanged never finds it
     * null.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        sessionManager = new SessionManager(this);
        bind(R.id.switch_sound, sessionManager.getSound());
        bind(R.id.switch_vibration, sessionManager.getVibration());
        bind(R.id.switch_popup, sessionManager.getPopup());
        bind(R.id.switch_auto_capitalize, sessionManager.isAutoCapitalize());
    }

    private void bind(int id, boolean checked) {
        Switch toggle = findViewById(id);
        // The switch is checked before the listener is set, so restoring the saved state writes
        // nothing back to SessionManager.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A view id not listed here is ignored, so a new switch needs both a bind call and a case.
        switch (buttonView.getId()) {
            case R.id.switch_sound:
                sessionManager.setSound(isChecked);
                break;
            case R.id.switch_vibration:
                sessionManager.setVibration(isChecked);
                break;
            case R.id.switch_popup:
                sessionManager.setPopup(isChecked);
                break;
            case R.id.switch_auto_capitalize:
                sessionManager.setAutoCapitalize(isChecked);
                break;
        }
    }
}
