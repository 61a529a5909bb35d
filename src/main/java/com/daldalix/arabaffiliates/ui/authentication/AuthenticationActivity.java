/*
 * On launch, any non-empty stored "user_token_ignore_last" sends the user to the main screen.
 * Otherwise the Facebook login fragment fills the screen. Child fragments switch forms through
 * replaceFragment, which empties the back stack, or through addFragment, which stacks a form on
 * top.
 */
package com.daldalix.arabaffiliates.ui.authentication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldalix.arabaffiliates.ui.authentication.fbLogin.FBLoginFragment;
import com.daldalix.arabaffiliates.ui.base.BaseActivity;
import com.daldalix.arabaffiliates.util.OnFragmentListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The entry screen and the register and login forms it opens. With a stored session the app goes
 * straight to the main screen.
 */
public class AuthenticationActivity extends BaseActivity implements OnFragmentListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply the fontPath fonts set up in App to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSharedPreferencesHelper.getString("user_token_ignore_last").length() > 0) {
            mNavigator.navigateToMainActivity();
        } else if (savedInstanceState == null) {
            // Only on a fresh start: after a configuration change, the fragment manager restores
            // the login fragment itself, and adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FBLoginFragment())
                    .commit();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Popping with null and inclusive clears every stacked entry first, so Back after the swap
        // leaves the activity instead of returning to an old form.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Added over the current fragment and put on the back stack, so Back removes it and shows
        // the fragment beneath again.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
