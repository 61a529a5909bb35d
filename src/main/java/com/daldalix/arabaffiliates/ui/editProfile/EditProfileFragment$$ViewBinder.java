/*
 * Binds the edit-profile fragment's seven widgets by layout id onto its package-private fields and
 * wires click handlers for the photo and the save button. Every lookup uses findRequiredView, so a
 * layout missing any of these ids fails during bind with the quoted field description instead of
 * leaving a null field. unbind reverses the field assignments and is called through
 * ButterKnife.unbind when the fragment's view is destroyed.
 */
package com.daldalix.arabaffiliates.ui.editProfile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");

        view = finder.findRequiredView(source, R.id.photo_image_view , "field 'photoImageView' and method 'onClickPhotoImageView'");
        target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'photoImageView'");
        // DebouncingOnClickListener ignores a second click that arrives straight after the first,
        // so a quick double tap opens the photo picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPhotoImageView();
            }
        });

        view = finder.findRequiredView(source, R.id.file_size_hint, "field 'fileSizeHint'");
        target.fileSizeHint = finder.castView(view, R.id.file_size_hint, "field 'fileSizeHint'");

        view = finder.findRequiredView(source, R.id.register_full_name, "field 'userFullName'");
        target.userFullName = finder.castView(view, R.id.register_full_name, "field 'userFullName'");

        view = finder.findRequiredView(source, R.id.register_job_title, "field 'userJobTitle'");
        target.userJobTitle = finder.castView(view, R.id.register_job_title, "field 'userJobTitle'");

        view = finder.findRequiredView(source, R.id.register_company, "field 'userCompany'");
        target.userCompany = finder.castView(view, R.id.register_company, "field 'userCompany'");

        view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClickDoneBtn'");
        target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
        // The same debouncing keeps a double tap on save from starting two save calls, on top of
        // the presenter's own isLoading guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickDoneBtn();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the old views, which are discarded
     * along with the view hierarchy.
     */
    @Override public void unbind(T target) {
        target.container = null;
        target.photoImageView = null;
        target.fileSizeHint = null;
        target.userFullName = null;
        target.userJobTitle = null;
        target.userCompany = null;
        target.saveBtn = null;
    }
}
