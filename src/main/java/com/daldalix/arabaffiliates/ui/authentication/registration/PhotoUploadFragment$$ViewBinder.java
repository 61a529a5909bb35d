/*
 * Binds the photo upload fragment's views by resource id, wires its click handlers, and clears
 * those references on unbind. In bind, each required view is looked up, cast into the target's
 * field, and given a debouncing listener that calls the matching fragment method. The skip button
 * gets only a listener and no field. Unbind nulls just the six fields, so the fragment must not
 * touch them after it runs.
 */
package com.daldalix.arabaffiliates.ui.authentication.registration;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class PhotoUploadFragment$$ViewBinder<T extends com.daldalix.arabaffiliates.ui.authentication.registration.PhotoUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source layout, and its description
    // names both the field and the handler being bound so the failure points at them.
    view = finder.findRequiredView(source, R.id.container, "field 'container' and method 'onClickContainer'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread posts back,
    // so a fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickContainer();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView' and method 'onClickPhotoImageView'");
    target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'photoImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickPhotoImageView();
      }
    });
    view = finder.findRequiredView(source, R.id.upload_btn, "field 'uploadBtn' and method 'onClickUploadBtn'");
    target.uploadBtn = finder.castView(view, R.id.upload_btn, "field 'uploadBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickUploadBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.file_size_hint, "field 'fileSizeHint'");
    target.fileSizeHint = finder.castView(view, R.id.file_size_hint, "field 'fileSizeHint'");
    // Only a listener is attached here because the fragment keeps no field for the skip button.
    view = finder.findRequiredView(source, R.id.skip_btn, "method 'onClickSkipBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickSkipBtn();
      }
    });
  }

  /**
   * Clears the same six fields that bind assigned; click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.photoImageView = null;
    target.uploadBtn = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.fileSizeHint = null;
  }
}
