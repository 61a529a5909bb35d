/*
 * Runs the profile photo step of registration: the user picks a photo in an external picker, sees
 * a preview with a size check, and then uploads it or skips to the main screen. View setup binds
 * the layout, draws a placeholder icon, and sets picker and image loader options before it creates
 * a presenter with this fragment as its view. Upload clicks hand a File made from the first picked
 * URI to the presenter, which reports back through the contract methods. Tearing down the view
 * cancels the presenter's call before the views are unbound.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.base.BaseFragment;
import com.daldalix.arabaffiliates.util.OnFragmentListener;
import com.daldalix.arabaffiliates.util.UIHelper;
import com.daldalix.arabaffiliates.util.Utils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tarek360.photopicker.Config;
import com.tarek360.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoUploadFragment extends BaseFragment implements PhotoUploadContract.View {

    /**
     * Request code that onActivityResult checks to recognise results from the photo picker.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;

    private PhotoUploadContract.ActionsListener actionsListener;

    @Bind(R.id.container)
    ViewGroup container;

    @Bind(R.id.photo_image_view)
    ImageView photoImageView;

    @Bind(R.id.upload_btn)
    Button uploadBtn;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @Bind(R.id.file_size_hint)
    TextView fileSizeHint;

    private OnFragmentListener mOnFragmentListener;

    private MaterialDialog mIndeterminateDialog;

    /**
     * URIs returned by the picker; only the first is previewed and uploaded. It starts empty, so
     * the first upload click opens the picker.
     */
    private ArrayList<Uri> mImageUris = new ArrayList<>();

    private DisplayImageOptions options;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_upload, container, false);

        // Must run before initToolbar and initPhotoImageView, which use the bound toolbar and
        // image view.
        ButterKnife.bind(this, rootView);

        initToolbar();

        initPhotoImageView();

        // The picker config is set statically on PhotoPickerActivity, so it has to be in place
        // before getPhoto launches the picker.
        initPhotoPickerConfig();

        initUILOptions();

        // One presenter per view; it reads the upload token from the preferences helper passed
        // here and reports back through this fragment.
        actionsListener = new PhotoUploadPresenter(this, mSharedPreferencesHelper);

        return rootView;
    }

    private void initPhotoImageView() {
        Drawable drawable = new IconDrawable(
                getActivity(),
                MaterialIcons.md_account_circle)
                .colorRes(R.color.primary_light)
                .sizeDp(80);
        photoImageView.setImageDrawable(drawable);
    }

    private void initPhotoPickerConfig() {
        Config config = new Config();
        config.setToolbarTitleRes(R.string.select_photo);
        config.setFlashOn(true);
        PhotoPickerActivity.setConfig(config);
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.set_profile_photo);
    }

    @OnClick(R.id.upload_btn)
    public void onClickUploadBtn() {
        // With no picked photo the click opens the picker. Otherwise the first URI's size is
        // checked again, because an oversize photo is still previewed with only a warning.
        if (mImageUris != null && mImageUris.size() >= 1) {
            if (Utils.isValidFileSize(mImageUris.get(0))) {
                actionsListener.uploadPhoto(new File(mImageUris.get(0).toString()));
            } else {
                // For an oversize photo only the positive button reopens the picker; any other
                // button closes the dialog and keeps the current selection.
                UIHelper.showOkCancelDialog(getActivity(),
                        R.string.file_bigger_than, R.string.pick_another_photo)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (which == DialogAction.POSITIVE) {
                                    getPhoto();
                                }
                            }
                        });
            }
        } else {
            getPhoto();
        }
    }

    @OnClick(R.id.skip_btn)
    public void onClickSkipBtn() {
        mNavigator.navigateToMainActivity();
    }

    /**
     * Consumes clicks on the container so they do nothing.
     */
    @OnClick(R.id.container)
    public void onClickContainer() {}

    @OnClick(R.id.photo_image_view)
    public void onClickPhotoImageView() {
        getPhoto();
    }

    private void getPhoto() {
        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks, other request codes and empty or absent URI lists all leave the current
        // selection and preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == INTENT_REQUEST_GET_IMAGES) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra("image_uris");
            if (imageUris != null && imageUris.size() >= 1) {
                mImageUris = imageUris;
                showPhoto(mImageUris.get(0));

            }
        }
    }

    private void showPhoto(Uri uri) {
        // An oversize file is still shown: the hint turns red and a snackbar warns, and the upload
        // click rejects the file later.
        if (Utils.isValidFileSize(uri)) {
            fileSizeHint.setTextColor(getResources().getColor(R.color.mid));
        } else {
            showSnackBar(R.string.file_bigger_than);
            fileSizeHint.setTextColor(getResources().getColor(R.color.md_red_500));
        }
        photoImageView.setBackgroundColor(Color.TRANSPARENT);

        // The file scheme prefix is put before the URI's string form for the image loader.
        ImageLoader.getInstance().displayImage("file://" + uri, photoImageView, options);
    }

    private void enableLayout(boolean enable) {
        uploadBtn.setEnabled(enable);
        photoImageView.setEnabled(enable);
    }

    @Override
    public void showIndeterminateDialog(int content) {
        // Keeps the dialog the helper returns so that dismissIndeterminateDialog can close it
        // later.
        mIndeterminateDialog = UIHelper.showIndeterminateDialog(getActivity(), content);
    }

    @Override
    public void dismissIndeterminateDialog() {
        // Null until a dialog has been shown, so a dismiss before any show does nothing.
        if (mIndeterminateDialog != null) {
            mIndeterminateDialog.dismiss();
        }
    }

    @Override
    public void showSnackBar(int resId) {
        // Anchored on the bound container, so this needs the views to still be bound.
        UIHelper.showSnackbar(container, resId);
    }

    @Override
    public void openMainActivity() {
        mNavigator.navigateToMainActivity();
    }

    @Override
    public void showErrorDialog(int title, int content) {
        UIHelper.showOkDialog(getActivity(), title, content);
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
        // Cancels the pending upload first, so its failure callback sees the cancel and skips the
        // error dialog; the views are unbound last.
        actionsListener.onDestroyView();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host activity does not implement
        // OnFragmentListener.
        mOnFragmentListener = (OnFragmentListener) context;
    }

    private void initUILOptions() {
        // Caches decoded photos in memory and on disk, follows EXIF orientation, and downsamples
        // by powers of two to limit bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
