package com.obtenor.office.reader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.BaseActivity;

/**
 * The launcher: the first open shows the onboarding, every later open goes to the permission step.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE);
        boolean firstOpen = preferences.getBoolean("FirstOpen", true);
        if (firstOpen) {
            preferences.edit().putBoolean("FirstOpen", false).apply();
        }
        startActivity(new Intent(this, firstOpen ? WelcomeActivity.class : AskPermissionActivity.class));
        finish();
    }
}
