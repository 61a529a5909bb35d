/*
 * Shows the entry screen where the user picks register or log in with a tab, then email or
 * Facebook. The selected tab sets loginRegisterMode, which decides both the animated button labels
 * and which email form the host activity adds. The Facebook button and activity results go to the
 * presenter, which answers through the View methods here to show dialogs and snackbars or to
 * navigate. The presenter is built in onCreateView, and onDestroyView releases its subscriptions,
 * the pending relabel and the view bindings.
 */
package com.daldalix.arabaffiliates.ui.authentication.fbLogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.authentication.login.LoginFragment;
import com.daldalix.arabaffiliates.ui.authentication.registration.PhotoUploadFragment;
import com.daldalix.arabaffiliates.ui.authentication.registration.RegisterFragment;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.OnFragmentListener;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.hanks.htextview.HTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class FBLoginFragment extends BaseFragment implements FBLoginContract.View {
    /**
     * Created anew in each onCreateView with the mSharedPreferencesHelper inherited from
     * BaseFragment, so it lives as long as the view.
     */
    private FBLoginPresenter actionsListener;
    /**
     * The host activity, cast in onAttach; an activity that doesn't implement OnFragmentListener
     * makes onAttach throw ClassCastException.
     */
    private OnFragmentListener mOnFragmentListener;
    private MaterialDialog mIndeterminateDialog;
    private static final int TAG_MODE_REGISTER = 0;
    private static final int TAG_MODE_LOGIN = 1;
    /**
     * Static, so it is shared by all instances; initImages rebuilds it in every onCreateView
     * before the image load uses it.
     */
    private static DisplayImageOptions options;
    /**
     * Starts in register mode to match the first tab, which TabLayout selects when it is added;
     * the listener is set after both tabs exist, so no callback fires for that first selection.
     */
    private int loginRegisterMode = TAG_MODE_REGISTER;
    /**
     * Bound to the looper of the thread that creates the fragment; it only carries the delayed
     * relabel from onResume.
     */
    private final Handler mHandler = new Handler();

    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.with_email_btn)
    HTextView withEmailBtn;
    @Bind(R.id.with_facebook_btn)
    HTextView withFacebookBtn;
    @Bind(R.id.back_ground)
    ImageView backGround;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        // Must run before anything touches the @Bind fields, which stay null until this call.
        ButterKnife.bind(this, rootView);
        actionsListener = new FBLoginPresenter(this, mSharedPreferencesHelper);
        initImages();
        // Tags are boxed Integers, matching the (int) cast in onTabSelected; any other tag type
        // would throw there.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.register).setTag(TAG_MODE_REGISTER));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.login).setTag(TAG_MODE_LOGIN));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Casting the Object tag to int unboxes an Integer, so a tab with no tag would
                // throw NullPointerException.
                switch ((int) tab.getTag()) {
                    case TAG_MODE_REGISTER:
                        loginRegisterMode = TAG_MODE_REGISTER;
                        convertToRegisterView();
                        break;
                    case TAG_MODE_LOGIN:
                        loginRegisterMode = TAG_MODE_LOGIN;
                        convertToLoginView();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabels the buttons for the current mode after 400 ms, so returning to this screen
        // restores the right labels; the Handler runs this on the main thread, unless the view is
        // destroyed first.
        mHandler.postDelayed(() -> {
            switch (loginRegisterMode) {
                case TAG_MODE_REGISTER:
                    convertToRegisterView();
                    break;
                case TAG_MODE_LOGIN:
                    convertToLoginView();
                    break;
            }
        }, 400);
    }

    private void initImages() {
        initUILOptions();
        String bgPath = "drawable://2130837707";
        ImageLoader.getInstance().displayImage(bgPath, backGround, options);
    }

    private void convertToLoginView() {
        // animateText plays the HTextView transition from the current label to the new one.
        withEmailBtn.animateText(getString(R.string.login_with_email));
        withFacebookBtn.animateText(getString(R.string.login_with_facebook));
    }

    private void convertToRegisterView() {
        withEmailBtn.animateText(getString(R.string.register_with_email));
        withFacebookBtn.animateText(getString(R.string.register_with_facebook));
    }

    @OnClick(R.id.with_email_btn)
    public void onClickEmailBtn() {
        // Register mode (0) adds RegisterFragment and login mode (1) adds LoginFragment through
        // the host activity; with no default branch, any other value ignores the tap.
        switch (loginRegisterMode) {
            case TAG_MODE_REGISTER:
                mOnFragmentListener.addFragment(new RegisterFragment());
                break;
            case TAG_MODE_LOGIN:
                mOnFragmentListener.addFragment(new LoginFragment());
                break;
        }
    }

    @OnClick(R.id.with_facebook_btn)
    public void onClickFacebookBtn() {
        // Passes this fragment so that Facebook's login result comes back through onActivityResult
        // below.
        actionsListener.loginFaceBook(this);
    }

    private void initUILOptions() {
        // Caches in memory and on disk, honours EXIF orientation, shrinks decoding by a
        // power-of-two factor, and keeps full colour at 4 bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done here and not in onCreateView, so the host is known before any click handler runs.
        mOnFragmentListener = (OnFragmentListener) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result; the presenter drops it if no Facebook login was started.
        actionsListener.onActivityResultFaceBook(requestCode, resultCode, data);
    }

    @Override
    public void showIndeterminateDialog(int title) {
        // Keeps the dialog so dismissIndeterminateDialog can close it later.
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), title);
    }

    @Override
    public void dismissIndeterminateDialog() {
        // Null until the first show, so a dismiss before any show does nothing.
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showSnackBar(int messageId) {
        // Anchored on the bound container, so it needs the view to still be bound.
        UIHelper.showSnackbar(container, messageId);
    }

    @Override
    public void openMainActivity() {
        mNavigator.navigateToMainActivity();

    }

    @Override
    public void openPhotoUploadFragment() {
        mOnFragmentListener.replaceFragment(new PhotoUploadFragment());
    }

    @Override
    public void showErrorDialog(int title, int message) {
        UIHelper.showOkDialog(getActivity(),title, message);
    }

    @Override
    public void onDestroyView() {
        // The presenter's requests are cancelled and the pending relabel removed before unbind, so
        // neither can reach a view field after it is nulled.
        actionsListener.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
