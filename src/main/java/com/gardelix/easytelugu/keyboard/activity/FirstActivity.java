/*
 * Onboarding screen asking the user to enable this keyboard. A pulsing button opens the system
 * input-method settings. Every time the activity resumes, including on return from those settings,
 * it checks whether this package's input method is enabled; if so, it moves on to SecondActivity
 * and closes itself.
 */
package com.gardelix.easytelugu.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

import java.util.List;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView enable_btn;
    SessionManager sessionManager;
    boolean removeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        sessionManager = new SessionManager(this);
        removeAds = sessionManager.getRemoveAds();

        enable_btn = findViewById(R.id.enable_btn);
        enable_btn.setOnClickListener(this);

        // The animation restarts one second after each run ends, giving a repeating pulse for as
        // long as the view exists.
        final Animation animation_1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.viberation);
        enable_btn.startAnimation(animation_1);
        animation_1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        enable_btn.startAnimation(animation_1);
                    }
                }, 1000);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private void enableInputMethod() {
        Intent in = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // The result is not read here; onResume runs when the user comes back and does the check.
        startActivityForResult(in, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputList = imm.getEnabledInputMethodList();

        // Matches on the list's string form, so any enabled input method whose text contains this
        // package name counts as enabled.
        if (inputList.toString().contains(getPackageName())) {
            Intent i = new Intent(this, SecondActivity.class);
            startActivity(i);
            // finish removes this screen from the back stack, so pressing back in SecondActivity
            // does not return here.
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_btn:
                enableInputMethod();
                break;
        }

    }
}
