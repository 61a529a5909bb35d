/*
 * Shows and edits the signed-in user's name, job title, company and photo, acting as the View for
 * EditProfilePresenter. onCreateView binds the widgets, prepares the image loader and the photo
 * picker, then creates a presenter that immediately loads the profile from the server. A picked
 * photo is kept as a Uri and checked for size, and on save the three text fields are validated
 * before the presenter uploads them with the optional photo. The presenter answers through the
 * View methods, and onDestroyView cancels its requests before the widgets are unbound.
 */
package com.daldalix.arabaffiliates.ui.editProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.domain.model.User;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.Logger;
import com.daldalix.arabaffiliates.util.OnFragmentListener;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tarek360.photopicker.Config;
import com.tarek360.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class EditProfileFragment extends BaseFragment implements EditProfileContract.View{

    /**
     * Holds the picker's result; only the first entry is ever shown or uploaded, and the list is
     * cleared when that file is rejected for size.
     */
    private ArrayList<Uri> mImageUris = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the picker's reply.
     */
    private final static int INTENT_REQUEST_GET_IMAGES = 13;
    private OnFragmentListener mOnFragmentListener;
    private OnEditProfileListener mOnEditProfileListener;
    private DisplayImageOptions options;
    private EditProfileContract.ActionsListener actionsListener;
    private MaterialDialog mIndeterminateDialog;

    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.photo_image_view)
    ImageView photoImageView;
    @Bind(R.id.file_size_hint)
    TextView fileSizeHint;
    @Bind(R.id.register_full_name)
    TextInputLayout userFullName;
    @Bind(R.id.register_job_title)
    TextInputLayout userJobTitle;
    @Bind(R.id.register_company)
    TextInputLayout userCompany;
    @Bind(R.id.save_btn)
    Button saveBtn;

    /**
     * Stores the title through BaseFragment's setTitle; no arguments bundle is used.
     */
    public static EditProfileFragment newInstance(String title) {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_profile,  container, false);
        ButterKnife.bind(this, rootView);

        initPhotoImageView();
        initPhotoPickerConfig();
        initUILOptions();
        configScrolling();

        // A new presenter is made each time the view is created, using the preferences helper
        // inherited from BaseFragment, and it starts loading the profile straight away.
        actionsListener = new EditProfilePresenter(this, mSharedPreferencesHelper);
        actionsListener.getUserProfile();

        return  rootView;
    }

    /**
     * Gives the container a minimum height of 1.3 times the screen height, for example 1920 px
     * becomes 2496 px, so the form is taller than the screen and can scroll.
     */
    private void configScrolling(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }

        Logger.debug(this, "screenHeight " + screenHeight);
        Logger.debug(this, "actionBarHeight " + actionBarHeight);

        container.setMinimumHeight((int) (screenHeight * 1.3));
    }

    @OnClick(R.id.photo_image_view)
    public void onClickPhotoImageView() {
        getPhoto();
    }

    private void getPhoto(){
        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result, such as a cancelled picker, leaves the current photo selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == INTENT_REQUEST_GET_IMAGES) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra("image_uris");
            if(imageUris != null && imageUris.size() >= 1) {
                mImageUris = imageUris;
                // When Utils.isValidFileSize rejects the first file, the list is emptied so
                // getUserPhoto returns null and a later save goes through without a photo; the
                // positive button of the dialog reopens the picker.
                if (Utils.isValidFileSize(mImageUris.get(0))) {
                    showPhoto(mImageUris.get(0));
                }else{
                    mImageUris.clear();
                    UIHelper.showOkCancelDialog(getActivity(),
                            R.string.file_bigger_than, R.string.pick_another_photo)
                            .onAny((dialog, which) -> {
                                if (which == DialogAction.POSITIVE) {
                                    getPhoto();
                                }
                            });
                }
            }
        }
    }

    private void showPhoto(Uri uri){
        photoImageView.setBackgroundColor(Color.TRANSPARENT);
        // The Uri's string form is prefixed with the file scheme so the image loader reads it as a
        // local file.
        ImageLoader.getInstance().displayImage("file://" + uri, photoImageView, options);
    }

    private void initPhotoImageView(){
        ImageLoader.getInstance().displayImage(User.getMyPhotoUrl(mSharedPreferencesHelper),
                photoImageView, options);
    }

    /**
     * The picker reads this configuration statically, so it must be set before getPhoto launches
     * the picker activity.
     */
    private void initPhotoPickerConfig(){
        Config config = new Config();
        config.setToolbarTitleRes(R.string.select_photo);
        config.setFlashOn(true);
        PhotoPickerActivity.setConfig(config);
    }

    @OnClick(R.id.save_btn)
    public void onClickDoneBtn() {

        // Hides the soft keyboard from whichever view has focus; when nothing has focus there is
        // no window token and the step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        User user = validateUserData();
        // A null user means validation failed and a snackbar is already shown, so no request is
        // made.
        if (user != null) {
            actionsListener.editUserProfile(user, getUserPhoto());
        }
    }

    private void enableLayout(boolean enable){
        saveBtn.setEnabled(enable);
    }

    /**
     * Builds the upload File from the Uri's string form; null means no photo was picked or the
     * picked one was rejected for size.
     */
    private File getUserPhoto() {
        if(mImageUris != null && mImageUris.size() >= 1){
            return new File(mImageUris.get(0).toString());
        }
        return null;
    }

    /**
     * Fields are checked in the order name, job title, company, each needing at least 3
     * characters; only the first failing field is reported, e.g. "Al" as the name shows the name
     * error whatever the other two hold, and null is returned.
     */
    private User validateUserData(){
        User user = null;

        final String name = userFullName.getEditText().getText().toString();
        final String jobTitle = userJobTitle.getEditText().getText().toString();
        final String company = userCompany.getEditText().getText().toString();

        if (name.length() < 3) {
            showSnackBar(R.string.error_invalid_user_name);
        } else if (jobTitle.length() < 3) {
            showSnackBar(R.string.error_invalid_job_title);
        } else if (company.length() < 3) {
            showSnackBar(R.string.error_invalid_company);
        } else {
            user = new User();
            user.setFullName(name);
            user.setJobTitle(jobTitle);
            user.setCompany(company);
        }

        return user;
    }

    @Override
    public void showIndeterminateDialog(int messageResId) {
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), messageResId);
        mIndeterminateDialog.setOnDismissListener((dialog) -> {

        });
    }

    @Override
    public void dismissIndeterminateDialog() {
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showSnackBar(int messageResId) {
        UIHelper.showSnackbar(container, messageResId);
    }

    @Override
    public void showUserProfile(User user) {
        userFullName.getEditText().setText(user.getFullName());
        userJobTitle.getEditText().setText(user.getJobTitle());
        userCompany.getEditText().setText(user.getCompany());
    }

    @Override
    public void showErrorDialog(int errorTitleResId, int errorMessageResId) {

        // Both load and save failures reach this dialog: the positive button reloads the profile,
        // the negative button leaves the screen through the activity's back action.
        UIHelper.showOkCancelDialog(getActivity(), errorTitleResId, errorMessageResId)
                .onAny((dialog, which) -> {

                    if (which == DialogAction.POSITIVE) {
                        actionsListener.getUserProfile();
                    }

                    if (which == DialogAction.NEGATIVE) {
                        getActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void showSuccessDialog(int titleResId, int messageResId) {
        // The host activity is told about the update before the dialog is shown, and dismissing
        // the dialog leaves the screen.
        mOnEditProfileListener.onUpdateProfile();
        UIHelper.showOkDialog(getActivity(), titleResId, messageResId)
                .setOnDismissListener((dialog) -> {
                    getActivity().onBackPressed();
                });
    }

    @Override
    public void makeInputViewsEnable(boolean enable) {
        enableLayout(enable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled first so that no presenter callback reaches widgets after
        // ButterKnife.unbind has nulled them.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Images are cached in memory and on disk, rotated by their EXIF data, downsampled by powers
     * of two and decoded as ARGB_8888.
     */
    private void initUILOptions() {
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
        // The host context must implement OnEditProfileListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mOnEditProfileListener = (OnEditProfileListener) context;
    }

    public interface OnEditProfileListener {
        void onUpdateProfile();
    }
}
