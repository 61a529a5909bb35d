/*
 * Binds the group subject field on top of what the base list binder binds; super runs first in
 * both methods, so the three list views are set before the subject and cleared before it.
 */
package com.daldalix.arabaffiliates.ui.chat.groupCreator;

import android.view.View;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;
import com.daldalix.arabaffiliates.ui.base.BaseListFragment$$ViewBinder;

public class SelectableAttendanceFragment$$ViewBinder<T extends SelectableAttendanceFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.group_subject, "field 'groupSubject'");
    target.groupSubject = finder.castView(view, R.id.group_subject, "field 'groupSubject'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.groupSubject = null;
  }
}
