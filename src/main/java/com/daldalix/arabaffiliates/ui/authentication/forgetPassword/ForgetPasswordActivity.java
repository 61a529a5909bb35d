package com.daldalix.arabaffiliates.ui.authentication.forgetPassword;

import android.os.Bundle;

import com.daldalix.arabaffiliates.ui.base.BaseActivity;

/**
 * Hosts the two steps of a password reset.
 */
public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ForgetPasswordFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
