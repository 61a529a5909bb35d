/*
 * Binds the pager screen's tab strip and view pager by id into the activity's fields, failing with
 * the quoted field name if the layout lacks either, and clears both in unbind.
 */
package com.daldalix.arabaffiliates.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.daldalix.arabaffiliates.R;

public class ChatPagerActivity$$ViewBinder<T extends ChatPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
