/*
 * Wires the toolbar view of a GroupInfoActivity into its toolbar field by resource id, failing if
 * that view is absent, and clears the field again on unbind.
 */
package com.daldalix.arabaffiliates.ui.chat.groupInfo;

import android.view.View;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

public class GroupInfoActivity$$ViewBinder<T extends GroupInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
