/*
 * Looks up the toolbar, cancel text and next view in the given source, casts each into the
 * activity's matching field, and sends debounced clicks on next to nextClick. Unbind clears the
 * three fields so the views can be released.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class ChatGroupCreatorActivity$$ViewBinder<T extends ChatGroupCreatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout, so a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cancel_text, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel_text, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'nextClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cancel = null;
    target.next = null;
  }
}
