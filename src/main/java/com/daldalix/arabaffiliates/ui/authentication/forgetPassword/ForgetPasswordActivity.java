/*
 * Shows ForgetPasswordFragment as the whole screen with an Up arrow. setContentFragment adds it
 * only on a fresh start, so a rotation keeps the restored fragment.
 */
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
        setContentFragment(savedInstanceState, new ForgetPasswordFragment());
    }
}
