/*
 * Connects MainActivity's toolbar, app bar and title fields to the views with matching ids inside
 * the given source, and makes toolbar clicks call onToolBarClick. bind must run after the layout
 * is inflated, because each lookup requires its view to exist. unbind clears the same three
 * fields, so the activity stops holding those views.
 */
package com.daldalix.arabaffiliates.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldalix.arabaffiliates.R;

public class MainActivity$$ViewBinder<T extends com.daldalix.arabaffiliates.ui.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when this id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onToolBarClick'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // opens the info dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToolBarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, R.id.appbar, "field 'appbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appbarLayout = null;
    target.toolbarTitle = null;
  }
}
