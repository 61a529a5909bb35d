package com.daldalix.arabaffiliates.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.daldalix.arabaffiliates.ui.authentication.AuthenticationActivity;
import com.daldalix.arabaffiliates.util.Navigator;
import com.daldalix.arabaffiliates.util.preferences.SharedPreferencesHelper;
import com.facebook.login.LoginManager;

/**
 * Gives every screen the preferences helper and the navigator, and the logout that all menus
 * share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferencesHelper mSharedPreferencesHelper;
    protected Navigator mNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSharedPreferencesHelper = new SharedPreferencesHelper(this);
        mNavigator = new Navigator(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the fragment as the whole screen, below the action bar and its Up arrow.
     */
    protected void setContentFragment(Bundle savedInstanceState, Fragment fragment) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    /**
     * Up goes back to the screen that opened this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Clears the stored session, but not the device's push token, logs the Facebook SDK out and
     * opens the entry screen with nothing behind it.
     */
    protected void logout() {
        String gcmToken = mSharedPreferencesHelper.getString("gcmToken");
        mSharedPreferencesHelper.clear();
        mSharedPreferencesHelper.setString("gcmToken", gcmToken);
        LoginManager.getInstance().logOut();
        startActivity(new Intent(this, AuthenticationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
